/*
 * Builds one desktop frame from the desktop's registries and keeps its view in step with its
 * PerspectiveManager. A choice in the selector reaches show() through the ActivePerspectiveModel,
 * and show() asks the manager to open or activate. The manager's events then add, show or remove
 * the perspective's card, update the model and rebuild the menu bar for the active perspective id.
 * Calls to setActivePerspective take the same path, and closing the frame is handed to the
 * desktop.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.Prism;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionMapBuilder;
import gov.va.med.hds.cd.prism.menu.internal.MenuFactory;
import gov.va.med.hds.cd.prism.menu.internal.MenuTree;
import gov.va.med.hds.cd.prism.menu.internal.MenuTreeReader;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.PerspectiveAdapter;
import gov.va.med.hds.cd.prism.perspective.PerspectiveDescriptorComparator;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.perspective.internal.ActivePerspectiveModel;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveFactory;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveManager;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveSelector;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;

/**
 * A window of the desktop: the perspective selector on the left, listing every contributed
 * perspective by name, and the open perspectives on the right, the active one showing. Choosing a
 * perspective opens it (or shows it again). The menu bar is built from the menu extensions, with
 * the menus of the active perspective, and its items perform the window's actions.
 */
public class DesktopWindow extends JFrame implements IDesktopWindow {

	private IDesktop desktop;
	private IPerspectiveRegistry perspectives;
	private ActionMap actionMap;
	private MenuFactory menuFactory;
	private PerspectiveManager manager;
	private WindowVisualComponentEventSource componentEvents;
	/**
	 * Holds every contributed descriptor for the selector and mirrors the active perspective id.
	 */
	private ActivePerspectiveModel model = new ActivePerspectiveModel();
	private CardLayout cards = new CardLayout();
	/**
	 * This panel holds one card per open perspective, named by its descriptor id.
	 */
	private JPanel perspectivePanel = new JPanel(cards);

	public DesktopWindow(IDesktop desktop, String name) {
		super(name);
		this.desktop = desktop;
		IRuntimeContext runtime = desktop.getRuntime();
		perspectives = desktop.getPerspectiveRegistry();
		IVisualComponentRegistry components = desktop.getVisualComponentRegistry();
		IActionRegistry actions = desktop.getActionRegistry();

		actionMap = new ActionMapBuilder(runtime).buildActionMap(actions, null);
		// Without a runtime there is no plugin registry to read, so an empty tree is used and the
		// menu bar has no menus.
		MenuTree menuTree = runtime == null ? new MenuTree(actions)
			: new MenuTreeReader(runtime).readMenuTree(runtime.getPluginRegistry(), actions);
		menuFactory = new MenuFactory(menuTree);
		manager = new PerspectiveManager(new PerspectiveFactory(components, runtime), this);
		componentEvents = new WindowVisualComponentEventSource(manager);
		manager.addPerspectiveListener(new PerspectiveAdapter() {
			public void perspectiveOpened(PerspectiveEvent e) {
				// The card name must be the descriptor id, because cards.show below selects by
				// that id.
				perspectivePanel.add(e.getPerspective().getComponent(), e.getPerspective().getDescriptor().getId());
			}

			public void perspectiveActivated(PerspectiveEvent e) {
				IPerspectiveDescriptor descriptor = e.getPerspective().getDescriptor();
				cards.show(perspectivePanel, descriptor.getId());
				// This keeps the selector's highlight right when the activation came from
				// elsewhere, such as setActivePerspective.
				model.setActivePerspective(descriptor.getId());
				updateMenuBar();
			}

			public void perspectiveClosed(PerspectiveEvent e) {
				perspectivePanel.remove(e.getPerspective().getComponent());
				// Closing a perspective that leaves another one active keeps the current menu bar.
				// The cast picks the descriptor overload for the null.
				if (manager.getActivePerspective() == null) {
					model.setActivePerspective((IPerspectiveDescriptor) null);
					updateMenuBar();
				}
			}
		});

		IPerspectiveDescriptor[] descriptors = perspectives.getPerspectiveDescriptors();
		Arrays.sort(descriptors, new PerspectiveDescriptorComparator());
		for (int i = 0; i < descriptors.length; i++) {
			model.add(descriptors[i]);
		}
		model.addPerspectiveListener(new PerspectiveAdapter() {
			public void perspectiveActivated(PerspectiveEvent e) {
				// An activation without a descriptor, such as the clear in perspectiveClosed, is
				// skipped, because show() reads its id.
				if (e.getPerspective().getDescriptor() != null) {
					show(e.getPerspective().getDescriptor());
				}
			}
		});
		PerspectiveSelector selector = new PerspectiveSelector();
		selector.setModel(model);
		JPanel selectionPanel = new JPanel(new BorderLayout());
		selectionPanel.add(selector, BorderLayout.CENTER);
		selectionPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		Dimension minSize = selectionPanel.getMinimumSize();
		// A 21-pixel minimum width lets the split pane's divider be dragged almost shut while a
		// sliver of the selector stays.
		minSize.width = 21;
		selectionPanel.setMinimumSize(minSize);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, selectionPanel, perspectivePanel);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		// At this point no perspective is active, so the bar is built with a null perspective id.
		updateMenuBar();

		// Swing does not close the frame itself. A Prism desktop closes it through closeWindow,
		// and any other desktop only disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (DesktopWindow.this.desktop instanceof Prism) {
					((Prism) DesktopWindow.this.desktop).closeWindow(DesktopWindow.this);
				} else {
					dispose();
				}
			}
		});
	}

	/**
	 * Opens the perspective, or activates it when it is open.
	 */
	private void show(IPerspectiveDescriptor descriptor) {
		// The lookup is by descriptor id, so each descriptor has at most one open instance per
		// window.
		IPerspectiveReference perspective = manager.getPerspective(descriptor.getId());
		if (perspective == null) {
			// The card and the menu bar are not touched here; the manager's events above do that
			// work.
			manager.open(descriptor);
		} else {
			manager.setActivePerspective(perspective);
		}
	}

	private void updateMenuBar() {
		IPerspectiveReference active = manager.getActivePerspective();
		// The whole bar is rebuilt each time. A null id asks for the menus of no perspective.
		setJMenuBar(menuFactory.createMenuBar(active == null ? null : active.getDescriptor().getId(), actionMap));
		// Replacing the JMenuBar changes the root pane's layout, so it must be laid out again and
		// repainted.
		getRootPane().revalidate();
		repaint();
	}

	/**
	 * Closes every open perspective.
	 */
	public void closePerspectives() {
		IPerspectiveReference[] open = manager.getPerspectives();
		for (int i = 0; i < open.length; i++) {
			// Each close fires the manager's events, which remove the card and, once none is
			// active, clear the model and the menu bar.
			manager.close(open[i]);
		}
	}

	public IDesktop getDesktop() {
		return desktop;
	}

	public JFrame getFrame() {
		return this;
	}

	public ActionMap getActionMap() {
		return actionMap;
	}

	public IVisualComponentEventSource getVisualComponentEventSource() {
		return componentEvents;
	}

	public void addPerspectiveListener(IPerspectiveListener l) {
		manager.addPerspectiveListener(l);
	}

	public void removePerspectiveListener(IPerspectiveListener l) {
		manager.removePerspectiveListener(l);
	}

	public IPerspectiveReference getActivePerspective() {
		return manager.getActivePerspective();
	}

	public IPerspectiveReference[] getPerspectives() {
		return manager.getPerspectives();
	}

	/**
	 * Opens or activates the contributed perspective of that id; an unknown id changes nothing.
	 */
	public void setActivePerspective(String perspectiveId) {
		// The lookup covers every contributed perspective, not only the open ones.
		IPerspectiveDescriptor descriptor = perspectives.get(perspectiveId);
		if (descriptor != null) {
			show(descriptor);
		}
	}
}

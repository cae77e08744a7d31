/*
 * Starts the runtime with a registry of desktop plugins plus one inline manifest contributing a
 * label component and a perspective that shows it, then drives the desktop on the Swing event
 * thread. The first test checks the signed-on window: its title, its five menus in order, a
 * perspective selector listing the single contributed perspective, and that choosing it shows the
 * label; it then clicks the first File item and expects every window gone. The second adds a
 * desktop listener that vetoes closing and expects the desktop to stay open with no closed event
 * sent.
 */
package gov.va.med.hds.cd.prism;

import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveSelector;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * The desktop as the runtime starts it: the session plugin signs on through the mock sign-on and
 * runs the desktop plugin with its own manifest and a plugin contributing one perspective.
 */
public class DesktopTest extends RuntimeTestCase {

	public DesktopTest(String name) {
		super(name);
	}

	private IDesktop start() throws Exception {
		// The inline manifest registers Label as visual component test.label and lays it out
		// alone, with flex 1, in perspective test.perspective, which is why the selector should
		// list exactly one entry.
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.cd.mum", "gov.va.med.hds.cd.session",
			ISecurity.PLUGIN_ID, "gov.va.med.hds.cd.security.test", "gov.va.med.hds.cd.prism",
			"gov.va.med.hds.cd.workspace", "gov.va.med.hds.cd.spectrum", "gov.va.med.hds.util",
			"gov.va.med.hds.cd.daoregistry" },
			"<plugin id='test.perspective' name='Test' version='1.0.0'><prerequisites>"
			+ "<requires plugin='gov.va.med.hds.cd.prism' version='1.0.0'/></prerequisites><extensions>"
			+ "<extension extends='gov.va.med.hds.cd.prism.visualComponent'>"
			+ "<component id='test.label' name='Label' class='" + Label.class.getName() + "'/></extension>"
			+ "<extension extends='gov.va.med.hds.cd.prism.perspective'><perspective id='test.perspective' name='Test'>"
			+ "<vbox><component id='test.label' flex='1'/></vbox></perspective></extension></extensions></plugin>"));
		getRuntime().run();
		// The desktop is the instance of the prism plugin, fetched once run has started the
		// runtime.
		return (IDesktop) getRuntime().getPluginInstance("gov.va.med.hds.cd.prism");
	}

	public void testDesktop() throws Exception {
		IDesktop desktop = start();
		final JFrame frame = desktop.getActiveWindow().getFrame();
		assertEquals("Clinical Desktop in use by: MockLast,MockFirst", frame.getTitle());
		JMenuBar bar = frame.getJMenuBar();
		String[] menus = { "File", "Edit", "Action", "Help", "Look and Feel" };
		assertEquals(menus.length, bar.getMenuCount());
		for (int i = 0; i < menus.length; i++) {
			assertEquals(menus[i], bar.getMenu(i).getText());
		}

		// The list is searched inside the PerspectiveSelector rather than the whole content pane,
		// so a list elsewhere in the window cannot be picked up.
		final JList list = (JList) find((Container) find(frame.getContentPane(), PerspectiveSelector.class), JList.class);
		assertEquals(1, list.getModel().getSize());
		// Selection changes happen on the event thread; invokeAndWait returns only after the
		// selection handler has run, so the assertions below see its result.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.setSelectedIndex(0);
			}
		});
		assertEquals("test.perspective", desktop.getActiveWindow().getActivePerspective().getDescriptor().getId());
		// isShowing is true only when the label and all its ancestors are visible in a displayed
		// frame, so this proves the perspective's layout is on screen.
		assertTrue(find(frame.getContentPane(), Label.class).isShowing());

		// The first File item closes the desktop: afterwards the frame is disposed and no window
		// remains.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JMenu) frame.getJMenuBar().getMenu(0)).getItem(0).doClick();
			}
		});
		assertFalse(frame.isDisplayable());
		assertEquals(0, desktop.getWindows().length);
	}

	/**
	 * A veto of a desktop listener keeps the desktop and its window open.
	 */
	public void testVetoKeepsDesktopOpen() throws Exception {
		final IDesktop desktop = start();
		// asked[0] records that closing was asked and asked[1] that the closed event was sent; an
		// array lets the anonymous listener change them.
		final boolean[] asked = new boolean[2];
		desktop.addDesktopListener(new IDesktopListener() {
			public void desktopOpening(DesktopEvent e) {
			}

			public void desktopClosing(DesktopEvent e) throws DesktopCloseVetoException {
				asked[0] = true;
				// Throwing the veto from desktopClosing is what stops the close, so desktopClosed
				// is expected never to follow.
				throw new DesktopCloseVetoException("unsigned orders", e);
			}

			public void desktopClosed(DesktopEvent e) {
				asked[1] = true;
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				desktop.close();
			}
		});
		assertTrue(asked[0]);
		assertFalse(asked[1]);
		// The single window is still there and its frame still displayable.
		assertEquals(1, desktop.getWindows().length);
		assertTrue(desktop.getActiveWindow().getFrame().isDisplayable());
	}

	/**
	 * Depth-first search that tests each child before descending into it and returns the first
	 * instance of type, or null; the container passed in is never tested itself.
	 */
	private static Component find(Container container, Class type) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visual component of the test perspective. */
	public static class Label extends JLabel implements IVisualComponent {
		/**
		 * The label shows the text test, and its setInitializationData ignores every argument.
		 */
		public Label() {
			super("test");
		}

		public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
				String propertyName, Object data) {
		}

		public JComponent getComponent() {
			return this;
		}
	}
}

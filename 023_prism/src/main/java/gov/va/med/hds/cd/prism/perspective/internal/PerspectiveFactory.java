/*
 * Builds an open Perspective from a descriptor by walking its layout tree into nested Swing
 * components. createPerspective calls build on the root box. build hands containers to buildBox,
 * component nodes to createComponent, and turns any other node into an empty transparent panel; it
 * then applies the node's size hints. buildBox splits the children at splitters into parts, and
 * buildPanel lays out each part with GridBagLayout. Each visual component that is created is
 * appended to a shared list, which becomes the perspective's component array in layout order.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IContainerNode;
import gov.va.med.hds.cd.prism.perspective.ILayoutNode;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentReference;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Opens a perspective: creates the visual components its layout names, from the visual component
 * registry, and lays them out. A box puts its nodes in a row or column, sharing the extra space
 * by their flex; splitters divide a box into parts the user can resize. A component that is not
 * registered or cannot be created is logged and leaves its place empty.
 */
public class PerspectiveFactory implements IPerspectiveFactory {

	private IVisualComponentRegistry registry;
	private ILoggingCapable logging;

	/**
	 * @param logging may be null
	 */
	public PerspectiveFactory(IVisualComponentRegistry registry, ILoggingCapable logging) {
		this.registry = registry;
		this.logging = logging;
	}

	public IPerspectiveReference createPerspective(IPerspectiveDescriptor descriptor) {
		List components = new ArrayList();
		// Only a PerspectiveDescriptor carries a layout; any other descriptor, or a null layout,
		// gives an empty panel and a perspective with no components.
		PerspectiveLayout layout = descriptor instanceof PerspectiveDescriptor
			? ((PerspectiveDescriptor) descriptor).getLayout() : null;
		JComponent component = layout == null ? new JPanel() : build(layout.getRoot(), components);
		return new Perspective(descriptor, component,
			(VisualComponentReference[]) components.toArray(new VisualComponentReference[components.size()]));
	}

	private JComponent build(ILayoutNode node, List components) {
		JComponent result;
		if (node instanceof IContainerNode) {
			result = buildBox((IContainerNode) node, components);
		} else if (node instanceof ComponentNode) {
			result = createComponent(((ComponentNode) node).getVisualComponentId(), components);
		} else {
			result = new JPanel();
			result.setOpaque(false);
		}
		// Only the sizes given replace the preferred size; for example, width 200 with height 0
		// keeps the component's own preferred height.
		if (node.getWidth() > 0 || node.getHeight() > 0) {
			Dimension size = result.getPreferredSize();
			result.setPreferredSize(new Dimension(node.getWidth() > 0 ? node.getWidth() : size.width,
				node.getHeight() > 0 ? node.getHeight() : size.height));
		}
		if (node.getMinWidth() > 0 || node.getMinHeight() > 0) {
			// If only one minimum is given, the other dimension of the minimum size becomes 0.
			result.setMinimumSize(new Dimension(node.getMinWidth(), node.getMinHeight()));
		}
		if (node.getMaxWidth() > 0 || node.getMaxHeight() > 0) {
			// A bound not given becomes Short.MAX_VALUE, so only the given dimension is limited.
			result.setMaximumSize(new Dimension(node.getMaxWidth() > 0 ? node.getMaxWidth() : Short.MAX_VALUE,
				node.getMaxHeight() > 0 ? node.getMaxHeight() : Short.MAX_VALUE));
		}
		return result;
	}

	/**
	 * A box without splitters is one panel; with splitters, each part between them is built on
	 * its own and the parts are joined by split panes.
	 */
	private JComponent buildBox(IContainerNode box, List components) {
		ILayoutNode[] children = box.getChildren();
		List parts = new ArrayList();
		List part = new ArrayList();
		for (int i = 0; i < children.length; i++) {
			// Splitters are not built themselves; each one closes the current part, so n splitters
			// give n+1 parts, and a leading or doubled splitter gives an empty part.
			if (children[i] instanceof SplitterNode) {
				parts.add(part);
				part = new ArrayList();
			} else {
				part.add(children[i]);
			}
		}
		parts.add(part);
		JComponent result = null;
		int flex = 0;
		for (int i = 0; i < parts.size(); i++) {
			List nodes = (List) parts.get(i);
			JComponent panel = buildPanel(box.getOrientation(), nodes, components);
			int partFlex = 0;
			for (int j = 0; j < nodes.size(); j++) {
				partFlex += ((ILayoutNode) nodes.get(j)).getFlex();
			}
			if (result == null) {
				result = panel;
			} else {
				JSplitPane split = new JSplitPane(box.getOrientation() == 0
					? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT, true, result, panel);
				// The earlier side takes flex/(flex+partFlex) of the extra space: parts of flex 1
				// and 3 give weight 0.25, and all-zero flex gives 0.5. Each further part nests the
				// split built so far as its left or top side.
				split.setResizeWeight(flex + partFlex == 0 ? 0.5 : (double) flex / (flex + partFlex));
				result = split;
			}
			flex += partFlex;
		}
		return result;
	}

	private JComponent buildPanel(int orientation, List nodes, List components) {
		// A lone non-container node is built directly, without a wrapping panel; a lone box is
		// still placed in a panel.
		if (nodes.size() == 1 && !(nodes.get(0) instanceof IContainerNode)) {
			return build((ILayoutNode) nodes.get(0), components);
		}
		JPanel panel = new JPanel(new GridBagLayout());
		for (int i = 0; i < nodes.size(); i++) {
			ILayoutNode node = (ILayoutNode) nodes.get(i);
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.BOTH;
			if (orientation == 0) {
				c.gridx = i;
				// Flex is the GridBag weight along the box's direction, and across it every child
				// gets weight 1. When all children have flex 0, GridBagLayout gives them no extra
				// space and centres them.
				c.weightx = node.getFlex();
				c.weighty = 1;
			} else {
				c.gridy = i;
				c.weightx = 1;
				c.weighty = node.getFlex();
			}
			panel.add(build(node, components), c);
		}
		return panel;
	}

	private JComponent createComponent(String id, List components) {
		IVisualComponentDescriptor descriptor = registry.get(id);
		if (descriptor == null) {
			if (logging != null) {
				logging.getLogger(PerspectiveFactory.class).warning("no visual component '" + id + "'");
			}
			return new JPanel();
		}
		try {
			IVisualComponent component = descriptor.createVisualComponent();
			// Components are recorded in the order the layout is walked, and that order becomes
			// the order of getVisualComponents.
			components.add(new VisualComponentReference(descriptor, component));
			return component.getComponent();
		} catch (Exception e) {
			if (logging != null) {
				logging.getLogger(PerspectiveFactory.class).error("cannot create visual component '" + id + "'", e);
			}
			return new JPanel();
		}
	}
}

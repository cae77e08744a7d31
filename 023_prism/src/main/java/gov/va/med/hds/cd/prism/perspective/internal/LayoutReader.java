/*
 * Turns the child elements of a perspective element into layout nodes added to a
 * PerspectiveLayout. readLayout passes each top-level child to readNode. readNode builds a node by
 * element name, recurses into box children, and then sets the seven size attributes. A node that
 * fails returns null and is skipped by its caller, while its siblings are kept.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.perspective.ILayoutNode;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Reads the layout of a perspective element: <box orientation=horizontal|vertical>, <hbox> and
 * <vbox> holding <component id=>, <spacer> and <splitter>, each with the optional attributes
 * flex, width, minWidth, maxWidth, height, minHeight and maxHeight. An unknown element or a bad
 * value is logged as an error and left out.
 */
public class LayoutReader implements IPrismConstants {

	private IRuntimeContext runtime;

	public LayoutReader(IRuntimeContext runtime) {
		this.runtime = runtime;
	}

	public PerspectiveLayout readLayout(IConfigurationElement perspectiveElement) {
		PerspectiveLayout layout = new PerspectiveLayout();
		IConfigurationElement[] children = perspectiveElement.getChildren();
		for (int i = 0; children != null && i < children.length; i++) {
			ILayoutNode node = readNode(children[i]);
			if (node != null) {
				layout.add(node);
			}
		}
		return layout;
	}

	private ILayoutNode readNode(IConfigurationElement element) {
		String name = element.getName();
		LayoutNode node;
		if (BOX_ELEMENT.equals(name) || HBOX_ELEMENT.equals(name) || VBOX_ELEMENT.equals(name)) {
			// Only vbox, or box whose orientation attribute equals VERTICAL, is vertical; hbox,
			// and box with any other or no orientation, is horizontal (0).
			boolean vertical = VBOX_ELEMENT.equals(name)
				|| (BOX_ELEMENT.equals(name) && VERTICAL.equals(element.getAttribute(ORIENTATION_ATTRIBUTE)));
			BoxNode box = new BoxNode(vertical ? 1 : 0);
			IConfigurationElement[] children = element.getChildren();
			for (int i = 0; children != null && i < children.length; i++) {
				ILayoutNode child = readNode(children[i]);
				if (child != null) {
					box.add(child);
				}
			}
			node = box;
		} else if (COMPONENT_ELEMENT.equals(name)) {
			node = new ComponentNode(element.getAttribute(ID_ATTRIBUTE));
		} else if (SPACER_ELEMENT.equals(name)) {
			node = new SpacerNode();
		} else if (SPLITTER_ELEMENT.equals(name)) {
			node = new SplitterNode();
		} else {
			runtime.getLogger(LayoutReader.class).error("unknown layout element '" + name + "'");
			return null;
		}
		try {
			node.setFlex(readInt(element, FLEX_ATTRIBUTE));
			node.setWidth(readInt(element, WIDTH_ATTRIBUTE));
			// Maxima are set before minima, so each minimum is checked against the maximum already
			// read; minWidth 50 with maxWidth 40 is then refused.
			node.setMaxWidth(readInt(element, MAX_WIDTH_ATTRIBUTE));
			node.setMinWidth(readInt(element, MIN_WIDTH_ATTRIBUTE));
			node.setHeight(readInt(element, HEIGHT_ATTRIBUTE));
			node.setMaxHeight(readInt(element, MAX_HEIGHT_ATTRIBUTE));
			node.setMinHeight(readInt(element, MIN_HEIGHT_ATTRIBUTE));
		} catch (IllegalArgumentException e) {
			runtime.getLogger(LayoutReader.class).error("layout element '" + name + "': " + e.getMessage());
			return null;
		}
		return node;
	}

	private static int readInt(IConfigurationElement element, String attribute) {
		String value = element.getAttribute(attribute);
		// A missing attribute reads as 0, the "not given" value of LayoutNode.
		if (value == null) {
			return 0;
		}
		return Integer.parseInt(value.trim());
	}
}

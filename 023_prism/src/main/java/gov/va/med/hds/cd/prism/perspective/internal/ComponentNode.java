package gov.va.med.hds.cd.prism.perspective.internal;

/**
 * The place of one visual component, by its id.
 */
public class ComponentNode extends LayoutNode {

	private String visualComponentId;

	public ComponentNode(String visualComponentId) {
		this.visualComponentId = visualComponentId;
	}

	public String getVisualComponentId() {
		return visualComponentId;
	}
}

/*
 * Holds a perspective's id, display name and optional layout; PerspectiveFactory reads the layout
 * to build the perspective's content.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;

public class PerspectiveDescriptor implements IPerspectiveDescriptor {

	private String id;
	private String name;
	private PerspectiveLayout layout;

	/**
	 * @param layout may be null: the perspective then shows nothing
	 */
	public PerspectiveDescriptor(String id, String name, PerspectiveLayout layout) {
		this.id = id;
		this.name = name;
		this.layout = layout;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public PerspectiveLayout getLayout() {
		return layout;
	}

	/**
	 * Returns the name, so lists that render items with toString show it.
	 */
	public String toString() {
		return name;
	}
}

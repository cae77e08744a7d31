package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;

/**
 * A perspective descriptor whose name is its id.
 */
public class MockPerspectiveDescriptor implements IPerspectiveDescriptor {

	private String id;

	public MockPerspectiveDescriptor(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return id;
	}
}

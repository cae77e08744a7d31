package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveLayout;

/**
 * An empty perspective layout.
 */
public class MockLayout extends PerspectiveLayout {
}

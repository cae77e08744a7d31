/*
 * Checks the range rules of a component node's flex and minimum height setters: each accepts zero
 * and positive values and rejects negatives with IllegalArgumentException, and the minimum height
 * is also bounded by the maximum height.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.internal.ComponentNode;

import junit.framework.TestCase;

/**
 * Unit tests for ComponentNode
 */
public class ComponentNodeTest extends TestCase {
	private ComponentNode node;
		
	/**
	 * Constructor for ComponentNodeTest.
	 * @param name
	 */
	public ComponentNodeTest(String name) {
		super(name);
	}
	
	protected void setUp() throws Exception {
		node = new ComponentNode("test");
	}
	
	public void testSetFlex() {
		node.setFlex(4);
		assertEquals(4, node.getFlex());
		
		node.setFlex(0);
		assertEquals(0, node.getFlex());
		
		try {
			node.setFlex(-1);
			fail("expected illegal argument exception");
		}
		catch( IllegalArgumentException e ) {
			// expected exception
		}
	}
	
	public void testSetMinHeight() {
		node.setMinHeight(4);
		assertEquals(4, node.getMinHeight());
		
		node.setMinHeight(0);
		assertEquals(0, node.getMinHeight());
		
		try {
			node.setMinHeight(-1);
			fail("expected illegal argument exception");
		}
		catch( IllegalArgumentException e ) {
			// expected exception
		}

		// With the maximum at 56, a minimum of 57 would exceed it, so the setter is expected to
		// refuse it; the check depends on setMaxHeight being called first.
		node.setMaxHeight(56);
		try {
			node.setMinHeight(57);
			fail("expected illegal argument exception");
		}
		catch( IllegalArgumentException e ) {
			// expected exception
		}

	}
}

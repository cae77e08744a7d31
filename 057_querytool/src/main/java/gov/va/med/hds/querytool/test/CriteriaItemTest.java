/*
 * Smoke test that CriteriaItem can be built with its no-argument constructor; setUp only calls the
 * base class.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.CriteriaItem;

import junit.framework.TestCase;

public class CriteriaItemTest extends TestCase {
	/**
	 * Constructor for CriteriaItemTest.
	 */
	public CriteriaItemTest(String arg0) {
		super(arg0);
	}

    public static void main(String[] args) {
        junit.textui.TestRunner.run(CriteriaItemTest.class);
    }

	/**
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * Test method for 'gov.va.med.hds.querytool.CriteriaItem.CriteriaItem()'
	 */
	public void testSetGet() {
        CriteriaItem ci = new CriteriaItem();
        // A constructor call either returns an object or throws, so this assert can fail only by
        // the test throwing.
        assertNotNull("...cm.querytool.CriteriaItem constructor failed.",ci); 
        
	}

}

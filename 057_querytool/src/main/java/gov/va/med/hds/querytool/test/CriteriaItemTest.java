package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.CriteriaItem;

import junit.framework.TestCase;

/**
 * Covers only the CriteriaItem constructor.
 */
public class CriteriaItemTest extends TestCase {
	/**
	 * Constructor for CriteriaItemTest.
	 */
	public CriteriaItemTest(String arg0) {
		super(arg0);
	}

    public static void main(String[] args) {
        junit.textui.TestRunner.run((criteriaItemTestClass == null) ? (criteriaItemTestClass = loadClass("gov.va.med.hds.querytool.test.CriteriaItemTest")) : criteriaItemTestClass);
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
        // new never yields null, so in effect this only checks that the no-argument constructor
        // completes without throwing.
        CriteriaItem ci = new CriteriaItem();
        assertNotNull("...cm.querytool.CriteriaItem constructor failed.",ci); 
        
	}

    /**
     * Helper static method for class literals
     */
    static Class loadClass(String className) {
        // Same lookup helper as in AllTests; a missing class becomes NoClassDefFoundError.
        Class theClass;
        try {
            theClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return theClass;
    }

    static Class criteriaItemTestClass;

}

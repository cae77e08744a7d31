/*
 * JUnit 3 tests of the names ContextItemNameFactory.getName builds from dotted strings; each test
 * method builds its own names and checks them, sharing no state.
 */
package gov.va.med.hds.cd.ccow.test;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IContextItemName;

import junit.framework.TestCase;

public class ContextItemNameFactoryTest extends TestCase {

	public ContextItemNameFactoryTest(String name) {
		super(name);
	}

	/**
	 * A name that is not subject.role.prefix keeps only its name.
	 */
	public void testBadName() {
		IContextItemName name = ContextItemNameFactory.getName("Patient");
		assertEquals("Patient", name.getName());
		assertNull(name.getSubject());
	}

	/**
	 * Names compare and hash ignoring case.
	 */
	public void testEqualsIgnoresCase() {
		IContextItemName a = ContextItemNameFactory.getName("Patient.Id.MRN.DFN");
		IContextItemName b = ContextItemNameFactory.getName("patient.id.mrn.dfn");
		assertEquals(a, b);
		// Equal names must hash alike, or a HashMap keyed by names, as the brokers' context items,
		// would miss a name spelled in another case.
		assertEquals(a.hashCode(), b.hashCode());
		// Only the last part differs, so equality must compare the whole name and not just its
		// leading parts.
		assertFalse(a.equals(ContextItemNameFactory.getName("Patient.Id.MRN.ICN")));
	}
}

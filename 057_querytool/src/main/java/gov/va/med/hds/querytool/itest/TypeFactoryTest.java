package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.types.PatientSelection;
import gov.va.med.hds.querytool.types.TimeFrame;
import gov.va.med.hds.querytool.types.TypeFactory;

import junit.textui.TestRunner;

/**
 * Tests the TypeFactory class.
 */
public class TypeFactoryTest extends MAbstractTestCase
{
	private ITypeFactory typeFactory;

	/**
	 * Creates a new TypeFactoryTest object.
	 * 
	 * @param testName the name of the test case
	 */
	public TypeFactoryTest(String testName)
	{
		super(testName);
	}

	/**
	 * Provides main method.
	 * 
	 * @param args Command line arguments.
	 */
	public static void main(String[] args)
	{
		TestRunner.run(TypeFactoryTest.class);
	}

	/**
	 * Initializes the TypeFactory.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		
		// runtime comes from the base class setUp, so super.setUp() must run before this line.
		typeFactory = new TypeFactory(runtime);
	}

	/**
	 * Tests the ability to retrieve a value.
	 */
	public void testGetValue()
	{
		// The key "1" must yield PatientSelection and "2" must yield TimeFrame. The classes are
		// compared exactly, so returning a subclass would fail the test.
		IValue value = typeFactory.getValue("1");

		assertNotNull("TypeFactory.getValue failed: null value returned.", 
			value);
		assertEquals("TypeFactory.getValue failed:",
			PatientSelection.class, value.getClass());

		value = typeFactory.getValue("2");

		assertNotNull("TypeFactory.getValue failed: null value returned.", 
			value);
		assertEquals("TypeFactory.getValue failed:",
			TimeFrame.class, value.getClass());
	}
}

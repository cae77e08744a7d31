package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.formatter.IFormatter;

import junit.textui.TestRunner;

/**
 * Checks the order and visit datetime formatters from the DAO registry against the same inputs;
 * both must give identical results.
 */
public class MDatetimeTest extends MAbstractTestCase
{

	/**
	 * Reference to DAO.
	 */
	private IFormatter orderDateTimeFormatter;
	
	private IFormatter visitDateTimeFormatter;


	/**
	 * Constructor for MDatetimeTest.
	 * @param arg0
	 */
	public MDatetimeTest(String arg0)
	{
		super(arg0);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();

		// Look up the formatters from the DAO registry
		orderDateTimeFormatter = (IFormatter) daoRegistry.getDAO(
										"gov.va.med.hds.querytool.dao.formatter.order.IDatetime");
		visitDateTimeFormatter = (IFormatter) daoRegistry.getDAO(
										"gov.va.med.hds.querytool.dao.formatter.visit.IDatetime");
	}
	
	/**
	 * Test main.
	 * @param args String array supplied.
	 */
	public static void main(String[] args)
	{
		TestRunner.run(MDatetimeTest.class);
	}
	
	/**
	 * Test datetime format.
	 */
	public void testFormat()
	{
		String datetime = "3020731.221000";
		// Both formatters must turn the one stored value into the same short date and 24-hour
		// time; the seconds are dropped.
		assertEquals("MDatetime.format failed:", "07/31/02 22:10",
						orderDateTimeFormatter.format(datetime));
		assertEquals("MDatetime.format failed:", "07/31/02 22:10",
						visitDateTimeFormatter.format(datetime));
	}	

	/**
	 * Test null formatting.
	 */
	public void testNullOrEmpty()
	{
		// Test empty and null values
		String datetime = "";
		// Empty input must come back as an empty string, not null.
		assertEquals("MDatetime.format failed:", "",
						orderDateTimeFormatter.format(datetime));
		assertEquals("MDatetime.format failed:", "",
						visitDateTimeFormatter.format(datetime));
		datetime = null;
		// Null input must come back as null rather than throw.
		assertNull("MDatetime.format failed: Null expected.",
						orderDateTimeFormatter.format(datetime));
		assertNull("MDatetime.format failed: Null expected.",
						visitDateTimeFormatter.format(datetime));
	}	

}

/*
 * JUnit tests for DateRange. Each test builds a range from the current date and a range text, then
 * checks that toString gives back exactly the text it was given, whether the text came through the
 * constructor or through setRange.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.DateRange;

import java.util.Date;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class DateRangeTest extends TestCase {

	public DateRangeTest(String name) {
		super(name);
	}

	public static void main(String[] args) {
		TestRunner.run(DateRangeTest.class);
	}

	public void testSetConcreteRange() {
		DateRange range = new DateRange(new Date(), ":");
		assertEquals("DateRange constructor failed:", ":", range.toString());

		range = new DateRange(new Date(), "T-100:T+100");
		assertEquals("DateRange constructor failed:", "T-100:T+100", range.toString());
	}

	public void testSetOtherRange() {
		DateRange range = new DateRange(new Date(), ":");

		// A text like "YC" that is not a "start:end" pair is expected to leave the range
		// non-concrete, while toString still returns it unchanged.
		range.setRange("YC");
		assertFalse("DateRange.setOtherRange failed:", range.isConcreteRange());
		assertEquals("DateRange.setOtherRange failed:", "YC", range.toString());
	}

}

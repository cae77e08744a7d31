/*
 * Checks how TimeFrame's default display text follows its values. With no values it equals the
 * empty display text, and with one date range it becomes a phrase. After the values list is
 * cleared, it returns to the empty display text.
 */
package gov.va.med.hds.querytool.types.test;

import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.types.TimeFrame;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class TimeFrameTest extends TestCase {

public TimeFrameTest(String arg0) {
	super(arg0);
}

public static void main(String[] args) {
	TestRunner.run(TimeFrameTest.class);
}

public void testGetDisplayText() {
	TimeFrame	timeFrame;
	DateRange	dateRange;
	List		values;

	timeFrame = new TimeFrame();

	timeFrame.setReferenceDate(new Date() );

	// The range string "T-30:T" is expected to display as "during the Past Month".
	dateRange = new DateRange(new Date(), "T-30:T"); 
	
	values = new ArrayList();
	values.add(dateRange);

	assertEquals("TimeFrame.getDefaultDisplayText failed:",
				 timeFrame.getEmptyDisplayText(),
				 timeFrame.getDefaultDisplayText() );

	timeFrame.setValues(values);

	assertEquals("TimeFrame.getDefaultDisplayText failed:",
				 "during the Past Month", 
				 timeFrame.getDefaultDisplayText() );

	// The next assertion expects that clearing the list returned by getValues empties the
	// TimeFrame's own values.
	timeFrame.getValues().clear();

	assertEquals("TimeFrame.getDefaultDisplayText failed:",
				 timeFrame.getEmptyDisplayText(),
				 timeFrame.getDefaultDisplayText() );
}
}

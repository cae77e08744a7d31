/*
 * Checks the RelativeDate utility against values computed at run time from the current clock, so
 * the expected strings and dates change from day to day. Each test takes a Date for now and
 * derives the comparison value with GregorianCalendar arithmetic and SimpleDateFormat. It then
 * compares that value with what RelativeDate returns for a relative-date code such as "T-7",
 * "T-17:T+3" or "YC+1Q2". The test methods share no fields, so they can run in any order, and main
 * runs them all through the text runner.
 */
package gov.va.med.hds.util.test;

import gov.va.med.hds.util.date.RelativeDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * This class tests the RelativeDate class. Run as a JUnit test.
 */
public class RelativeDateTest extends TestCase {
    
    /**
     * Creates the test case with the given name.
     */
    public RelativeDateTest (String name) {super (name);}
    
    /**
     * Runs the test.
     *
     * @param   args    unused
     */
    public static void main(String[] args) {
        // TestRunner.run finds every public test method of the class by reflection, runs each in
        // its own instance and prints the results as text.
        TestRunner.run (RelativeDateTest.class);
    }
    
    /**
     * Tests RelativeDate.getDateRangeDisplayText.
     */
    public void testGetDateRangeDisplayText1() {
        //do a single date -- current date
        Date nowDate = new Date();
        // The calendar starts at nowDate and is used later to step away from it by whole days.
        GregorianCalendar now = new GregorianCalendar();
        now.setTime (nowDate);
        // Expected display text uses day, abbreviated month and four-digit year, formatted in the
        // JVM default locale.
        SimpleDateFormat formatter = new SimpleDateFormat ("dd MMM yyyy");
        // A range with an open start and T as its end is expected to read as a "through" phrase
        // that names only today's date.
        String expectedString ="through " + formatter.format (nowDate);
        assertEquals ("RelativeDate.getDateRangeDisplayText failed:",
            expectedString,
            RelativeDate.getDateRangeDisplayText(nowDate, ":T"));
        
        // The reverse, T as start with an open end, is expected as a "from" phrase with the same
        // single date.
        expectedString ="from " + formatter.format (nowDate);
        assertEquals ("RelativeDate.getDateRangeDisplayText failed:",
            expectedString,
            RelativeDate.getDateRangeDisplayText(nowDate, "T:"));
        
        // Ranges ending today that go back one or seven days are expected as fixed phrases instead
        // of dates; the T-17:T+3 case below is instead spelled out with both dates.
        expectedString="during the Past 24 Hours";
        assertEquals ("RelativeDate.getDateRangeDisplayText failed:",
            expectedString,
            RelativeDate.getDateRangeDisplayText(nowDate, "T-1:T"));
        
        expectedString = "during the Past Week";
            assertEquals ("RelativeDate.getDateRangeDisplayText failed:",
            expectedString,
            RelativeDate.getDateRangeDisplayText(nowDate, "T-7:T"));
        
        //do dates -- 17 days ago through 3 days ahead
        now.setTime (nowDate);
        // Offsets add up on one calendar: -17 days gives the start date, then +20 from there lands
        // at +3 days, the end of the T-17:T+3 range.
        now.add (Calendar.DATE, -17);
        String pastDateS = formatter.format (now.getTime());
        now.add (Calendar.DATE, 20);
        String presentDateS = formatter.format (now.getTime());
        expectedString = "from " + pastDateS + " through " + presentDateS;
        
        assertEquals ("RelativeDate.getDateRangeDisplayText failed:",
            expectedString,
            RelativeDate.getDateRangeDisplayText(nowDate, "T-17:T+3"));       
    }
    
    /**
     * Tests RelativeDate.getRelativeDateString.
     */
    public void testGetRelativeDateString () {
        Date nowDate = new Date();
        GregorianCalendar now = new GregorianCalendar();
        now.setTime (nowDate);
        // The first argument is the reference date and the second is the target; seven days before
        // the reference is expected back as T-7.
        now.add (Calendar.DATE, -7);
        String dateResult = RelativeDate.getRelativeDateString (nowDate,
            now.getTime());
        assertEquals ("RelativeDate.getRelativeDateString failed:", "T-7",
            dateResult);
        // Each add applies to the running calendar, so the steps are cumulative: -7 then +14 lands
        // at +7 days from the reference.
        now.add (Calendar.DATE, 14);
        dateResult = RelativeDate.getRelativeDateString (nowDate,
            now.getTime());
        assertEquals ("RelativeDate.getRelativeDateString failed:", "T+7",
            dateResult);
        
        //test 3 digit number days after and before (Calendar.DATE)
        now.add (Calendar.DATE, -7);
        // The -7 on the line above returns to the reference day, so +100 gives T+100, and the -200
        // that follows gives T-100.
        now.add (Calendar.DATE, 100);
        dateResult = RelativeDate.getRelativeDateString (nowDate,
            now.getTime());
        assertEquals ("RelativeDate.getRelativeDateString failed:", "T+100",
            dateResult);
        now.add (Calendar.DATE, -200);
        dateResult = RelativeDate.getRelativeDateString (nowDate,
            now.getTime());
        assertEquals ("RelativeDate.getRelativeDateString failed:", "T-100",
            dateResult);
        
        //test 4 digit number days after and before
        now.add (Calendar.DATE, 100);
        // The preceding +100 brings the offset back to zero; +1000 and then -2000 give T+1000 and
        // T-1000, so the digit count of the output is not fixed.
        now.add (Calendar.DATE, 1000);
        dateResult = RelativeDate.getRelativeDateString (nowDate,
            now.getTime());
        assertEquals ("RelativeDate.getRelativeDateString failed:",
            "T+1000", dateResult);
        now.add (Calendar.DATE, -2000);
        dateResult = RelativeDate.getRelativeDateString (nowDate,
            now.getTime());
        assertEquals ("RelativeDate.getRelativeDateString failed:",
            "T-1000", dateResult);
        
        //test 5 digit number days after and before
        now.add (Calendar.DATE, 11000);
        // Starting from -1000, adding 11000 lands at +10000; the later -20000 then lands at
        // -10000.
        dateResult = RelativeDate.getRelativeDateString (nowDate,
            now.getTime());
        assertEquals ("RelativeDate.getRelativeDateString failed:",
            "T+10000", dateResult);
        now.add (Calendar.DATE, -20000);
        dateResult = RelativeDate.getRelativeDateString (nowDate,
            now.getTime());
        assertEquals ("RelativeDate.getRelativeDateString failed:",
            "T-10000", dateResult);              
    }
    
    /**
     * Tests RelativeDate.getNumberOfDaysInYear.
     */
    public void testGetNumberOfDaysInYear () {
        //Return 365 for not leap years
        assertEquals ("RelativeDate.getNumberOfDaysInYear failed:", 365,
            RelativeDate.getNumberOfDaysInYear(2003));
        //Return 366 for leap years
        assertEquals ("RelativeDate.getNumberOfDaysInYear failed:", 366,
            RelativeDate.getNumberOfDaysInYear(2000));
        // 1996 is divisible by 4 and 2000 by 400, so both are expected to be leap years with 366
        // days, while 2003 has 365.
        assertEquals ("RelativeDate.getNumberOfDaysInYear failed:", 366,
            RelativeDate.getNumberOfDaysInYear(1996));
    }
    
    /**
     * Tests RelativeDate.getRelativeToDate.
     */
    public void testGetRelativeToDate () {
        // nowDate is taken before d, so results that move d by at least one whole day should fall
        // strictly after or before it.
        Date nowDate = new Date();
        
        // Each code is a day offset from T; a minus sign moves back and a plus sign moves forward,
        // up to 730 days.
        String DTR = "T";
        String DTRminus1d = "T-1";
        String DTRminus7d = "T-7";
        String DTRminus30d = "T-30";
        String DTRminus730d = "T-730";
        String DTRplus1d = "T+1";
        String DTRplus7d = "T+7";
        String DTRplus30d = "T+30";
        String DTRplus730d = "T+730";
        
        Date d = new Date();
        // Only the direction of the offset is asserted here, not its exact size.
        assertTrue ("RelativeDate.getRelativeToDate failed for a past date.",
            nowDate.after(RelativeDate.getRelativeToDate (d, DTRminus1d)));
        assertTrue ("RelativeDate.getRelativeToDate failed for a past date.",
            nowDate.after(RelativeDate.getRelativeToDate (d, DTRminus7d)));
        assertTrue ("RelativeDate.getRelativeToDate failed for a past date.",
            nowDate.after(RelativeDate.getRelativeToDate (d, DTRminus30d)));
            assertTrue ("RelativeDate.getRelativeToDate failed for a past date.",
        nowDate.after(RelativeDate.getRelativeToDate (d, DTRminus730d)));
        assertTrue ("RelativeDate.getRelativeToDate failed for a future date.",
            nowDate.before(RelativeDate.getRelativeToDate (d, DTRplus1d)));
        assertTrue ("RelativeDate.getRelativeToDate failed for a future date.",
            nowDate.before(RelativeDate.getRelativeToDate (d, DTRplus7d)));
        assertTrue ("RelativeDate.getRelativeToDate failed for a future date.",
            nowDate.before(RelativeDate.getRelativeToDate (d, DTRplus30d)));
        assertTrue ("RelativeDate.getRelativeToDate failed for a future date.",
        nowDate.before(RelativeDate.getRelativeToDate (d, DTRplus730d)));
        
        //test relative to current date
        GregorianCalendar nowCal = new GregorianCalendar();
        nowCal.setTime (nowDate);
        // For plain T only year, month and day are compared, so a time of day that the method may
        // set on its result does not affect the check.
        int origYear = nowCal.get (Calendar.YEAR);
        int origMonth = nowCal.get (Calendar.MONTH);
        int origDay = nowCal.get (Calendar.DATE);
        
        nowCal.setTime ((RelativeDate.getRelativeToDate (d, DTR)));
        assertEquals ("RelativeDate.getRelativeToDate failed:", origYear,
        nowCal.get (Calendar.YEAR));
        assertEquals ("RelativeDate.getRelativeToDate failed:", origMonth,
        nowCal.get (Calendar.MONTH));
        assertEquals ("RelativeDate.getRelativeToDate failed:", origDay,
        nowCal.get (Calendar.DATE));
    }
    

    /**
     * Tests RelativeDate.getDateRangeDisplayText with a forward year
     * relative date.
     */    
    public void testGetRelativeTextForForwardYears () {
        //2nd quarter of next year
        String relDate = "YC+1Q2";
        
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy");
        
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime (d);
        // The expected year is the current year plus one, matching the +1 in YC+1Q2.
        cal.add (Calendar.YEAR, 1);
        
        // Only the year is formatted, so the expected phrase names the quarter as "2nd Quarter"
        // followed by the year, with no day or month.
        assertEquals ("during 2nd Quarter " + sdf.format (cal.getTime()),
        RelativeDate.getDateRangeDisplayText(d, relDate));
    }
}

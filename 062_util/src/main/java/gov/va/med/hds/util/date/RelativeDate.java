/*
 * Converts between relative day codes such as T, T-7 or T+2 and real dates measured from a
 * reference date, and builds readable text for range codes. getDateRangeDisplayText tries the
 * fixed codes, then year and quarter codes starting with Y, then colon ranges whose ends it
 * resolves through getRelativeToDate. getRelativeDateString goes the other way, counting whole
 * calendar days and using getNumberOfDaysInYear for the years in between.
 */
package gov.va.med.hds.util.date;

import gov.va.med.hds.util.mumps.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RelativeDate {

	public static String getDateRangeDisplayText(Date referenceDate, String relativeDateRange) {

		// Initialize the buffer for the result
		StringBuffer result = new StringBuffer("");

		// Initialize the format used to display dates
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

		// Initialize the Gregorian Calendar object
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(referenceDate);

		// Check for an easily parsed constant value
		if (relativeDateRange.compareTo(":") == 0) {
			// The fixed codes are compared exactly, so at most one of them matches; the
			// empty-result tests below keep the later branches from adding to it.
			result.append("any date");
		}
		if (relativeDateRange.compareTo("T:T") == 0) {
			result.append("during Today");
		}
		if (relativeDateRange.compareTo("T-1:T") == 0) {
			result.append("during the Past 24 Hours");
		}
		if (relativeDateRange.compareTo("T-7:T") == 0) {
			result.append("during the Past Week");
		}
		if (relativeDateRange.compareTo("T-30:T") == 0) {
			result.append("during the Past Month");
		}
		if (relativeDateRange.compareTo("YFQ") == 0) {
			result.append("during the Current Quarter");
		}
		if (relativeDateRange.compareTo("YF") == 0) {
			result.append("during the Current Year");
		}

		// Check for a formatted fiscal year date
		if (result.length() < 1 && relativeDateRange.startsWith("Y")) {

			result.append("during ");

			// Account for the quarter decoding
			String quarter = StringUtil.piece(relativeDateRange, 'Q', 2);
			if (quarter.compareTo("1") == 0) {
				result.append("1st Quarter ");
			} else if (quarter.compareTo("2") == 0) {
				result.append("2nd Quarter ");
			} else if (quarter.compareTo("3") == 0) {
				result.append("3rd Quarter ");
			} else if (quarter.compareTo("4") == 0) {
				result.append("4th Quarter ");
			}

			// Account for the year offset
			String yearType = null;
			if (relativeDateRange.startsWith("YF")) {
				yearType = "FY ";
			} else {
				yearType = "";
			}
			String yearOffsetText = StringUtil.piece(relativeDateRange, 'Q', 1);
			String offsetText = null;
			if (yearOffsetText.length() > 2) {
				// Drops the two leading letters, so YF-1 yields -1 and YF+2 yields 2 once the plus
				// is stripped; a bare YF leaves offset 0.
				offsetText = yearOffsetText.substring(2);
			} else {
				offsetText = "0";
			}
			int offset = Integer.parseInt(offsetText.replaceAll("\\+", ""));

			// Correct the year if computing fiscal date and we are currently in a fiscal year.
			// (Fiscal year starts on October 1st)
			int currentMonth = calendar.get(Calendar.MONTH);
			int currentYear = calendar.get(Calendar.YEAR);
			// Calendar months are zero-based, so this catches October through December, which
			// count toward the next fiscal year: with a reference in November of year N, YF-1
			// gives FY N.
			if ((relativeDateRange.startsWith("YF")) && (currentMonth > Calendar.SEPTEMBER)) {
				currentYear = currentYear + 1;
			}

			// Add the text for the year adjusted by the offset
			result.append(yearType);
			result.append(Integer.toString(currentYear + offset));
		}

		// Check for a colon formatted inclusive date range
		if (result.length() < 1 && relativeDateRange.indexOf(':') > -1) {

			String leftDate = StringUtil.piece(relativeDateRange, ':', 1);
			String rightDate = StringUtil.piece(relativeDateRange, ':', 2);
			// Either side may be empty: T-3: gives only the from part, while T-3:T+2 gives dates
			// three days before and two days after the reference, in dd MMM yyyy form.
			if (leftDate.length() > 0) {
				result.append("from ");
				result.append(dateFormat.format(getRelativeToDate(referenceDate, leftDate)));
			}
			if (rightDate.length() > 0) {
				if (result.length() > 0) { result.append(" "); }
				result.append("through ");
				result.append(dateFormat.format(getRelativeToDate(referenceDate, rightDate)));
			}
		}

		return result.toString();
	}

	public static String getRelativeDateString(Date referenceDate, Date inputDate) {

		if (inputDate == null) {
			return "";
		}
		String result = "T";

		GregorianCalendar cal = new GregorianCalendar();
		int diff = 0;

		cal.setTime(referenceDate);
		int curYear = cal.get(cal.YEAR);
		int curDayOfYear = cal.get(cal.DAY_OF_YEAR);

		cal.setTime(inputDate);
		int inputYear = cal.get(cal.YEAR);
		int inputDayOfYear = cal.get(cal.DAY_OF_YEAR);

		if ( inputYear == curYear ){
			diff = inputDayOfYear - curDayOfYear;
		} else if (inputYear > curYear) {
			cal.setTime(referenceDate);
			cal.set(cal.MONTH, cal.DECEMBER);
			cal.set(cal.DAY_OF_MONTH, 31);

			int dayOfYear = cal.get(cal.DAY_OF_YEAR);
			// Days left in the reference year plus the input's day of year: a reference on day 365
			// of a 365-day year and an input on day 1 of the next give 1, so T+1.
			diff = dayOfYear - curDayOfYear + inputDayOfYear;

			if ((inputYear - curYear) > 1) {
				for (int i = curYear + 1 ; i < inputYear; i++) {
					diff = diff + getNumberOfDaysInYear(i);
				}
			}
		} else { //inputYear < curYear
			cal.setTime(inputDate);
			cal.set(cal.MONTH, cal.DECEMBER);
			cal.set(cal.DAY_OF_MONTH, 31);

			int dayOfYear = cal.get(cal.DAY_OF_YEAR);
			// Mirror case: an input on day 365 of a 365-day year and a reference on day 1 of the
			// next give -365 + 365 - 1 = -1, so T-1.
			diff = -dayOfYear + inputDayOfYear - curDayOfYear;

			if (curYear - inputYear  > 1){
				for (int i = inputYear + 1; i < curYear; i++){
					diff = diff - getNumberOfDaysInYear(i);
				}
			}
		}
		
		if (diff != 0) {
			result = result + (diff < 0 ? "-" : "+");
			result = result + Integer.toString(Math.abs(diff));
		}
		return result;
	}

	public static int getNumberOfDaysInYear(int year) {
		GregorianCalendar cal = new GregorianCalendar(
				year,
				GregorianCalendar.DECEMBER,
				31);
		// The day of year of 31 December is 365, or 366 in a leap year.
		int result = cal.get(Calendar.DAY_OF_YEAR);
		return result;
	}
	/**
	 * Returns the reference Date itself for T; otherwise it reads the signed day count after T, so
	 * T-3 moves back three days and T+0 returns the reference unchanged.
	 */
	public static Date getRelativeToDate(Date referenceDate, String relativeDate) {
		Date result = referenceDate;

		// If no alterations are necessary:
		if (relativeDate.equals("T")) {
			return result;
		}

		// Parse out the increment
		String value = StringUtil.piece(relativeDate, 'T', 2);
		int increment = 0;
		if (value.charAt(0) == '+') {
			increment = Integer.parseInt(value.substring(1));
		} else {
			increment = Integer.parseInt(value);
		}

		// Increment the date
		if (increment != 0) {

			// Initialize the GregorianCalendar
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(result);

			// Add the value and set the new result date
			calendar.add(Calendar.DAY_OF_MONTH, increment);
			result = calendar.getTime();
		}

		return result;
	}
}

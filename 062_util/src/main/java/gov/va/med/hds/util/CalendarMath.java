/*
 * Each check builds on a coarser one, so two calendars count as the same date only when their era,
 * year and day of year all match.
 */
package gov.va.med.hds.util;

import java.util.Calendar;

/**
 * Compares calendars field by field.
 */
public class CalendarMath {

	private CalendarMath() {
	}

	public static boolean isSameEra(Calendar a, Calendar b) {
		// The era matters because a GregorianCalendar gives YEAR 1 both to 1 BC and to AD 1.
		return a.get(Calendar.ERA) == b.get(Calendar.ERA);
	}

	public static boolean isSameYear(Calendar a, Calendar b) {
		return isSameEra(a, b) && a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
	}

	public static boolean isSameDate(Calendar a, Calendar b) {
		return isSameYear(a, b) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}

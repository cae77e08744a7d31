package gov.va.med.hds.querytool;

import gov.va.med.hds.util.date.RelativeDate;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Date;

/**
 * Represents a date range which can be relative or concrete.
 */
public class DateRange
	implements IDateRange, Comparable {

	private Date fromDate;
	private Date toDate;
	private String otherDate;
	private Date referenceDate;
	private String range;
	/**
	 * Separates the from part and the to part of a range.
	 */
	private final char sep = ':';

	private DateRange() {
	}

	/**
	 * Constructs an instance of a date range.
	 * 
	 * @param referenceDate
	 *            Date from which to retrieve relative values.
	 * @param text
	 *            A string with a relative or concrete date range; a range separates the from
	 *            and to parts with the range character (:), which is optional.
	 */
	public DateRange(Date referenceDate, String text) {
		this.referenceDate = referenceDate;
		init(text);
	}

	/**
	 * Null text throws from indexOf. An empty part leaves that date as it was, so ":T" only sets
	 * toDate. Text without ':' becomes otherDate, and both dates are cleared.
	 */
	private void init(String text) {
		String s = null;
		// a range contains the separator
		if (text.indexOf(sep) > -1) {
			range = text;
			// get start date
			s = StringUtil.piece(text, sep, 1);
			if (s.length() > 0) {
				fromDate = RelativeDate.getRelativeToDate(referenceDate, s);
			}
			// get end date
			s = StringUtil.piece(text, sep, 2);
			if (s.length() > 0) {
				toDate = RelativeDate.getRelativeToDate(referenceDate, s);
			}
			otherDate = null;
		}
		else {
			otherDate = text;
			fromDate = null;
			toDate = null;
			range = null;
		}
	}

	/**
	 * Sets a concrete from and to date.
	 * 
	 * @param from
	 *            The from date.
	 * @param to
	 *            The to date.
	 */
	public void setConcreteRange(Date from, Date to) {
		fromDate = from;
		toDate = to;
		range = toString();
		otherDate = null;
	}

	/**
	 * Sets a concrete or relative range from a specific formatted string.
	 * 
	 * @param text
	 *            A string with a relative or concrete date range; a range separates the from
	 *            and to parts with the range character (:), which is optional.
	 */
	public void setRange(String text) {
		init(text);
	}

	/**
	 * Test for the presence of a range.
	 * 
	 * @return true if a range is set (i.e. concrete values)
	 */
	public boolean isConcreteRange() {
		return range != null;
	}

	/**
	 * Gives a string representation of the time period
	 * 
	 * @return a string representing the object
	 */
	public String toString() {
		String result;
		if (isConcreteRange()) {
			result = RelativeDate.getRelativeDateString(referenceDate, fromDate) + sep
				+ RelativeDate.getRelativeDateString(referenceDate, toDate);
		}
		else {
			result = otherDate;
		}
		return result;
	}
	
	/**
	 * @return the referenceDate
	 */
	public Date getReferenceDate() {
		return referenceDate;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object comp) {
		// Compares the argument's text to this one, so sorting yields descending string order. A
		// null toString throws.
		return comp.toString().compareTo(this.toString());
	}

}

package gov.va.med.hds.util.date;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;

/**
 * A <code>DecimalFormat</code> that can parse strings based on the value of the current time/date
 * in the following formats.
 * 
 * <ul><code>
 * <li> T     - Immediate (current time/date)
 * <li> T-x   - x (number of days, months or years) before the current time/date
 * <li> T+x   - x (number of days, months or years) after the current time date  
 * </code></ul>
 * 
 * @see DecimalFormat
 */

public class RelativeDateFormat extends DecimalFormat {

	private DecimalFormat plainNumber = new DecimalFormat();

	/**
	 * Default constructor
	 */
	public RelativeDateFormat() {
		// Positive numbers get the prefix "T+" and negative ones "T-", so 3 formats as "T+3" and
		// -2 as "T-2".
		super("'T+'#;'T'-#");
	}

	public StringBuffer format(double number, StringBuffer toAppendTo,
			FieldPosition pos) {
		// Zero prints as "T" rather than "T+0", and the field position covers that single
		// character.
		if (number == 0.0) {
			pos.setBeginIndex(0);
			pos.setEndIndex(1);
			return toAppendTo.append("T");
		} else {
			return super.format(number, toAppendTo, pos);
		}
	}

	public StringBuffer format(long number, 
							   StringBuffer toAppendTo, 
							   FieldPosition pos) {

		if (number == 0) {
			pos.setBeginIndex(0);
			pos.setEndIndex(1);
			return toAppendTo.append("T");
		} else {
			return super.format(number, toAppendTo, pos);
		}
	}

	public Number parse(String val, ParsePosition parsePosition) {
		int start = parsePosition.getIndex();
		// Upper-casing lets "t-2" and "now" match.
		val = val.toUpperCase();
		String cmp = val.substring(start);
		// The whole remaining text must be T or NOW, and either means 0.
		if ("T".equals(cmp) || "NOW".equalsIgnoreCase(cmp)) {
			parsePosition.setIndex(start + cmp.length());
			return new Integer(0);
		} else if (cmp.length() == 0) {
			return null;
		} else if (cmp.charAt(0) != 'T') {
			// Text not starting with T is read as a plain number, so "5" parses as 5.
			return plainNumber.parse(val, parsePosition);
		} else {
			return super.parse(val, parsePosition);
		}
	}
}

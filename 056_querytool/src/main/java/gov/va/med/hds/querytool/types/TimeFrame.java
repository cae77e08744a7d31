package gov.va.med.hds.querytool.types;

import gov.va.med.hds.querytool.IDateRange;
import gov.va.med.hds.util.date.RelativeDate;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents the day range model attribute of the components.
 * It is used to populate the number of days in the past a query is trying
 * to retrieve information from. 
 * 
 */
public class TimeFrame extends AbstractType  {

	private String emptyDisplayText = "< select date range >";
	private Date referenceDate;
    
   /**
	 * Stores the reference date and refreshes the default display text.
	 */
	public void setReferenceDate (Date referenceDate) {
		this.referenceDate = referenceDate;
		// Called for its side effect of re-syncing the stored default text.
		this.getDefaultDisplayText();
	}
	
    public String getEmptyDisplayText(){
		return emptyDisplayText;
	}
    
	/**
	 *  Rebuilds the default display text from the date range values
	 *  without firing property change events.
	 */
	public String getDefaultDisplayText () {
		// Always true here, since the base list is never null.
		if (this.getValues() != null) {
			StringBuffer defaultText = new StringBuffer();
			List values = this.getValues();
			Iterator it = values.iterator();
			
			boolean first = true;
			while (it.hasNext()) {
				if (first) {
					first = false;
				} else {
					defaultText.append (" ");
				}
					
				// Every value must be an IDateRange, or this throws ClassCastException.
				IDateRange dateRange = (IDateRange)it.next();
				defaultText.append ( RelativeDate.getDateRangeDisplayText (
					dateRange.getReferenceDate(), dateRange.toString()) );
			}
			
			// Example: two ranges are joined with one space. An empty list falls back to the
			// placeholder.
			if (defaultText.length() < 1) defaultText.append (emptyDisplayText);
			if (!defaultText.toString().equals ( super.getDefaultDisplayText() ) ) {
				// The text is stored without firing an event, and only when it changed.
				super.setDefaultDisplayTextNoEvent (defaultText.toString() );
			}
		}
		return super.getDefaultDisplayText();
	}
	

 }

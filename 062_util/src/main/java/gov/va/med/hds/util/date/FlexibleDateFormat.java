/*
 * Parses dates by trying the main SimpleDateFormat pattern first and then, in turn, the default
 * locale's long, medium, short and full date styles, returning the first result that is not null;
 * formatting uses only the main pattern.
 */
package gov.va.med.hds.util.date;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlexibleDateFormat extends SimpleDateFormat{

	private static final String DEFAULT_FORMAT = "MMM dd, yyyy";

    private DateFormat extraFormats[] = new DateFormat[4];  //There are fixed formats
    
    public FlexibleDateFormat()  {
    	this(DEFAULT_FORMAT);
    	// Runs after this(...) has filled extraFormats, so strict parsing reaches the main pattern
    	// and all four fallbacks; the pattern constructor leaves leniency at its default.
    	setLenient(false);
    }
    
    public FlexibleDateFormat(String pattern) {
    	super(pattern);
        extraFormats[0] = DateFormat.getDateInstance(DateFormat.LONG);
        extraFormats[1] = DateFormat.getDateInstance(DateFormat.MEDIUM);
        extraFormats[2] = DateFormat.getDateInstance(DateFormat.SHORT);
        extraFormats[3] = DateFormat.getDateInstance(DateFormat.FULL);
    }
    
    public Date parse(String text, ParsePosition pos){
        
        Date result = super.parse(text, pos);
        
        if (result != null) {
        	return result;
        }
        
        for (int i=0; i<extraFormats.length;i++){
        	
            // The same ParsePosition is shared, and a failed parse leaves its index where it was,
            // so each fallback starts from the original position.
            result = extraFormats[i].parse(text, pos);
            
            if (result != null) {
                return result;
            }
        }
        
        return null;
    }
    
    public void setLenient(boolean lenient) {
    	super.setLenient(lenient);
        for (int i=0;i<extraFormats.length;i++) {
        	extraFormats[i].setLenient(lenient);
        }
    }
}

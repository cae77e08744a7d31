package gov.va.med.hds.querytool.types;

/**
 * This class represents the order status model attribute of the Order on Check In
 * report query.  It stores a list of status options in addition to the auto generated
 * display text.
 * 
 *
 */
public class OrderStatus  extends AbstractType {

    public String getEmptyDisplayText(){
		// Returned as-is as the placeholder for this type.
		return " < select a consult status > ";
	}
}

/*
 * Type whose empty display text prompts for an order signature status.
 */
package gov.va.med.hds.querytool.types;

public class OrderSignStatus extends AbstractType {

    public String getEmptyDisplayText(){
		return " < select an order signature status > ";
	}

}

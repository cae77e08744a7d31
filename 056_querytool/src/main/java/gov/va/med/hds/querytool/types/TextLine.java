package gov.va.med.hds.querytool.types;

/**
 * This class represents the simple text model attribute of the components.
 * It is used to populate character strings in the a query model.
 * 
 *
 */
public class TextLine extends AbstractType  {

     public String getEmptyDisplayText(){
         // Placeholder used as initial default display text.
         return " < enter text > ";
     }
 }

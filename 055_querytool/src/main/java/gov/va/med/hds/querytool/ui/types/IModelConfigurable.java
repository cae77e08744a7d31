package gov.va.med.hds.querytool.ui.types;

/**
 * Objects that can be configured with model information (e.g., table models) 
 * implement this interface. Thus a TableCellEditor can be configured with specific,
 * criterion based models for such items as text search lists.
 * 
 */
public interface IModelConfigurable {

    /**
     * Any object is accepted, so implementors must cast to the model they expect.
     */
    public void setModel(Object model);
    
}

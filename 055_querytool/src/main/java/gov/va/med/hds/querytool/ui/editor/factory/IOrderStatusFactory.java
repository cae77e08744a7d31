package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IOrderStatusFactory is a factory interface for creating order status
 * editor instances.
 * 
 */
public interface IOrderStatusFactory extends IEditorFactory {
    
    // IOrderStatusFactory uses the functionality
    // as provided by interface IEditorFactory.
    
}

package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IOrderSignStatusFactory is a factory interface for creating order sign
 * status editor instances.
 *
 */
public interface IOrderSignStatusFactory extends IEditorFactory {
    
    // IOrderSignStatusFactory uses the functionality
    // as provided by interface IEditorFactory.
    
}

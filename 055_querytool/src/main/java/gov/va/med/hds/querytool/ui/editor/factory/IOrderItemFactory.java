package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IOrderItemFactory is a factory interface for creating instances of 
 * a OrderItemEditor.
 * 
 */
public interface IOrderItemFactory extends IEditorFactory {

        // Functionality is defined as part of IEditorFactory
            
}

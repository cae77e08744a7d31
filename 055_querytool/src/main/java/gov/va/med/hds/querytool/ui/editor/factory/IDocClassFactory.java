package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IDocClassFactory is a factory interface for the creation of instances supporting
 * the IRunnableEditorPanel interface, and specifically for a hierarchical editor implemented
 * using a Prefuse TreeEditorPanel.
 *
 */
public interface IDocClassFactory extends IEditorFactory {

    // Functionality is defined in the IEditorFactory interface - no
    // additional methods are defined here.
    
}

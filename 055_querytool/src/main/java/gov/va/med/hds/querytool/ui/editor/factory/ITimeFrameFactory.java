package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * ITimeFrameFactory is a factory interface for creating time frame
 * editor instances.
 * 
 */
public interface ITimeFrameFactory extends IEditorFactory {

    // Functionality is as defined in IEditorFactory
}

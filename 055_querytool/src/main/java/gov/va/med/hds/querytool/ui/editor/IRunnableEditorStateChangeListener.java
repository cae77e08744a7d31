package gov.va.med.hds.querytool.ui.editor;

/**
 * Objects that wish to receive notifications of state changes in an editor panel
 * implement this interface.
 */
public interface IRunnableEditorStateChangeListener {

    /**
     * Method called to notify listeners of a state change in a runnable
     * editor panel.
     * @param evt
     */
    public void stateChanged(RunnableEditorStateChangedEvent evt);
}

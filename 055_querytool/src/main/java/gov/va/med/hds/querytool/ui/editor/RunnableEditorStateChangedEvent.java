/*
 * Carries an editor-state change notice to listeners: EventObject keeps the source, and an
 * optional editor state is attached at construction or later by the setter.
 */
package gov.va.med.hds.querytool.ui.editor;

import java.util.EventObject;

public class RunnableEditorStateChangedEvent extends EventObject {

    private IRunnableEditorState state = null;

    /**
     * The state stays null until setState is called.
     */
    public RunnableEditorStateChangedEvent(Object source) {
        super(source);
    }
    
    public RunnableEditorStateChangedEvent(Object source, IRunnableEditorState state) {
        super(source);
        setState(state);
    }
    /**
     * @return Returns the state.
     */
    public IRunnableEditorState getState() {
        return state;
    }
    /**
     * @param state The state to set.
     */
    public void setState(IRunnableEditorState state) {
        this.state = state;
    }
}

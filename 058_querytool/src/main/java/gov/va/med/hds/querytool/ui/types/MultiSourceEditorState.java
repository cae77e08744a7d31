/*
 * A plain mutable int that the constructor sets and the setter replaces; neither checks its range,
 * so any tab number, even a negative one, is kept as given.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

/**
 * Remembers which tab of the multi-source editor was last active.
 */
public class MultiSourceEditorState
    implements IRunnableEditorState
{
    private int activeTab;

    public MultiSourceEditorState(int activeTab)
    {
        this.activeTab = activeTab;
    }

    public int getActiveTabNumber()
    {
        return activeTab;
    }

    public void setActiveTabNumber(int activeTab)
    {
        this.activeTab = activeTab;
    }
}

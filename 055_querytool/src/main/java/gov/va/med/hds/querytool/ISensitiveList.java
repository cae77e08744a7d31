/*
 * List of sensitive-patient items with bulk check and uncheck operations, action listeners and a
 * changing flag set while the list is altered.
 */
package gov.va.med.hds.querytool;

import java.awt.event.ActionListener;

public interface ISensitiveList {

    void add(ISensitiveListItem item);
    ISensitiveListItem getItem(int i);
    int getSize();
    void checkAll();
    void clearAllChecks();
    void addActionListener(ActionListener listener);
    void removeActionListener(ActionListener listener);
    void removeAllListeners();
    void clearList();
    void setChanging(boolean b);
    boolean isChanging();
    
}

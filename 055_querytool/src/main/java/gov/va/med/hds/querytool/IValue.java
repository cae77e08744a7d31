/*
 * Value with a string id and display text, observed through PropertyChangeListeners, plus a value
 * list, default and empty display texts, a read-only flag, a constraint name, a lock, an editor id
 * and a display field category.
 */
package gov.va.med.hds.querytool;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface IValue
{
    String getID();

    String getDisplayText();

    void setID(String aValue);

    void setDisplayText(String aValue);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void clearListeners();

    List getValues();

    void setValues(List aValue);

    String getDefaultDisplayText();

    void setDefaultDisplayText(String aValue);

    boolean isReadOnly();

    void setConstraintName(String value);

    String getConstraintName();

    String getEmptyDisplayText();

    void setLock(Object value);

    Object getEditorID();

    void setEditorID(Object value);

    void setDisplayFieldCategory(Object value);

    Object getDisplayFieldCategory();

}

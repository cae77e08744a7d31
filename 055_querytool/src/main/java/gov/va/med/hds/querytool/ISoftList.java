/*
 * Swing ListModel that also adds, updates and removes items by object, id and display name, and
 * reports the changed items.
 */
package gov.va.med.hds.querytool;

import java.util.List;

import javax.swing.ListModel;

/**
 * This interface provides methods to handle SoftList behavior
 */
public interface ISoftList  extends ListModel {
	List getChangedItems();
	void addItem(Object item, Object id, String displayName) throws
			SoftListException;
	Object removeItem(Object item);
	Object removeAt(int i);
	void updateItem(Object item, Object id, String displayName) throws
			SoftListException;
}

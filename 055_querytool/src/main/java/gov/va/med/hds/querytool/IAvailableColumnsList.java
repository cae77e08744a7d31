package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import javax.swing.event.ListDataListener;

/**
 * This interface represents a model that provides the display fields
 * available as columns for a query.
 */
public interface IAvailableColumnsList {

    /**
     * Listeners use the Swing ListDataListener contract, so views can observe this list the way
     * they would a ListModel.
     */
    void addListDataListener(ListDataListener listener);

    void removeListDataListener(ListDataListener listener);

    /**
     ** Implementations are expected to return the IDisplayField
     ** object that corresponds with index.
     **/
    IDisplayField get(int index);


    /**
     ** This method returns the size of the list as reflected by
     ** the model implementation provided.
     **/
    int size();
    /**
     * Takes an IQuery, the same type that IQueryTool.getCurrentQuery returns.
     */
    void setModel(IQuery query);
    void setRuntime(IRuntimeContext runtime);

    /**
     * Finds the list item which matches the field passed in to the method
     * and returns the index of the matching list item.
     *
     * @param inField
     */
    int indexOf(IDisplayField inField);

    IDisplayField getMutable(int index);
}

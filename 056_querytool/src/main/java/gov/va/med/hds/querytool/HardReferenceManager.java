package gov.va.med.hds.querytool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks managed queries, keeping those whose query id is null or unsaved,
 * or that have unsaved changes.  Each managed query is re-evaluated
 * whenever one of its properties changes.
 */
public class HardReferenceManager
	implements IHardReferenceManager {
		
	/**
	 * Keys are the kept queries, and values are always null. The map holds strong references so
	 * kept queries stay reachable.
	 */
	private Map queryMap = new HashMap();
	private PropertyChangeListener changeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			evaluateQuery((IQuery) e.getSource());
		}
	};

	/**
	 * Called whenever an object is to be managed.
	 * @param item An object to be managed.  Note this is just an object
	 * because this interface could be used to manage several types of 
	 * objects.  Extending from IQuery is the current one, which is 
	 * validated below.
	 * @throws HardReferenceManagerException if an invalid item is added.
	 */
	public void addItem(Object item) throws HardReferenceManagerException {
		validateObject(item);
		// A query already kept returns early. A query judged saved is not in the map, so adding it
		// again registers the listener again.
		if ( queryMap.containsKey( item ) ) return;
		// Evaluated before the listener is attached, so the first state counts even without a
		// change event.
		evaluateQuery( (IQuery) item );
		((IQuery) item).addPropertyChangeListener( this.changeListener );
	}

	/**
	 * Called whenever a managed object is to be removed from management.
	 * @param item
	 * @throws HardReferenceManagerException if an invalid item is removed.
	 */
	public void removeItem(Object item) throws HardReferenceManagerException {
		validateObject(item);
		// Removing an untracked query leaves the map unchanged but still detaches the listener.
		queryMap.remove( item );
		((IQuery) item).removePropertyChangeListener( this.changeListener );
	}
	
	private void validateObject( Object item ) throws HardReferenceManagerException {
		if ( !(item instanceof IQuery)) {
			throw new HardReferenceManagerException( "Invalid object in parameter list.");
		}
	}
	
	private void evaluateQuery( IQuery query ) {
		// The listener stays on a dropped query, so a later change can put it back.
		if ( query.isNullQueryID() || query.isUnsavedQueryID() || query.isQueryChanged() ) {
			queryMap.put( query, null );
		} else {
			queryMap.remove(query);
		}		
	}
}

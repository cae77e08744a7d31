package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.AbstractQueryList;
import gov.va.med.hds.querytool.IQueryID;
import gov.va.med.hds.querytool.IQueryList;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryListException;
import gov.va.med.hds.querytool.dao.IQueryListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.collections.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractQueryListDAO
	extends AbstractMDAO
	implements IQueryListDAO {

	private IQueryList queryList;

	private static final String RPTLST_RPC_KEY = "ORRHCR RPTLST";

	protected final char SEPARATOR = '^';

	/**
	 * Requests the query list from the server; the result is handed to processData.
	 */
	protected void getQueryList() throws QueryDAOException {

		// Refreshing with a null list still leaves the helpers below an empty list to work on.
		if (queryList == null) {
			queryList = new AbstractQueryList();
		}

		try {
			// The server reply reaches subclasses only through processData in this listener.
			// Failures are logged, not thrown, so this method never raises its declared
			// QueryDAOException.
			mumps.callRPC(RPTLST_RPC_KEY, new IMumpsListener() {
				public void CallSucceeded(ICallRequest request, String results) {
					// Each reply arrives on its own thread; two refreshes must not both add the same rows.
					synchronized (AbstractQueryListDAO.this) { processData(results); }
				}
				public void CallFailed(ICallRequest request, MumpsException ex) {
					logError("M call queue error on calling RPC " + RPTLST_RPC_KEY + ":" + ex.getMessage());
				}
			});
		} catch (Exception e) {
			logError("M call queue error on RPC " + RPTLST_RPC_KEY + ":" + e.getMessage());
		}
	}

	abstract protected void processData(String results);

	/**
	 * Removes unfound queries from the query list.
	 * @param queryMap Contains the found queries.
	 */
	protected void removeUnfoundQueries(Map queryMap) {
		//eliminate all found items so that the unfound items can be removed.
		Iterator i;
		List removeList = new ArrayList();
		ListUtil.copy(queryList.getAsList(), removeList);
		ISoftListItem curItem;
		// k advances only when an item is kept, because remove shifts the later items down. What
		// is left is items that are missing from the server and have valid query IDs.
		for (int k=0; k<removeList.size(); ) {
			curItem = (ISoftListItem)removeList.get(k);
			if (queryMap.containsKey(curItem.getID().toString())) {
				removeList.remove(k);
			}
			//items whose IDs are not valid query IDs are kept in the query list
			else if (!QueryID.isValid((IQueryID)curItem.getID())) {
				removeList.remove(k);
			}
			else {
				k++;
			}
		}

		//Remove all items that are found to no longer exist.
		i = removeList.iterator();
		while (i.hasNext()) {
			curItem = (ISoftListItem)i.next();
			try {
				queryList.removeElement(curItem);
			}
			catch (QueryListException ex) {
				logError("Could not remove item from a query list:" + curItem.toString());
			}
		}
	}

	/**
	 *  Looks for any queries on the server that have not been defined in the query list.
	 * If it finds any it adds them to the user's query list.
	 */
	protected void addUnfoundQueries(Map queryMap) {

		ISoftListItem curItem;
		String curKey;
		//remove server queries that already exist in the list.
		//All remaining server items will be added to the list.
		for (int i=0; i<queryList.getSize(); i++) {
			curItem = queryList.getItemAt(i);
			if (queryMap.containsKey(curItem.getID().toString())) {
				queryMap.remove(curItem.getID().toString());
			}
		}

		//Add any item found that have not been removed from the list.
		Iterator i = queryMap.keySet().iterator();
		while (i.hasNext()) {
			curKey = (String)i.next();
			try {
				// Map keys must be query ID strings and values display-name Strings, or the cast
				// fails.
				queryList.addElement(new QueryID(curKey), (String)queryMap.get(curKey));
			}
			catch (QueryListException ex) {
				logError("Error creating new query list item:" + curKey);
			}
		}
	}

	protected void updateQueries(Map queryMap) {
		ISoftListItem curItem;
		String newName = null;

		//update the display name of list items whose name on the server has changed.
		for (int i=0; i<queryList.getSize(); i++) {
			curItem = queryList.getItemAt(i);
			// Lookup uses the ID's string form. An item with no map entry keeps its current name.
			if ((newName = (String)queryMap.get(curItem.getID().toString())) != null) {
				if (!newName.equals(curItem.getDisplayName())) {
					curItem.setDisplayName(newName);
				}
			}
		}

	}

	protected void logError(String msg) {
		ILogger logger = runtime.getLogger(getClass());
		logger.error(msg);
	}
	/**
	 * @see gov.va.med.hds.querytool.dao.IQueryListDAO#refresh(gov.va.med.hds.querytool.IQueryList)
	 */
	public void refresh(IQueryList queryList) throws QueryDAOException {
		this.queryList = queryList;
		getQueryList();
	}

}

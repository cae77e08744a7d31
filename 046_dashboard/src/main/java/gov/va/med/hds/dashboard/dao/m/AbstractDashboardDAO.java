package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.dashboard.ResolveUserId;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the dashboard item DAOs on the M server: a cache of the items (id to IDashboardItem),
 * filled by the "by id" and "by patient" RPCs through the subclass's parseItems, and the
 * "update by id" RPC that hands the items the user completed (acknowledged, verified ...) to the
 * server.
 */
public abstract class AbstractDashboardDAO implements IDashboardItemDAO, IExecutableExtension
{
	/** RPC that returns items by their ids: params [List of ids]. */
	protected String dbItemsByID;
	/** RPC that returns a patient's items: params [patient id]. */
	protected String dbItemsByPatient;
	/** RPC that completes items: params [provider, "", signature code or "", List of ids]; reply lines id^status. */
	protected String updateByID;

	/** The cached items, id to IDashboardItem. */
	protected Map dbItems = Collections.synchronizedMap(new LinkedHashMap());

	protected IDashboardItemTypes itemTypes;

	protected ILogger logger;

	protected IMumps mumps;

	/** The signed-on user's DUZ. */
	protected Object provider;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception
	{
		logger = runtime.getLogger(getClass());
		itemTypes = (IDashboardItemTypes) runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
		mumps = ((IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m"))
			.create(config.getDeclaringExtension().getDeclaringPluginDescriptor());
		ISecurity security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		provider = ResolveUserId.resolveUser(security.getSubject());
	}

	/**
	 * @return the cached items (the data store is asked by id or patient only)
	 */
	public List getItems(boolean allowFromDataStore)
	{
		synchronized (dbItems) {
			return new ArrayList(dbItems.values());
		}
	}

	/**
	 * Fetches the items that are not cached yet, in one call; one caller at a time, so that a
	 * page loading the same item meanwhile (the same item linked to two tasks) waits for it
	 * rather than showing it while it is parsed again.
	 * @return the items of the ids that exist, in the order of the ids
	 */
	public synchronized List getItems(List itemKeys)
	{
		List missing = new ArrayList();
		for (Iterator iter = itemKeys.iterator(); iter.hasNext(); ) {
			Object id = iter.next();
			if (!dbItems.containsKey(id)) {
				missing.add(id);
			}
		}
		if (0 < missing.size() && null != dbItemsByID) {
			try {
				List params = new ArrayList(1);
				params.add(missing);
				parseItems(mumps.callRPC(dbItemsByID, params));
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		List items = new ArrayList();
		for (Iterator iter = itemKeys.iterator(); iter.hasNext(); ) {
			IDashboardItem item = (IDashboardItem) dbItems.get(iter.next());
			if (null != item) {
				if (null == item.getPatient()) {
					item.setPatient(AbstractPatientDAO.getPatientOfItem(item.getID()));
				}
				items.add(item);
			}
		}
		return items;
	}

	public Object getItem(Object itemKey)
	{
		return dbItems.get(itemKey);
	}

	/**
	 * @param criteria the patient id
	 * @return the patient's items
	 */
	public List getItems(Object criteria)
	{
		if (null == dbItemsByPatient) {
			return new ArrayList(0);
		}
		try {
			List params = new ArrayList(1);
			params.add(criteria);
			return parseItems(mumps.callRPC(dbItemsByPatient, params));
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			return new ArrayList(0);
		}
	}

	public void putItems(List items)
	{
		for (Iterator iter = items.iterator(); iter.hasNext(); ) {
			putItem(iter.next());
		}
	}

	public void putItem(Object item)
	{
		dbItems.put(((IDashboardItem) item).getID(), item);
	}

	public void deleteItem(Object itemKey)
	{
		removeFromCache(itemKey);
	}

	public void deleteItems(List itemKeys)
	{
		for (Iterator iter = itemKeys.iterator(); iter.hasNext(); ) {
			removeFromCache(iter.next());
		}
	}

	public int size()
	{
		return dbItems.size();
	}

	/**
	 * Hands the changed items to the server.
	 */
	public void updateItems(boolean flush)
	{
		List dirty = new ArrayList();
		for (Iterator iter = getItems(false).iterator(); iter.hasNext(); ) {
			IDashboardItem item = (IDashboardItem) iter.next();
			if (item.isDirty()) {
				dirty.add(item.getID());
			}
		}
		if (0 < dirty.size()) {
			updateItems(dirty, flush);
		}
	}

	/**
	 * Sends the changed items of the ids that the user completed through the update RPC. Items
	 * the server took are no longer dirty and, with flush, leave the cache.
	 */
	public void updateItems(List ids, boolean flush)
	{
		List complete = new ArrayList();
		for (Iterator iter = ids.iterator(); iter.hasNext(); ) {
			IDashboardItem item = (IDashboardItem) getItem(iter.next());
			if (null == item || !item.isDirty()) {
				continue;
			}
			if (item.isComplete() && null != updateByID) {
				complete.add(item);
			} else {
				item.setDirty(false);
			}
		}
		if (0 == complete.size()) {
			return;
		}
		try {
			String reply = callUpdate(updateByID, getIdsFromItems(complete), "");
			String[] lines = reply.trim().split("\n");
			for (int i = 0; i < lines.length; i++) {
				String[] result = lines[i].trim().split("\\^");
				if (2 <= result.length && "1".equals(result[1])) {
					done((IDashboardItem) getItem(result[0]), flush);
				} else if (0 != lines[i].trim().length()) {
					logger.warning("Not updated: " + lines[i]);
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Marks an item the server completed.
	 */
	protected void done(IDashboardItem item, boolean flush)
	{
		if (null == item) {
			return;
		}
		if (item instanceof ISignableItem) {
			((ISignableItem) item).setSigned(true);
		} else {
			item.setStatus("complete");
		}
		item.setDirty(false);
		if (flush) {
			removeFromCache(item.getID());
		}
	}

	/**
	 * Calls an update RPC.
	 * @return the reply: lines id^status, status 1 = done
	 */
	protected String callUpdate(String rpc, List ids, String sigCode) throws Exception
	{
		List params = new ArrayList(4);
		params.add(provider);
		params.add("");
		params.add(sigCode);
		params.add(ids);
		return mumps.callRPC(rpc, params);
	}

	public void removeFromCache(Object id)
	{
		dbItems.remove(id);
	}

	/**
	 * @return the ids of the IDashboardItems
	 */
	public List getIdsFromItems(List items)
	{
		List ids = new ArrayList(items.size());
		for (Iterator iter = items.iterator(); iter.hasNext(); ) {
			ids.add(((IDashboardItem) iter.next()).getID());
		}
		return ids;
	}

	/**
	 * Reads an "Order=" line: the order's status.
	 */
	protected void parseOrder(IDashboardItem item, String data)
	{
		item.setStatus(StringUtil.piece(data, '^', 1));
	}
}

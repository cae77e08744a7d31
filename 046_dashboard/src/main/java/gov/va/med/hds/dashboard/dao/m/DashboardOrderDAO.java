/*
 * Turns the "by id" reply of an order RPC into cached signable orders and signs them. parseItems
 * starts a new order at each Item line and fills it from the Order, Text and Cmnt lines that
 * follow. sign sends the ids of the ready, unsigned cached orders, with the encrypted code,
 * through the update RPC. Subclass constructors set itemTypeID and the RPC names before
 * setInitializationData runs.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.AbstractDashboardItem;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.dao.ISignatureDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the DAOs of orders the user completes or verifies (signable items). The "by id" reply
 * holds per order "Item=ID^title^date", "Order=status", "Text=..." and "Cmnt=..." lines; the
 * update RPC (the subclass's sign RPC) completes the orders the user checked, with the
 * signature code when it is signed through the sign list.
 */
public abstract class DashboardOrderDAO extends AbstractDashboardDAO implements ISignatureDAO
{
	/** The item type of the DAO's orders. */
	protected String itemTypeID;

	private IItemEntry itemType;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception
	{
		// The superclass call comes first because it sets itemTypes, which the lookup below reads.
		super.setInitializationData(runtime, config, propertyName, data);
		itemType = itemTypes.getItemType(itemTypeID);
	}

	public List parseItems(Object data)
	{
		List orders = new ArrayList();
		IDashboardItem order = null;
		String[] lines = ((String) data).split("\n");
		for (int l = 0; l < lines.length; l++) {
			// Splitting at the first "=" only keeps any "=" inside the value; lines without one
			// are skipped.
			String[] line = lines[l].split("=", 2);
			if (2 != line.length) {
				continue;
			}
			if ("Item".equalsIgnoreCase(line[0])) {
				// An Item line that fails to parse leaves order null, so the Order, Text and Cmnt
				// lines after it are dropped until the next Item line.
				order = parseItem(line[1]);
				if (null != order) {
					orders.add(order);
				}
			} else if (null == order) {
				continue;
			} else if ("Order".equalsIgnoreCase(line[0])) {
				parseOrder(order, line[1]);
			} else if ("Text".equalsIgnoreCase(line[0])) {
				// The data is cast to StringBuffer, so the item type must create StringBuffer
				// data. Text lines are joined by newlines: Text=A then Text=B gives "A\nB".
				StringBuffer text = (StringBuffer) order.getData();
				if (null == text) {
					text = (StringBuffer) order.createDataType();
				} else {
					text.append("\n");
				}
				order.setData(text.append(line[1]));
			} else if ("Cmnt".equalsIgnoreCase(line[0])) {
				order.addComment(line[1]);
			}
		}
		return orders;
	}

	private IDashboardItem parseItem(String data)
	{
		String[] fields = StringUtil.split(data, '^');
		try {
			// Reusing the cached order keeps its other state. Fewer than three fields make the
			// indexing fail, which the catch logs and answers with null.
			IDashboardItem item = (IDashboardItem) dbItems.get(fields[0]);
			if (null == item) {
				item = (IDashboardItem) itemType.getInstance();
				item.setID(fields[0]);
			}
			item.setDate(-1 != fields[2].indexOf('.') ? StringUtil.fmDateToDate(fields[2]) : (Object) fields[2]);
			item.setShortTitle(0 != fields[1].length() ? fields[1] : item.getFormattedDate());
			item.setDirty(false);
			dbItems.put(item.getID(), item);
			return item;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Completes the checked orders with the signature code.
	 */
	public void sign(Object signatureCode) throws SignatureException
	{
		List ready = getSignatureCandidates();
		if (0 == ready.size()) {
			return;
		}
		StringBuffer failed = new StringBuffer();
		try {
			String reply = callUpdate(updateByID, getIdsFromItems(ready), mumps.encrypt(signatureCode.toString()));
			String[] lines = reply.trim().split("\n");
			for (int i = 0; i < lines.length; i++) {
				String[] result = lines[i].trim().split("\\^");
				if (2 <= result.length && "1".equals(result[1])) {
					done((IDashboardItem) getItem(result[0]), false);
				} else {
					Object item = getItem(result[0]);
					failed.append("\n").append(null != item ? ((AbstractDashboardItem) item).getTitle() : result[0]);
					// A status longer than one character adds its text after the first character:
					// "42^0Locked" adds " - Locked" after order 42's title.
					if (2 <= result.length && 1 < result[1].length()) {
						failed.append(" - ").append(result[1].substring(1));
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			failed.append("\n").append(e.getMessage());
		}
		if (0 != failed.length()) {
			throw new SignatureException(failed.toString());
		}
	}

	/**
	 * @return the checked orders that are not completed yet
	 */
	public List getSignatureCandidates()
	{
		List candidates = new ArrayList();
		for (Iterator iter = getItems(true).iterator(); iter.hasNext(); ) {
			// The cast needs every cached item to be an ISignableItem.
			ISignableItem item = (ISignableItem) iter.next();
			if (item.isReadyToSign() && !item.isSigned()) {
				candidates.add(item);
			}
		}
		return candidates;
	}
}

/*
 * Turns the "by id" reply of the vitals RPC into cached vitals items. Each Item line makes a new
 * item with an empty Vector as data, and each Vital line after it adds one VitalsItem built from
 * its nine ^ pieces.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.dao.IDashboardVitalsDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.VitalsItem;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * IDashboardVitalsDAO on the M server. The "by id" reply holds per vitals item
 * "Item=ID^title^date" and one line per measurement
 * "Vital=name^value^units^metric value^metric units^abnormal^BMI^SO2^qualifiers(;)".
 */
public class DashboardVitalsDAO extends AbstractDashboardDAO implements IDashboardVitalsDAO
{
	protected static final String VITALS_BY_ID = "VITALS BY ID";

	private IItemEntry itemType;

	public DashboardVitalsDAO()
	{
		// Only the by-id RPC is set. With no patient RPC, getItems by patient returns an empty
		// list; with no update RPC, updateItems just clears the dirty flag of changed items.
		dbItemsByID = VITALS_BY_ID;
	}

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception
	{
		super.setInitializationData(runtime, config, propertyName, data);
		itemType = itemTypes.getItemType(ITEM_TYPE_ID);
	}

	public List parseItems(Object data)
	{
		List items = new ArrayList();
		IDashboardItem item = null;
		String[] lines = ((String) data).split("\n");
		for (int l = 0; l < lines.length; l++) {
			String[] line = lines[l].split("=", 2);
			if (2 != line.length) {
				continue;
			}
			try {
				if ("Item".equalsIgnoreCase(line[0])) {
					String[] fields = StringUtil.split(line[1], '^');
					// Unlike the order DAO, every Item line makes a fresh instance that replaces
					// any cached item of that id rather than updating it.
					item = (IDashboardItem) itemType.getInstance();
					item.setID(fields[0]);
					item.setDate(-1 != fields[2].indexOf('.') ? StringUtil.fmDateToDate(fields[2]) : (Object) fields[2]);
					item.setShortTitle(0 != fields[1].length() ? fields[1] : item.getFormattedDate());
					item.setData(item.createDataType());
					dbItems.put(item.getID(), item);
					items.add(item);
				} else if ("Vital".equalsIgnoreCase(line[0]) && null != item) {
					String v = line[1];
					VitalsItem vital = new VitalsItem();
					vital.setVitalValues(StringUtil.piece(v, '^', 1), StringUtil.piece(v, '^', 2),
						StringUtil.piece(v, '^', 3), StringUtil.piece(v, '^', 4),
						StringUtil.piece(v, '^', 5), StringUtil.piece(v, '^', 6),
						StringUtil.piece(v, '^', 7), StringUtil.piece(v, '^', 8),
						StringUtil.piece(v, '^', 9));
					((Vector) item.getData()).add(vital);
				}
			} catch (Exception e) {
				// A bad line is logged and parsing goes on with the next one.
				logger.error(e.getMessage(), e);
			}
		}
		return items;
	}
}

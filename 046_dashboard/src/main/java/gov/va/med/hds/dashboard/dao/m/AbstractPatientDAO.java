package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.dashboard.ResolveUserId;
import gov.va.med.hds.dashboard.dao.IPatientListDAO;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.AbstractDashboardPatient;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the patient list DAOs on the M server. The patient list RPC takes
 * [provider, dashboard type, List of list source ids] and answers per patient a line
 * "&lt;patient short id&gt;=id^name^ssn^dob^age" followed by lines "&lt;item short id&gt;=id^id..."
 * with the ids of the patient's open items of that type.
 */
public abstract class AbstractPatientDAO implements IPatientListDAO, IExecutableExtension
{
	/** Item id to the patient it belongs to, from the last lists read. */
	private static Map patientsByItem = Collections.synchronizedMap(new HashMap());

	/** The patient list RPC. */
	protected String dashboardPatientList;
	/** The dashboard type the RPC is asked for. */
	protected String dashboardType;
	/** The menu option (RPC context) of the dashboard. */
	protected String dashboardOptionName;
	/** Item short id to IItemEntry. */
	protected Map itemTypes = new HashMap();
	/** The patient item type. */
	protected IItemEntry patientItem;

	protected IMumps mumps;

	protected Object provider;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception
	{
		mumps = ((IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m"))
			.create(config.getDeclaringExtension().getDeclaringPluginDescriptor());
		ISecurity security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		provider = ResolveUserId.resolveUser(security.getSubject());
	}

	public List getPatients(List listIDs) throws Exception
	{
		List params = new ArrayList(3);
		params.add(provider);
		params.add(dashboardType);
		params.add(new ArrayList(listIDs));
		return parsePatients(mumps.callRPC(dashboardPatientList, params));
	}

	/**
	 * @return the patients of the reply, each with its item ids
	 */
	protected List parsePatients(String reply) throws Exception
	{
		List patients = new ArrayList();
		AbstractDashboardPatient patient = null;
		String[] lines = reply.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String[] line = lines[i].trim().split("=", 2);
			IItemEntry item = (IItemEntry) itemTypes.get(line[0]);
			if (2 != line.length || null == item) {
				continue;
			}
			if (item == patientItem) {
				patient = (AbstractDashboardPatient) patientItem.getInstance();
				patient.setPatientId(StringUtil.piece(line[1], '^', 1));
				patient.setPatientName(StringUtil.piece(line[1], '^', 2));
				patient.setSsn(StringUtil.piece(line[1], '^', 3));
				patient.setDob(StringUtil.piece(line[1], '^', 4));
				patient.setAge(StringUtil.piece(line[1], '^', 5));
				patients.add(patient);
			} else if (null != patient && 0 != line[1].length()) {
				List ids = new ArrayList(Arrays.asList(StringUtil.split(line[1], '^')));
				patient.setItemIds(item.getID(), ids);
				for (int j = 0; j < ids.size(); j++) {
					patientsByItem.put(ids.get(j), patient);
				}
			}
		}
		return patients;
	}

	/**
	 * @return the patient of the item from the lists read, or null
	 */
	public static AbstractDashboardPatient getPatientOfItem(String itemID)
	{
		return (AbstractDashboardPatient) patientsByItem.get(itemID);
	}
}

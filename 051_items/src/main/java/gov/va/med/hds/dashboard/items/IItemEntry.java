package gov.va.med.hds.dashboard.items;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.runtime.IExecutableExtension;

import java.util.List;

/**
 * A dashboard item type, as an extension of "gov.va.med.hds.dashboard.items.itemType"
 * declares it.
 */
public interface IItemEntry
{
	/**
	 * @return a new item of this type (the "itemClass" attribute)
	 */
	public IExecutableExtension getInstance() throws Exception;

	/**
	 * @return the data access object of this type (the "itemDAO" attribute)
	 */
	public IDataAccessObject getItemDAOInstance() throws Exception;

	public String getItemDAO();

	public String getItemShortId();

	public String getName();

	public String getID();

	public String getURL();

	public boolean requiresSignature();

	public String getItemType();

	/**
	 * @return the permission names (never null)
	 */
	public List getPermissions();
}

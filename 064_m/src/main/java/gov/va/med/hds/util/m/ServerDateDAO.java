package gov.va.med.hds.util.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.dao.UtilDaoException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * ServerDateDAO gets the date from the host M system
 */
public class ServerDateDAO implements IServerDateDAO {
    // /////////////////////////////////////////////////////////////////////////
    // STATIC DATA
    // /////////////////////////////////////////////////////////////////////////
    /** The key used to identify the date time rpc. */
    private static final String DATE_TIME_RPC_KEY = "DT";

    // /////////////////////////////////////////////////////////////////////////
    // INSTANCE DATA
    // /////////////////////////////////////////////////////////////////////////
    /** The object used to make the call to the M system. */
    private IMumps mumps;

    /** The parameters to be used in the RPC call. */
    private final List parms = new LinkedList();

    // /////////////////////////////////////////////////////////////////////////
    // INSTANCE METHODS
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Constructor. Creates the parameter list for the date time RPC call.
     */
    public ServerDateDAO() {
        // The single parameter "NOW" is built once here and sent unchanged with every date time
        // call made by getDate.
        parms.add("NOW");
    }

    /**
     * Gets the data for the date on the server.
     * @return the server date, or null if the host m system returned nothing
     * @throws UtilDaoException if the date retrieved from the host m system is
     * incorrectly formatted. A problem making the call to the host m system is
     * rethrown as an Error.
     */
    public Date getDate() throws UtilDaoException {
        Date date = null;
        String result = null;

        try {
            // mumps is only assigned in setInitializationData, so that method must run before
            // getDate is called.
            result = mumps.callRPC(DATE_TIME_RPC_KEY, parms);
        } catch (Exception e) {
            // Any failure of the call is wrapped in an Error, not a UtilDaoException, so callers
            // catching UtilDaoException will not see it.
            throw new Error(e);
        }

        // A null or empty reply gives a null date instead of being parsed.
        if (result != null && result.length() > 0) {
            date = StringUtil.fmDateToDate(result);
        }
        return date;
    }

    // /////////////////////////////////////////////////////////////////////////
    // INTERFACE METHODS
    // /////////////////////////////////////////////////////////////////////////
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName,
            Object data) throws Exception {

        // The M connection is created for this plugin's own descriptor, looked up by PLUGIN_ID.
        IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor(IUtilMConstants.PLUGIN_ID);
        IMumpsFactory factory = (IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m");
        mumps = factory.create(desc);
    }
}

package gov.va.med.hds.util.m;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.ISiteDAO;
import gov.va.med.hds.util.dao.SiteInfoRequestException;
import gov.va.med.hds.util.mumps.StringUtil;

/**
 * This class provides information about the site in which the application is
 * running.
 */
public class SiteDAO implements ISiteDAO {

    // /////////////////////////////////////////////////////////////////////////
    // STATIC DATA
    // /////////////////////////////////////////////////////////////////////////
    private static final char PIECE_DELIMETER = '^';
    /**
     * Piece numbers passed to StringUtil.piece when splitting the '^'-delimited SITE INFO reply;
     * other pieces are not read.
     */
    private static final int DIVISION_PIECE_NUMBER = 2;
    private static final int STATION_ID_PIECE_NUMBER = 3;
    private static final int INTEGRATION_PIECE_NUMBER = 4;

    private static final String SITE_RPC_KEY = "SITE INFO";

    /**
     * Milliseconds checkResultsReceived waits for the reply before giving up.
     */
    private static final int TIME_TO_WAIT_FOR_RPC = 5000;

    // /////////////////////////////////////////////////////////////////////////
    // INSTANCE DATA
    // /////////////////////////////////////////////////////////////////////////

    /** The division name for this site. */
    private String divisionName = null;

    /** The primary station id for this site. */
    private String primaryStationID = null;

    /** The name used in the integration control number for this site. */
    private String integrationName = null;

    /** indicates if the results of the call have been received. */
    private boolean resultsReceived = false;

    /** Stores any exception which occured while making the call. */
    private SiteInfoRequestException callException = null;

    // /////////////////////////////////////////////////////////////////////////
    // INTERFACE METHODS
    // /////////////////////////////////////////////////////////////////////////
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data) throws Exception {

        IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor(IUtilMConstants.PLUGIN_ID);

        IMumps mumps = ((IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m")).create(desc);

        // The reply arrives through this listener rather than as a return value; the getters wait
        // for it in checkResultsReceived.
        mumps.callRPC(SITE_RPC_KEY, new IMumpsListener() {
            public void CallFailed(ICallRequest request, MumpsException e) {
                // The failure is stored before resultsReceived is set, so a woken getter finds
                // callException and rethrows it.
                // notify requires holding the DAO's monitor, the same one checkResultsReceived
                // waits on.
                synchronized (SiteDAO.this) {
                    callException = new SiteInfoRequestException("Call " + request.getCallName() + " failed", e);
                    resultsReceived = true;
                    SiteDAO.this.notify();
                }

            }

            public void CallSucceeded(ICallRequest request, String result) {
                synchronized (SiteDAO.this) {
                    divisionName = StringUtil.piece(result, PIECE_DELIMETER, DIVISION_PIECE_NUMBER);

                    primaryStationID = StringUtil.piece(result, PIECE_DELIMETER, STATION_ID_PIECE_NUMBER);

                    integrationName = StringUtil.piece(result, PIECE_DELIMETER, INTEGRATION_PIECE_NUMBER);
                    // The fields are set before the flag and the notify, so a getter that wakes up
                    // reads the parsed values.
                    resultsReceived = true;
                    SiteDAO.this.notify();
                }
            }
        });
    }

    public String getDivisionName() throws SiteInfoRequestException {
        checkResultsReceived();
        return divisionName;
    }

    public String getPrimaryStationID() throws SiteInfoRequestException {
        checkResultsReceived();
        return primaryStationID;
    }

    public String getIntegrationName() throws SiteInfoRequestException {
        checkResultsReceived();
        return integrationName;
    }

    /**
     * If the reply has not arrived, this waits up to TIME_TO_WAIT_FOR_RPC milliseconds, then
     * checks the outcome. A recorded failure is reported before the timeout check.
     */
    private synchronized void checkResultsReceived() throws SiteInfoRequestException {
        if (!resultsReceived) {
            try {
                long deadline = System.currentTimeMillis() + TIME_TO_WAIT_FOR_RPC;
                long remaining = TIME_TO_WAIT_FOR_RPC;
                while (!resultsReceived && remaining > 0) {
                    this.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                throw new SiteInfoRequestException(e);
            }
        }
        if (callException != null) {
            throw callException;
        }
        // With no failure recorded, a null division or integration name is reported as a timeout.
        // primaryStationID is not checked.
        if (divisionName == null || integrationName == null) {
            throw new SiteInfoRequestException("Call " + SITE_RPC_KEY + " timed out");
        }
    }
}

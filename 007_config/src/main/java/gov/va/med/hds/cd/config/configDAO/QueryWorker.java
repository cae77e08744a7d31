/*
 * Runs one remote call for MConfigDAO on a SwingWorker background thread and turns the call's
 * asynchronous callbacks into a blocking result. construct() makes sure the DAO's connection
 * exists, issues the call, then waits until a callback stores either callResult or queryException.
 * finished() passes the result through the handler and reports a ConfigDAOEvent to the listener.
 * The callbacks notify through dao.worker, so that field must reference this instance, as
 * MConfigDAO.queryWorker sets it before start.
 */
package gov.va.med.hds.cd.config.configDAO;

import gov.va.med.hds.cd.config.ConfigDAOEvent;
import gov.va.med.hds.cd.config.ConfigDAOException;
import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IConfigDAOListener;
import gov.va.med.hds.cd.config.ResultHandlerException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.util.swingworker.SwingWorker;

//==============================================================================
class QueryWorker extends SwingWorker {

    ConfigDAOException queryException;

    String callResult;

    private final ICallRequest request;

    private final IConfigDAOListener listener;

    private final ICallResultHandler handler;

    final MConfigDAO dao;

    //--------------------------------------------------------------------------
    QueryWorker(MConfigDAO dao, ICallRequest request,
            IConfigDAOListener listener, ICallResultHandler handler) {
        this.dao = dao;
        this.request = request;
        this.listener = listener;
        this.handler = handler;
        this.queryException = null;
        this.callResult = null;
    }

    //--------------------------------------------------------------------------
    public synchronized Object construct() {

        try {
            dao.assureMumpsIsCreated();

            dao.mumps.callRPC(request.getCallName(), request.getParams(),
                    new IMumpsListener() {

                        public void CallFailed(ICallRequest request,
                                MumpsException e) {
                            queryException = new ConfigDAOException(e);

                            // notify needs the monitor of the object being notified; dao.worker is
                            // this worker, the same monitor construct() waits on.
                            synchronized (dao.worker) {
                                dao.worker.notify();
                            }
                        }

                        public void CallSucceeded(ICallRequest request,
                                String result) {
                            callResult = result;

                            synchronized (dao.worker) {
                                dao.worker.notify();
                            }
                        }
                    });

            // The call is asynchronous...wait here until the listener
            // notifies us that it is done...
            // An interrupt throws and is wrapped below.
            while (callResult == null && queryException == null) {
                // wait releases the monitor that the synchronized construct() holds, so the
                // callbacks can enter. The loop rechecks both fields, so a callback that finished
                // before this point skips the wait, and a spurious wakeup waits again.
                wait();
            }
        } catch (Exception e) {
            queryException = new ConfigDAOException(e);
        }

        // Null when the call failed; finished() tests queryException first, so get() is only read
        // on success.
        return callResult;
    }

    //--------------------------------------------------------------------------
    public void finished() {

        ConfigDAOEvent configDAOEvent = new ConfigDAOEvent(this, request);
        if (queryException != null) {
            configDAOEvent.setException(queryException);
            listener.callFinished(configDAOEvent);
        } else {
            try {
                configDAOEvent.setResultObject(handler.processResult(get()
                        .toString()));
            } catch (ResultHandlerException e) {
                // A handler failure is reported in the same event, so the listener still receives
                // callFinished.
                queryException = new ConfigDAOException(e);
                configDAOEvent.setException(queryException);
            }
            listener.callFinished(configDAOEvent);
        }
    }
}

package gov.va.med.hds.cd.config.configDAO;

import gov.va.med.hds.cd.config.ConfigDAOEvent;
import gov.va.med.hds.cd.config.ConfigDAOException;
import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IConfigDAO;
import gov.va.med.hds.cd.config.IConfigDAOListener;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterTree;
import gov.va.med.hds.cd.config.ParameterCategoryException;
import gov.va.med.hds.cd.config.ResultHandlerException;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.mumps.StringUtil;
import gov.va.med.hds.util.swingworker.SwingWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MConfigDAO implements IConfigDAO, IDataAccessObject {

    /**
     * Remote Procedure to call for putParameter operations.
     * The remote procedure takes the parameter key and the value lines.
     */
    private static final String PUT_PARAM_RPC_KEY = "PUT PARAM";

    /**
     * Remote Procedure to call for removeParameterCategory.
     * The remote procedure takes the parameter category number
     * as well as the parent parameter category number.
     */
    private static final String REMOVE_PARAM_CAT_RPC_KEY = "REMOVE PARAM CAT";

    /**
     * Remote Procedure to call for deleteParameterCategory
     * Currently, the remote procedure takes the parameter category number, 
     * as well as a BOOLEAN 
     * parameter that determines whether or not all sub-categories should be 
     * removed from the database as well.
     */
    private static final String DELETE_PARAM_CAT_RPC_KEY = "DELETE PARAM CAT";

    /**
     * Remove a parameter from the list of parameters that are associated with the given category 
     */
    private static final String REMOVE_PARAM_FROM_CAT_RPC_KEY = "REMOVE PARAM FROM CAT";

    /**
     * Insert a parameter into the list of parameters associated with the given parameter category
     */
    private static final String ADD_PARAM_TO_CAT_RPC_KEY = "ADD PARAM CAT";

    /**
     * Remote Procedure to call for insertParameterCategory.
     * The remote procedure takes a map of the category's fields,
     * including the parent parameter category number.
     */
    private static final String INSERT_PARAM_CAT_RPC_KEY = "INSERT PARAM CAT";

    /**
     * Remote Procedure to call for updateParameterCategory.
     * The remote procedure takes a map of the category's fields,
     * including the parameter category number.
     */
    private static final String UPDATE_PARAM_CAT_RPC_KEY = "UPDATE PARAM CAT";

    private IMumpsFactory mConn = null;

    private IConfiguration configuration;
    // TODO - make this a vector just in case reentrancy becomes a problem
    SwingWorker worker;

    IMumps mumps = null;

    private IRuntimeContext runtime;
    private IConfigurationElement config;

    public void setInitializationData(IRuntimeContext runtime,
            IConfigurationElement config, String propertyName, Object data)
            throws Exception {
        this.runtime = runtime;
        this.config = config;
    }

    /**
     * Creates the connection on first use and reuses it afterwards. setInitializationData must
     * have run first: a null runtime throws here and is wrapped. If creation fails, mumps stays
     * null and the next call tries again.
     */
    final void assureMumpsIsCreated() throws ConfigDAOException {
        // Mumps already initialized...successful short circuit here...
        if (mumps != null) {
            return;
        }

        try {
            IPluginDescriptor desc = runtime.getPluginRegistry()
                    .getPluginDescriptor("gov.va.med.hds.cd.config.core");
            mumps = ((IMumpsFactory) runtime
                    .getPluginInstance("gov.va.med.hds.cd.m")).create(desc);
        } catch (Exception e) {
            throw new ConfigDAOException(e);
        }
    }

    /**
     * Saving a tree means updating from its root, which walks the subcategories through
     * updateParameterCategory.
     */
    public void putParameterTree(IParameterTree parameterTree)
            throws ConfigDAOException {
        IParameterCategory parameterRoot = (IParameterCategory) parameterTree.getRoot();
        updateParameterCategory(parameterRoot);
    }

    /**
     * Inserts the given parameter category as a child of the given parent category.
     * NOTE: This method recurses down into sub-categories as well, performing
     * inserts at all necessary levels.
     */
    public void insertParameterCategory(IParameterCategory pc,
            IParameterCategory parent) throws ConfigDAOException {

        assureMumpsIsCreated();

        int scSeq;

        List children = pc.children();

        // Prepare the sub-categories...
        Iterator scIt = children.iterator();
        HashMap pcMap = new HashMap();
        scSeq = 0;

        IParameterCategory subCat;
        while (scIt.hasNext()) {
            subCat = (IParameterCategory) scIt.next();
            // Leaf children are skipped: they get no "3^n" entry and are not inserted.
            if (subCat.isLeaf()) {
                continue;
            }

            // Recurse down into inserting children...
            insertParameterCategory(subCat, pc);

            // The sequence counts only non-leaf children, starting at 1. For children [leaf, B,
            // C], B gets "3^1^.01"="1" and C gets "3^2^.01"="2".
            scSeq++;
            pcMap.put("3^" + scSeq + "^.01", Integer.toString(scSeq));
            // Ids greater than zero are sent with a leading backtick. Otherwise the value is the
            // empty string.
            pcMap.put("3^" + scSeq + "^.02",
                    subCat.getId() > 0
                            ? ("`" + Long.toString(subCat.getId()))
                            : "");
        }

        // Prepare the parameters...
        ArrayList callParams = new ArrayList();

        pcMap.put(".01", pc.getFullName());
        pcMap.put(".02", pc.getPluginId());
        pcMap.put(".03", pc.getName());
        pcMap.put(".04",
                parent != null && parent.getId() > 0
                        ? ("`" + Long.toString(parent.getId()))
                        : "");
        pcMap.put(".05", Boolean.toString(pc.isPackageRoot()));
        pcMap.put("1", pc.getPreferencePage());

        // The cast requires parameters() to return a TreeMap, or a ClassCastException follows.
        // Entries are numbered in the map's key order, starting at "2^1".
        Map pars = (TreeMap) pc.parameters();
        int pCnt = 0;
        Iterator keysIt = pars.keySet().iterator();
        while (keysIt.hasNext()) {
            IParameter parameter = (IParameter) pars.get(keysIt.next());

            pCnt++;

            pcMap.put("2^" + pCnt + "^.01", parameter.getName());
            pcMap.put("2^" + pCnt + "^.02",
                    parameter.getId() > 0
                            ? ("`" + Long.toString(parameter.getId()))
                            : "");
        }

        callParams.add(pcMap);

        String result = null;

        try {
            result = mumps.callRPC(INSERT_PARAM_CAT_RPC_KEY, callParams);

            // Piece 1 of the reply is a status, where any value above zero means failure and piece
            // 2 holds the message. For "0^1234", the category id becomes 1234. A non-numeric
            // status throws NumberFormatException, which the catch below wraps.
            if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0) {
                throw new ConfigDAOException(
                        new StringBuffer()
                                .append(
                                        "Remote Procedure XHD INSERT PARAMETER CATEGORY failed with message: ")
                                .append(StringUtil.piece(result, '^', 2))
                                .toString());
            }
            // On success, piece 2 must parse as a long. The category is marked persistent only
            // after its id is set.
            pc.setId(Long.parseLong(StringUtil.piece(result, '^', 2)));
            pc.setPersistent(true);
        } catch (Exception e) {
            // This also catches the failure exception thrown above, so callers receive it as the
            // cause of a new ConfigDAOException.
            throw new ConfigDAOException(e);
        }
    }

    /**
     * Add a parameter to an existing parameter category
     * Simple Usage of the "ADD PARAM CAT" RPC callName...this
     * rpc just does one very small thing...add a single parameter to a single parameter category.
     */
    public void addParameterToCategory(IParameter parameter,
            IParameterCategory pc) throws ConfigDAOException {
        assureMumpsIsCreated();

        HashMap pcMap = new HashMap();
        ArrayList callParams = new ArrayList();

        // A parameter whose key is already in the category is rejected before any remote call.
        if (pc.getParameter(parameter.getKey()) != null) {
            throw new ConfigDAOException("Parameter "
                    + parameter + " is already part of " + pc);
        }

        int pCnt = 0;
        // The new entry takes the slot after the existing parameters. With 3 parameters, the keys
        // are "2^4^.01" and "2^4^.02". The parameter is not added to pc locally.
        pCnt = pc.parameters().size() + 1;

        // Unlike the insert, this map names the target category by its id under "IEN" and carries
        // only the new parameter.
        pcMap.put("IEN", Long.toString(pc.getId()));
        pcMap.put("2^" + pCnt + "^.01", parameter.getName());
        pcMap.put("2^" + pCnt + "^.02",
                parameter.getId() > 0
                        ? ("`" + Long.toString(parameter.getId()))
                        : "");
        callParams.add(pcMap);

        String result = null;

        try {
            result = mumps.callRPC(ADD_PARAM_TO_CAT_RPC_KEY, callParams);

            if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0) {
                throw new ConfigDAOException(
                        new StringBuffer()
                                .append(
                                        "Remote Procedure XHD ADD PARAMETER TO CATEGORY failed with message: ")
                                .append(StringUtil.piece(result, '^', 2))
                                .toString());
            }
        } catch (Exception e) {
            throw new ConfigDAOException(e);
        }
    }

    /**
     * Remove a parameter from the given category.
     * 
     * @param parameter - the parameter to remove from the category 
     * @param pc - the parameter category
     */
    public void removeParameterFromCategory(IParameter parameter,
            IParameterCategory pc) throws ConfigDAOException {
        assureMumpsIsCreated();

        ArrayList callParams = new ArrayList();

        // Arguments are positional: parameter id first, then category id.
        callParams.add(Long.toString(parameter.getId()));
        callParams.add(Long.toString(pc.getId()));
        String result = null;

        try {
            result = mumps
                    .callRPC(REMOVE_PARAM_FROM_CAT_RPC_KEY, callParams);

            if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0) {
                throw new ConfigDAOException(
                        new StringBuffer()
                                .append(
                                        "Remote Procedure XHD REMOVE PARAM FROM CAT failed with message: ")
                                .append(StringUtil.piece(result, '^', 2))
                                .toString());
            }
        } catch (Exception e) {
            throw new ConfigDAOException(e);
        }
    }

    /**
     * Update the given parameterCategory. 
     * <br>
     * Note: a sub-category flagged as isMarkedForRemoval() is deleted and
     * left out of the update; a sub-category that is not yet persisted is
     * inserted first. A category flagged for
     * removal is deleted, and a category not yet persisted is inserted.
     */
    public void updateParameterCategory(IParameterCategory pc)
            throws ConfigDAOException {

        assureMumpsIsCreated();

        int scSeq;

        List children = pc.children();

        // Prepare the sub-categories...
        Iterator scIt = children.iterator();
        HashMap pcMap = new HashMap();
        scSeq = 0;

        IParameterCategory subCat;
        // Children are visited in list order. Entries are numbered only for children that are not
        // removed.
        while (scIt.hasNext()) {
            subCat = (IParameterCategory) scIt.next();
            if (subCat.isMarkedForRemoval()) {
                if (subCat.isPersistent() && subCat.getId() > 0) {
                    deleteParameterCategory(subCat, true);
                }
                continue;
            }

            // Persist the sub category if necessary (a new parent inserts its children itself)...
            if ((!subCat.isPersistent() || subCat.getId() <= 0)
                    && pc.isPersistent() && pc.getId() > 0) {
                insertParameterCategory(subCat, pc);
            }

            scSeq++;

            pcMap.put("3^" + scSeq + "^.01", Integer.toString(scSeq));
            pcMap.put("3^" + scSeq + "^.02",
                    subCat.getId() > 0
                            ? ("`" + Long.toString(subCat.getId()))
                            : "");
        }

        // Prepare the parameters...
        if (pc.isMarkedForRemoval()) {
            // Fairly simple...just delete this category!
            deleteParameterCategory(pc, true);
            return;
        } else if (!pc.isPersistent() || pc.getId() <= 0) {
            // The insert builds its own map, so the subcategory entries gathered above are not
            // used on this path.
            insertParameterCategory(pc, pc.getParent());
        } else {
            ArrayList callParams = new ArrayList();

            pcMap.put("IEN", Long.toString(pc.getId()));
            pcMap.put(".01", pc.getFullName());
            pcMap.put(".02", pc.getPluginId());
            pcMap.put(".03", pc.getName());
            // This reads the stored parent id, while the insert reads the id of the parent object
            // passed in.
            pcMap.put(".04",
                    pc.getParentId() > 0
                            ? ("`" + Long.toString(pc.getParentId()))
                            : "");
            pcMap.put(".05", Boolean.toString(pc.isPackageRoot()));
            pcMap.put("1", pc.getPreferencePage());

            Map pars = (TreeMap) pc.parameters();
            int pCnt = 0;
            Iterator keysIt = pars.keySet().iterator();
            while (keysIt.hasNext()) {
                IParameter parameter = (IParameter) pars.get(keysIt.next());

                pCnt++;

                pcMap.put("2^" + pCnt + "^.01", parameter.getName());
                pcMap.put("2^" + pCnt + "^.02",
                        parameter.getId() > 0
                                ? ("`" + Long.toString(parameter.getId()))
                                : "");
            }

            callParams.add(pcMap);

            String result = null;

            try {
                result = mumps.callRPC(UPDATE_PARAM_CAT_RPC_KEY, callParams);

                if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0) {
                    throw new ConfigDAOException(
                            new StringBuffer()
                                    .append(
                                            "Remote Procedure XHD UPDATE PARAMETER CATEGORY failed with message: ")
                                    .append(StringUtil.piece(result, '^', 2))
                                    .toString());
                }
            } catch (Exception e) {
                throw new ConfigDAOException(e);
            }
        }
    }

    /**
     * Delete the parameterCategory, and optionally its sub-categories, from the database.
     */
    public void deleteParameterCategory(IParameterCategory pc,
            boolean deleteSubCategories) throws ConfigDAOException {
        assureMumpsIsCreated();

        ArrayList callParams = new ArrayList();

        callParams.add(Long.toString(pc.getId()));
        // The remote procedure takes the subcategory flag as "1" or "0".
        callParams.add(deleteSubCategories ? "1" : "0");
        String result = null;

        try {
            result = mumps.callRPC(DELETE_PARAM_CAT_RPC_KEY, callParams);

            if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0) {
                throw new ConfigDAOException(
                        new StringBuffer()
                                .append(
                                        "Remote Procedure XHD DELETE PARAMETER CATEGORY failed with message: ")
                                .append(StringUtil.piece(result, '^', 2))
                                .toString());
            }
            // pc's id is replaced by piece 2 of the reply, which must parse as a long.
            pc.setId(Long.parseLong(StringUtil.piece(result, '^', 2)));
        } catch (Exception e) {
            throw new ConfigDAOException(e);
        }
    }

    /**
     * Remove the parameterCategory from its parent category.
     */
    public void removeParameterCategory(IParameterCategory pc)
            throws ParameterCategoryException, ConfigDAOException {
        IParameterCategory parent;

        // A root category has no parent, and the overload then throws ParameterCategoryException.
        parent = pc.getParent();

        removeParameterCategory(pc, parent);
    }

    public void removeParameterCategory(IParameterCategory pc,
            IParameterCategory parent) throws ParameterCategoryException,
            NumberFormatException, ConfigDAOException {

        // The connection is created even when the parent check below fails.
        assureMumpsIsCreated();

        ArrayList callParams = new ArrayList();

        if (parent == null) {
            throw new ParameterCategoryException("Parameter Category "
                    + pc.getName() + " has no parent, "
                    + "and so cannot be removed.");
        }

        // Arguments are positional: category id first, then parent id.
        callParams.add(Long.toString(pc.getId()));
        callParams.add(Long.toString(parent.getId()));
        String result = null;

        try {
            result = mumps.callRPC(REMOVE_PARAM_CAT_RPC_KEY, callParams);

            if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0) {
                throw new ConfigDAOException(
                        new StringBuffer()
                                .append(
                                        "Remote Procedure XHD REMOVE PARAMETER CATEGORY failed with message: ")
                                .append(StringUtil.piece(result, '^', 2))
                                .toString());
            }
            pc.setId(Long.parseLong(StringUtil.piece(result, '^', 2)));
        } catch (Exception e) {
            throw new ConfigDAOException(e);
        }
    }

    public void putParameter(String key, String value)
            throws ConfigDAOException {
        assureMumpsIsCreated();

        ArrayList callParams = new ArrayList();
        String error = null;

        // Split the value into separate lines...
        ArrayList val = new ArrayList();
        // split drops trailing empty lines: "a\nb\n" gives ["a","b"], while "" gives one empty
        // line. A carriage return stays at the end of its line. A null value throws
        // NullPointerException here, outside the try, so it is not wrapped.
        val.addAll(Arrays.asList(value.split("\n")));

        callParams.add(key);
        callParams.add(val);

        try {
            error = mumps.callRPC(PUT_PARAM_RPC_KEY, callParams);

            if (Integer.parseInt(StringUtil.piece(error, '^', 1)) > 0) {
                throw new ConfigDAOException(
                        new StringBuffer()
                                .append(
                                        "Remote Procedure XHD PUT PARAMETER failed with message: ")
                                .append(StringUtil.piece(error, '^', 2))
                                .toString());
            }
        } catch (Exception e) {
            throw new ConfigDAOException(e);
        }
    }

    public void setConfiguration(IConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * The listener is called once on every path: on failure, on success, or at once if the call
     * cannot be started.
     */
    public void query(final ICallRequest request,
            final ICallResultHandler handler,
            final IConfigDAOListener listener) {
        try {
            assureMumpsIsCreated();
            mumps.callRPC(request.getCallName(), request.getParams(),
                    new IMumpsListener() {
                        // Here "this" is the anonymous IMumpsListener, so it is the event source.
                        // The setup-failure event below uses the DAO as its source instead.
                        ConfigDAOEvent configDAOEvent = new ConfigDAOEvent(
                                this, request);

                        public void CallFailed(ICallRequest request,
                                MumpsException e) {
                            configDAOEvent.setException(new ConfigDAOException(
                                    e));
                            listener.callFinished(configDAOEvent);
                        }

                        public void CallSucceeded(ICallRequest request,
                                String result) {
                            try {
                                // Only ResultHandlerException from the handler ends up on the
                                // event. Other runtime exceptions thrown by the handler are not
                                // caught here.
                                configDAOEvent.setResultObject(handler
                                        .processResult(result));
                            } catch (ResultHandlerException e) {
                                configDAOEvent.setException(e);
                            }
                            listener.callFinished(configDAOEvent);
                        }
                    });
        } catch (Exception e) {
            ConfigDAOEvent configDAOEvent = new ConfigDAOEvent(this, request);
            configDAOEvent.setException(e);
            listener.callFinished(configDAOEvent);
        }

    }

    /**
     * Unlike query, the call runs through a SwingWorker, and the listener is notified from
     * finished().
     */
    public void queryWorker(final ICallRequest request,
            final ICallResultHandler handler,
            final IConfigDAOListener listener) {

        // start the swingworker task...
        worker = new QueryWorker(this, request, listener, handler);
        worker.start();
    }
}

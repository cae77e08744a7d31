/*
 * Loads one plugin's parameter values from the server and keeps them in memory for lookups and
 * edits. The constructor gets the DAO registry, security service, user info and configuration DAO,
 * then sends an asynchronous GET CONFIGURATION query for the plugin ID. When the call finishes,
 * ConfigurationCallListener either reports the failure or installs the returned category tree,
 * fills the lookup maps through buildProjection and fires configurationReady. Three maps share
 * state: projectionMap maps short key to value, indexMap maps short key to full key, and catMap
 * maps full key to its owning category. All listener kinds live in one EventListenerList, each
 * keyed by its interface class.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigDAOEvent;
import gov.va.med.hds.cd.config.ConfigDAOException;
import gov.va.med.hds.cd.config.ConfigurationChangeEvent;
import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IConfigDAO;
import gov.va.med.hds.cd.config.IConfigDAOListener;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationChangeListener;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterChangeListener;
import gov.va.med.hds.cd.config.IParameterTree;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.ParameterCategoryException;
import gov.va.med.hds.cd.config.ParameterChangeEvent;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.security.CouldNotCreateUserInfoException;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

/**
 * Holds the representation of the parameter values maintained on the CD Server for a client
 * plugin. Modifications made through <code>putParameter()</code> are persisted through the
 * configuration DAO, and interested elements are notified through registered
 * {@link gov.va.med.hds.cd.config.IParameterChangeListener}s.
 */

public class Configuration
        implements
            IConfiguration,
            IConfigurationChangeListener {

    /**
     * Configuration VistA RPC Key.
     */
    private static final String GET_CONFIGURATION_RPC_KEY = "GET CONFIGURATION";

    /**
     * Event Listener List.
     */
    private EventListenerList configurationListeners = new EventListenerList();

    /**
     * Configuration Config DAO reference.
     */
    private IConfigDAO configDAO;

    /**
     * Full page projection of Parameter Tree.
     */
    private Map projectionMap = new HashMap();

    /**
     * Maps ez key to full key.
     */
    private Map indexMap = new HashMap();

    /**
     * Maps full key to its Category.
     */
    private Map catMap = new HashMap();

    /**
     * Configuration runtime reference.
     */
    private IRuntimeContext runtime;

    /**
     * Configuration DAORegistry reference.
     */
    private IDaoRegistry daoRegistry;

    /**
     * Configuration Security reference.
     */
    private ISecurity security;

    /**
     * Configuration User reference.
     */
    private IUserInfo userInfo;

    /**
     * Configuration plug-in ID.
     */
    private String pluginID = "";

    /**
     * Configuration call handler.
     */
    private ConfigurationCallHandler configurationCallHandler;

    /**
     * Configuration call handler.
     */
    private ConfigurationCallHandler mutableConfigurationCallHandler;

    /**
     * Configuration Parameter tree.
     */
    protected IParameterTree parameterTree;

    /**
     * Configuration Parameter Category root.
     */
    protected IParameterCategory parameterRoot;

    /**
     * Configuration's mutable parameter tree.
     */
    protected IParameterTree mutableParameterTree = null;

    /**
     * Configuration's mutable parameter root.
     */
    protected IParameterCategory mutableParameterRoot = null;



    /**
     * Configuration
     *
     * @param pluginID
     * @param runtime
     * @param crl
     * @throws ConfigurationException
     */
    Configuration(final String pluginID, final IRuntimeContext runtime,
            final IConfigurationReadyListener crl) throws ConfigurationException {

        // Set runtime first, because the plugin lookups below go through it.
        this.runtime = runtime;
        this.pluginID = pluginID;


        /* Get a reference to the DAO Registry */
        try {
            // Any failure to start or find the registry plugin is wrapped in
            // ConfigurationException, so construction fails and no instance is returned.
            this.daoRegistry =
                    (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        } catch (PluginStartupException e) {
            throw new ConfigurationException(e);
        } catch (PluginNotFoundException e) {
            throw new ConfigurationException(e);
        }

        /* Get a reference to the Security utility */
        try {
            this.security =
                    (ISecurity) this.runtime.getPluginInstance("gov.va.med.hds.cd.security");
            try {
                // User info is fetched once here and handed out later by getUserInfo.
                this.userInfo = security.getUserInfo();
            } catch (CouldNotCreateUserInfoException e) {
                throw new ConfigurationException(e);
            }

        } catch (PluginStartupException e) {
            throw new ConfigurationException(e);
        } catch (PluginNotFoundException e) {
            throw new ConfigurationException(e);
        }

        /* Get a reference to the Configuration DAO Implementation */
        try {
            // As with the plugin lookups above, any failure here is logged and aborts
            // construction.
            this.configDAO =
                    (IConfigDAO) daoRegistry.getDAO("gov.va.med.hds.cd.config.IConfigDAO");

            // Gives the DAO a back-reference to this configuration before any query is sent
            // through it.
            configDAO.setConfiguration(this);

        } catch (Exception e) {
            /* For just such problems we have logging facilities */
            this.runtime.getLogger(this.getClass()).error(
                    "Unable to get reference to instance of "
                            + IConfigDAO.class.getName(),
                    e);
            throw new ConfigurationException(e);
        }
        // The ready listener is registered before the query below, so it is already in the list
        // when the call listener fires configurationReady or configurationCallFailed.
        addConfigurationReadyListener(crl);

        /*
         * Now go get this Configuration's Configuration from the external source - in this case
         * this is most likely the CD Server
         */
        List params = new ArrayList();
        // The query's only argument is this plugin's ID.
        params.add(pluginID);

        // The handler turns the raw call result into the root parameter category that callFinished
        // later receives as the result object.
        this.configurationCallHandler = new ConfigurationCallHandler(this);

        // The result arrives through ConfigurationCallListener.callFinished. Until then the maps
        // are empty, getParameterValue returns null and getParameter throws
        // NonExistentParameterException.
        configDAO.query(new CallRequest(GET_CONFIGURATION_RPC_KEY, params),
                this.configurationCallHandler, new ConfigurationCallListener());

    }



    /**
     * Builds Fast Projection of Parameter Tree.
     *
     * @param pCat IParameterCategory
     */
    void buildProjection(final IParameterCategory pCat) {

        // A null category adds nothing and ends that branch of the recursion.
        if (pCat == null) {
            return;
        }


        // Visits this category's own parameters before any child, so a child that reuses a short
        // key overwrites the parent's entry in projectionMap and indexMap.
        for (Iterator keyIt = pCat.parameters().keySet().iterator(); keyIt.hasNext();) {

            String fullKey = (String) keyIt.next();
            // The short key is the first '^'-delimited piece of the full key; for a full key
            // "ABC^1^2" it is "ABC". Two full keys with the same first piece collapse to one short
            // key, and the last one visited wins.
            String ezKey = StringUtil.piece(fullKey, '^', 1);
            String value = pCat.getParameterValue(fullKey);


            projectionMap.put(ezKey, value);
            indexMap.put(ezKey, fullKey);
            // Maps are keyed by full key, so getParameter and putParameter can reach the category
            // that owns a short key in two steps.
            catMap.put(fullKey, pCat);
        }

        for (Iterator scIt = pCat.children().iterator(); scIt.hasNext();) {
            // The cast requires each child to be a ParameterCategory instance.
            IParameterCategory subCat = (ParameterCategory) scIt.next();
            if (subCat != null) {
                buildProjection(subCat);
            }
        }
    }


    /** {@inheritDoc} */
    public void addConfigurationChangeListener(
            final IConfigurationChangeListener iConfigurationListener) {

        // Listeners are grouped by this exact class, so add and remove must use the same key.
        configurationListeners.add(
                IConfigurationChangeListener.class, iConfigurationListener);
    }


    /** {@inheritDoc} */
    public void removeConfigurationChangeListener(
            final IConfigurationChangeListener iConfigurationListener) {

        configurationListeners.remove(
                IConfigurationChangeListener.class, iConfigurationListener);
    }


    /** {@inheritDoc} */
    public void addParameterChangeListener(final IParameterChangeListener pcl) {

        // Parameter listeners share the same list but sit under their own class key, so
        // getListeners returns only this kind.
        configurationListeners.add(
                IParameterChangeListener.class, pcl);
    }


    /** {@inheritDoc} */
    public void removeParameterChangeListener(final IParameterChangeListener pcl) {

        configurationListeners.remove(
                IParameterChangeListener.class, pcl);
    }


    /**
     * Fire Configuration Changed.
     *
     * @param subject ParameterCategory
     * @param object ParameterCategory
     * @param verb int
     */
    protected void fireConfigurationChanged(final IParameterCategory subject,
            final IParameterCategory object, final int verb) {

        // Guaranteed to return a non-null array
        EventListener[] ccl = configurationListeners.getListeners(
                IConfigurationChangeListener.class);

        // With no listeners, no event object is built.
        if (ccl.length == 0) {
            return;
        }
        // One event instance is shared by every listener in this pass.
        ConfigurationChangeEvent ccevent = new ConfigurationChangeEvent(this, subject, object, verb);
        for (int i = 0; i < ccl.length; i++) {
            IConfigurationChangeListener listener = (IConfigurationChangeListener) ccl[i];
            // A listener that throws stops the loop, and the listeners after it are not notified.
            listener.configurationChanged(ccevent);
        }
    }


    /**
     * Fire Parameter Changed.
     *
     * @param modParam IParameter
     */
    protected void fireParameterChanged(final IParameter modParam) {

        // Guaranteed to return a non-null array
        EventListener[] pcl =
                configurationListeners.getListeners(
                        IParameterChangeListener.class);
        if (pcl.length == 0) {
            return;
        }
        ParameterChangeEvent pcevent = new ParameterChangeEvent(this, modParam);
        for (int i = 0; i < pcl.length; i++) {
            IParameterChangeListener listener = (IParameterChangeListener) pcl[i];
            listener.parameterChanged(pcevent);
        }
    }


    /** {@inheritDoc} */
    public void addConfigurationReadyListener(final IConfigurationReadyListener crl) {

        configurationListeners.add(
                IConfigurationReadyListener.class, crl);
    }


    /** {@inheritDoc} */
    public void removeConfigurationReadyListener(final IConfigurationReadyListener crl) {

        configurationListeners.remove(
                IConfigurationReadyListener.class, crl);
    }


    /**
     * Fire Configuration Ready.
     */
    protected void fireConfigurationReady() {

        // Guaranteed to return a non-null array
        EventListener[] crl =
                configurationListeners.getListeners(
                        IConfigurationReadyListener.class);
        if (crl.length == 0) {
            return;
        }
        ConfigurationReadyEvent crevent = new ConfigurationReadyEvent(this);
        for (int i = 0; i < crl.length; i++) {
            IConfigurationReadyListener listener = (IConfigurationReadyListener) crl[i];
            listener.configurationReady(crevent);
        }
    }


    /**
     * Fire Configuration Call Failed.
     *
     * @param configurationException ConfigurationException
     */
    protected void fireConfigurationCallFailed(
            final ConfigurationException configurationException) {

        // Guaranteed to return a non-null array
        EventListener[] crl =
                configurationListeners.getListeners(
                        IConfigurationReadyListener.class);
        if (crl.length == 0) {
            return;
        }
        // Failures go to the same ready listeners through configurationCallFailed, with the
        // exception passed directly instead of an event.
        for (int i = 0; i < crl.length; i++) {
            IConfigurationReadyListener listener = (IConfigurationReadyListener) crl[i];
            listener.configurationCallFailed(configurationException);
        }
    }


    /**
     * Configuration Changed.
     *
     * @param cce ConfigurationChangeEvent
     */
    public void configurationChanged(final ConfigurationChangeEvent cce) {
    }

    /**
     * Get Parameter Tree.
     *
     * @return IParameterTree
     */

    public IParameterTree getParameterTree() {
        if (parameterTree == null) {
            // If the root is still null, getParameterRoot creates a placeholder root and a tree
            // for it, and the next line wraps that same root in a new tree.
            parameterRoot = getParameterRoot();
            parameterTree = new ParameterTree(parameterRoot);
        }
        return parameterTree;
    }


    /**
     * Get Parameter Root.
     *
     * @return IParameterCategory
     */
    public IParameterCategory getParameterRoot() {
        if (parameterRoot == null) {
            // Placeholder root and tree, shown until callFinished replaces both fields with the
            // server's result.
            parameterRoot = new ParameterCategory("Retrieving data...", this);
            parameterTree = new ParameterTree(parameterRoot);
        }

        return parameterRoot;
    }

    /** {@inheritDoc} */
    public void commitChanges() throws ConfigDAOException {
        // Sends the whole current tree through the DAO, as last set by callFinished,
        // getParameterTree or getParameterRoot.
        configDAO.putParameterTree(this.parameterTree);
    }

    /** {@inheritDoc} */
    public void removeParameterCategory(final IParameterCategory pc)
            throws ConfigurationException {
        try {
            configDAO.removeParameterCategory(pc);
            // Fired only after the DAO removal returns normally, with a null subject, the removed
            // category as object and verb 2.
            fireConfigurationChanged(null, pc, 2);
        } catch (ParameterCategoryException e) {
            // Only the message text of the DAO or category exception is carried into the
            // ConfigurationException.
            throw new ConfigurationException("Configuration Exception: " + e.getMessage());
        } catch (ConfigDAOException e) {
            throw new ConfigurationException("Configuration Exception: " + e.getMessage());
        }

    }

    /** {@inheritDoc} */
    public String getParameterValue(final String ezKey) {
        // Returns null for a short key that is unknown or not yet loaded.
        return (String) this.projectionMap.get(ezKey);
    }

    /** {@inheritDoc} */
    public void putParameter(final String ezKey, final String value)
            throws NonExistentParameterException, ConfigurationException {
        // For an unknown short key, indexMap returns null, catMap.get(null) also returns null, and
        // the check below throws.
        String fullKey = (String) indexMap.get(ezKey);
        IParameterCategory pCat = (ParameterCategory) catMap.get(fullKey);
        if (pCat == null) {
            throw new NonExistentParameterException("Parameter Category for " + ezKey
                    + " not defined on Server");
        }
        // The cached value and the category are changed before the DAO write. If the DAO throws,
        // the local values stay changed and no change event is fired.
        this.projectionMap.put(ezKey, value);
        pCat.putParameter(fullKey, value);
        try {
            configDAO.putParameter(fullKey, value);
            // Reads the parameter back from its category so listeners get the parameter object and
            // not the raw string. A lookup failure here is rethrown as ConfigurationException.
            IParameter modParam = getParameter(ezKey);
            fireParameterChanged(modParam);
        } catch (ConfigDAOException e) {
            throw new ConfigurationException("Configuration Exception: " + e.getMessage());
        } catch (NonExistentParameterException nPe) {
            throw new ConfigurationException("Configuration Exception: " + nPe.getMessage());
        }
    }


    /** {@inheritDoc} */
    public void putParameter(final IParameter parameter) throws ConfigurationException {

        // Finds the owning category from the first '^' piece of the parameter's full key, the same
        // short-key form that buildProjection stores.
        IParameterCategory pCat =
                this.getCategoryForParameter(StringUtil.piece(parameter.getKey(), '^', 1));
        // The instanceof test is false only when no category was found, because pCat is already
        // typed as IParameterCategory.
        if (!(pCat instanceof IParameterCategory)) {
            throw new ConfigurationException("Category not found for Parameter: "
                    + parameter.getName());
        }
        // Updates the category before the DAO write; unlike the key/value overload, projectionMap
        // is not touched here.
        pCat.putParameter(parameter);
        try {
            configDAO.putParameter(parameter.getKey(), parameter.getValue());
            fireParameterChanged(parameter);
        } catch (ConfigDAOException e) {
            throw new ConfigurationException("Configuration Exception: " + e.getMessage());
        }
    }

    /** {@inheritDoc} */
    public IParameterCategory getCategoryForParameter(final String ezKey) {
        // Returns null when the short key was never loaded.
        String fullKey = (String) indexMap.get(ezKey);
        return (ParameterCategory) catMap.get(fullKey);
    }

    /** {@inheritDoc} */
    public int getListenerCount(final Class type) {
        // Counts only the listeners registered under the given class key.
        return configurationListeners.getListenerCount(type);
    }


    /** {@inheritDoc} */
    public IParameter getParameter(final String ezKey) throws NonExistentParameterException {

        String fullKey = (String) indexMap.get(ezKey);
        // A null category here means the short key has no loaded parameter.
        IParameterCategory pCat = (ParameterCategory) catMap.get(fullKey);
        if (pCat == null) {
            throw new NonExistentParameterException("Parameter not defined on Server");
        }
        return pCat.getParameter(fullKey);
    }

    /** {@inheritDoc} */
    public void updateParameterCategory(final IParameterCategory parameterCategory)
            throws ConfigDAOException {
        // Passes the update straight to the DAO; no configuration-change event is fired here,
        // unlike removeParameterCategory.
        configDAO.updateParameterCategory(parameterCategory);
    }

    /** {@inheritDoc} */
    public void insertParameterCategory(final IParameterCategory pc, final IParameterCategory parent)
            throws ConfigDAOException {
        // Inserts under the given parent through the DAO only, also without firing an event.
        configDAO.insertParameterCategory(pc, parent);
    }

    /** {@inheritDoc} */
    public IUserInfo getUserInfo() {
        return userInfo;
    }

    /** {@inheritDoc} */
    public String toString() {
        // The plugin ID is the text form of this configuration.
        return this.pluginID;
    }

    /**
     * Configuration Call Listener.
     */
    class ConfigurationCallListener implements IConfigDAOListener {

        /** {@inheritDoc} */
        public void callFinished(final ConfigDAOEvent configDAOEvent) {

            // On failure the tree, the root and the maps are left as they were, and ready
            // listeners get configurationCallFailed.
            if (configDAOEvent.getException() != null) {
                fireConfigurationCallFailed(new ConfigurationException(
                        configDAOEvent.getException()));
            } else {
                // The root, the tree and the projection maps are all set before the ready event,
                // so listeners can read values as soon as they are notified. buildProjection adds
                // to the maps without clearing them first.
                parameterRoot = (IParameterCategory) configDAOEvent.getResultObject();
                parameterTree = new ParameterTree(parameterRoot);
                buildProjection(parameterRoot);
                fireConfigurationReady();
            }


        }

    }

}

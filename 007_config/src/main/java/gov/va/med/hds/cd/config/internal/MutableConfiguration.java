/*
 * MutableConfiguration loads one plugin's editable parameter tree through a config DAO, keeps flat
 * lookup maps keyed by short parameter keys, and writes edits back through the same DAO. The
 * constructor gets the DAO registry, security and user info, registers the ready listener, then
 * issues the "GET MUTABLE CONFIGURATION" query. MutableConfigurationCallListener receives the
 * result, installs the root and tree, fills the maps and fires the ready event. Reads and writes
 * by short key resolve through indexMap to a full key and through catMap to the owning category.
 * The TreeModelListener callbacks turn Swing tree edits into DAO inserts, removals and persists.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Configuration class that can be modified and persisted back to the database.
 */
public class MutableConfiguration
implements IConfiguration, TreeModelListener {

	/**
	 * One EventListenerList holds all three listener kinds, keyed by their interface class, and
	 * each fire method pulls out only its own kind.
	 */
	private EventListenerList configurationListeners = new EventListenerList();
	private IConfigDAO configDAO;
	/**
	 * These three maps are filled only by buildProjection: projectionMap maps short key to value,
	 * indexMap maps short key to full key, and catMap maps full key to the category that owns it.
	 */
	private Map projectionMap = new HashMap();
	private Map indexMap = new HashMap();
	private Map catMap = new HashMap();
	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
	private ISecurity security;
	private IUserInfo userInfo;
	private String pluginID = "";
	private ConfigurationCallHandler mutableConfigurationCallHandler;
	/**
	 * treeStructureChanged persists the affected category only while this flag is true.
	 */
	private boolean dirty = false;
	
    /**
     * The mutableParameterTree
     */
    protected IParameterTree mutableParameterTree = null;
    
    /**
     * The mutableParameterRoot
     */
    protected IParameterCategory mutableParameterRoot = null;   
	
	/**
	 * Plugin lookup failures and user info failures are wrapped in ConfigurationException, so a
	 * caller sees one exception type and gets no object.
	 */
	MutableConfiguration(String pluginID, IRuntimeContext runtime, IConfigurationReadyListener crl)
	throws ConfigurationException
	{		
		this.runtime = runtime;
		this.pluginID = pluginID;
		try{
			daoRegistry = (IDaoRegistry)runtime.getPluginInstance(
      					  		"gov.va.med.hds.cd.daoregistry");
		}catch(PluginStartupException e) {
			throw new ConfigurationException(e);
		}catch(PluginNotFoundException e){
			throw new ConfigurationException(e);
		}	
		try{
			security = (ISecurity)runtime.getPluginInstance(
  					  		"gov.va.med.hds.cd.security");
			try{
				userInfo = security.getUserInfo();
			}catch(CouldNotCreateUserInfoException e){
				throw new ConfigurationException(e);
			}

		}catch(PluginStartupException e) {
			throw new ConfigurationException(e);
		}catch(PluginNotFoundException e){
			throw new ConfigurationException(e);
		}				
		// A failure to get the DAO is logged and thrown, like the plugin failures above.
		try{
			configDAO = (IConfigDAO) daoRegistry.getDAO(
								IConfigDAO.class.getName());
			// The DAO is given a reference back to this configuration before any query runs.
			configDAO.setConfiguration(this);
		}	
		catch(Exception e){
			runtime.getLogger(getClass()).error("Unable to get instance of "+IConfigDAO.class.getName(), e);
			throw new ConfigurationException("Unable to get instance of "+IConfigDAO.class.getName());
		}
		// The ready listener is added before the query is issued, so it is already registered when
		// callFinished fires the ready event.
		addConfigurationReadyListener(crl);
		List params = new ArrayList();
		params.add(pluginID);
		mutableConfigurationCallHandler = new ConfigurationCallHandler(this);
        // The result comes back through MutableConfigurationCallListener.callFinished. Until then
        // root and tree stay null unless a getter creates a placeholder.
        configDAO.query(
            new CallRequest("GET MUTABLE CONFIGURATION", params),
            mutableConfigurationCallHandler,
			new MutableConfigurationCallListener());

	}
	
	/**
	 * On a DAO exception the error is only logged and no ready event fires. A null result with no
	 * exception does nothing at all. Otherwise any placeholder root and tree are replaced, and the
	 * maps are filled before listeners are told the configuration is ready.
	 */
	class MutableConfigurationCallListener implements IConfigDAOListener{
		public void callFinished(ConfigDAOEvent configDAOEvent){			
			if (configDAOEvent.getException() != null){
				runtime.getLogger(getClass()).error("Unable to retrieve mutable configuration", configDAOEvent.getException());
			}
			else if  (configDAOEvent.getResultObject() != null){
				mutableParameterRoot = (IParameterCategory)configDAOEvent.getResultObject();
				// The tree built here gets no tree model listener, because getParameterTree adds
				// one only when it builds the tree itself.
				mutableParameterTree = new ParameterTree(mutableParameterRoot);
	    		buildProjection(mutableParameterRoot);   
				fireConfigurationReady();
			}
		}
	}
	
	/**
	 * Walks the category and all its descendants depth first. For each full key the short key is
	 * piece 1 of the key split on '^'. If two full keys share a short key, the one visited later
	 * wins in projectionMap and indexMap, while catMap keeps both full keys.
	 */
	void buildProjection(IParameterCategory pCat)
	{
		if ( pCat == null ) return;
		Iterator keyIt = pCat.parameters().keySet().iterator();
		while(keyIt.hasNext()){
			String fullKey = (String)keyIt.next();
			String ezKey = StringUtil.piece(fullKey, '^', 1);
			String value = pCat.getParameterValue(fullKey);
			projectionMap.put(ezKey, value);
			indexMap.put(ezKey, fullKey);
			catMap.put(fullKey, pCat);
		}
		Iterator scIt = pCat.children().iterator();
		while (scIt.hasNext()){
			// Each child is cast to ParameterCategory, so a child of any other IParameterCategory
			// class throws ClassCastException. Null children are skipped.
			IParameterCategory subCat = (ParameterCategory)scIt.next();
			if (subCat != null){
				buildProjection(subCat);
			}
		}
	}
	
	public void addConfigurationChangeListener(IConfigurationChangeListener ccl){
		configurationListeners.add(IConfigurationChangeListener.class, ccl);
	}
	public void removeConfigurationChangeListener(IConfigurationChangeListener ccl){
		configurationListeners.remove(IConfigurationChangeListener.class, ccl);
	}
	
	public void addParameterChangeListener(IParameterChangeListener pcl){
		configurationListeners.add(IParameterChangeListener.class,pcl);
	}
	public void removeParameterChangeListener(IParameterChangeListener ccl){
		configurationListeners.remove(IParameterChangeListener.class, ccl);
	}
	
	/**
	 * fireConfigurationChanged
	 * IConfigurationChangeListeners are notified via this.
	 */	
	protected void fireConfigurationChanged(IParameterCategory subject, IParameterCategory object, int verb)
	{
			
		// The listener array is a snapshot, so listeners added or removed while the loop runs do
		// not change this round. One event object is shared by all listeners, and an exception
		// from one listener stops the rest.
		IConfigurationChangeListener[] ccl = 
			(IConfigurationChangeListener[])configurationListeners.getListeners(
				IConfigurationChangeListener.class);
		if (ccl.length == 0)
		{
			return;
		}
		ConfigurationChangeEvent ccevent = new ConfigurationChangeEvent(this, subject, object, verb);
		for (int i=0; i<ccl.length; i++){
			IConfigurationChangeListener listener = ccl[i];
			listener.configurationChanged(ccevent);
		}			
	}
	
	protected void fireParameterChanged(IParameter modParam)
	{
		
		// Works like fireConfigurationChanged, but for parameter listeners: it takes a snapshot,
		// returns early when there are none, and sends one shared event in order.
		IParameterChangeListener[] pcl = 
			(IParameterChangeListener[])configurationListeners.getListeners(
				IParameterChangeListener.class);
		if (pcl.length == 0)
		{
			return;
		}
		ParameterChangeEvent pcevent = new ParameterChangeEvent(this, modParam);
		for (int i=0; i<pcl.length; i++){
			IParameterChangeListener listener = pcl[i];
			listener.parameterChanged(pcevent);
		}
	
	}

	public void addConfigurationReadyListener(IConfigurationReadyListener crl)
	{
        configurationListeners.add(IConfigurationReadyListener.class, crl);
	}
	public void removeConfigurationReadyListener(IConfigurationReadyListener crl)
	{
		configurationListeners.remove(IConfigurationReadyListener.class, crl);
	}
	
	protected void fireConfigurationReady()
	{
		
		// Works the same way as the other fire methods. Any listener added after the ready event
		// has fired is never told.
		IConfigurationReadyListener[] crl = 
			(IConfigurationReadyListener[])configurationListeners.getListeners(
				IConfigurationReadyListener.class);
		if (crl.length == 0)
		{
			return;
		}						   
		ConfigurationReadyEvent crevent = new ConfigurationReadyEvent(this);
		for (int i=0; i<crl.length; i++){
			IConfigurationReadyListener listener = crl[i];
			listener.configurationReady(crevent);
		}	
	}	

    /**
     * Returns the mutableParameterTree. If the tree doesn't exist, a
     * new one is created around the root node and this object is registered
     * as its tree model listener.
     * @return The mutable parameter tree.
     */
    public IParameterTree getParameterTree() {
		// If the root is also missing, getParameterRoot first builds a placeholder root and tree.
		// The tree made here then replaces that one around the same root, and only this tree gets
		// this object as its TreeModelListener.
		if (mutableParameterTree == null)
   		{
   			mutableParameterRoot = getParameterRoot();
   			mutableParameterTree = new ParameterTree(mutableParameterRoot);
			((ParameterTree)mutableParameterTree).addTreeModelListener(this);
   		}
   		return mutableParameterTree;    	
    }
    
    
    /**
     * Returns the root node, creating a placeholder root node (and a tree
     * around it) if none exists yet.
     * @return The root node.
     */
	public IParameterCategory getParameterRoot()
    {         
    	if (mutableParameterRoot == null)
    	{
			// This placeholder root and its tree are swapped out when callFinished installs the
			// real result.
			mutableParameterRoot = new ParameterCategory("Retrieving data...", this);
			mutableParameterTree = new ParameterTree(mutableParameterRoot);

    	}
    	return mutableParameterRoot;
    	
     }   
    
  
	public void commitChanges() throws ConfigDAOException {	
		// The whole tree is handed to the DAO in one call. If nothing has loaded or been created
		// yet, the tree is null.
		configDAO.putParameterTree(mutableParameterTree);
	}
	
	public void removeParameterCategory(IParameterCategory pc)
	throws ConfigurationException{			
			// The category's own parent is used as the parent for the removal.
			IParameterCategory parentCategory = pc.getParent();
			removeParameterCategory(pc, parentCategory);
	}

	public void removeParameterCategory(IParameterCategory pc, IParameterCategory parentCategory)
	throws ConfigurationException{
			// A non-leaf category is removed as a whole and change listeners get verb 2. For a
			// leaf, only the first parameter in its list is removed from the parent, no event
			// fires, and an empty leaf does nothing. DAO failures are rethrown with the message
			// only, without the cause.
			if (pc.isPackageRoot())
			{
				throw new ConfigurationException("You may not remove the root category...");
			}
			if (pc.isLeaf() != true)
			{
				try{
					configDAO.removeParameterCategory(pc, parentCategory);					
		    		fireConfigurationChanged(pc, parentCategory, 2);	
				}catch(ParameterCategoryException  e){
					throw new ConfigurationException("Configuration Exception: "+e.getMessage());
				}catch(ConfigDAOException  e){
					throw new ConfigurationException("Configuration Exception: "+e.getMessage());					
				}
			}else{
				ArrayList parameterList = pc.parametersAsArrayList();    			
    			Iterator plIt = parameterList.iterator();
    			if (plIt.hasNext())
    			{
    				IParameter par = (IParameter)plIt.next();
    				try{
						configDAO.removeParameterFromCategory(par, parentCategory);
    				}catch(ConfigDAOException  e){
    					throw new ConfigurationException("Configuration Exception: "+e.getMessage());	
    				}
    			}    			
			}				
	}	
	
	public String getParameterValue(String ezKey)
	{
	// Returns null for an unknown short key, and for every key before the configuration has
	// loaded.
	String result = (String)projectionMap.get(ezKey);
	return result;
	}

	public void putParameter(String ezKey, String value)
	throws NonExistentParameterException, ConfigurationException
	{
		// The projection is updated only after the lookup succeeds. The projection and category
		// are changed before the DAO write, and stay changed if that write fails.
		String fullKey = (String)indexMap.get(ezKey);
		// An unknown short key gives a null full key. catMap then returns null, so the method
		// throws before anything changes.
		IParameterCategory pCat = (ParameterCategory)catMap.get(fullKey);
		
		if (pCat == null)
		{
			throw new NonExistentParameterException("Parameter not defined on Server");
		}
		projectionMap.put(ezKey, value);
		
		pCat.putParameter(fullKey, value);
		try{
				
			configDAO.putParameter(fullKey, value);
			// The parameter is read back after the write, so listeners receive the category's
			// stored object and not just the key and value.
			IParameter modParam = getParameter(ezKey);
			fireParameterChanged(modParam);
		}catch(ConfigDAOException  e){
			throw new ConfigurationException("Configuration Exception: "+e.getMessage());	
		}catch(NonExistentParameterException nPe){
			throw new ConfigurationException("Configuration Exception: "+nPe.getMessage());			
		}
	}
	/**
	 * putParameter
	 * Stores the parameter in its category and persists it.
	 */
	public void putParameter(IParameter parameter) throws ConfigurationException
	{

			// The category is found from the short form of the parameter's key. A null result
			// fails the instanceof test and raises ConfigurationException. Unlike the string
			// overload, projectionMap is not updated, so getParameterValue keeps returning the old
			// value for this key.
			IParameterCategory pCat = getCategoryForParameter(StringUtil.piece(parameter.getKey(),'^',1));
            if (pCat instanceof IParameterCategory)
			{
				pCat.putParameter(parameter);
			}
            else
            {
            	throw new ConfigurationException("Category not found for Parameter: "+parameter.getName());
            }
			
			try{
				configDAO.putParameter(parameter.getKey(), parameter.getValue());
				fireParameterChanged(parameter);
			}catch(ConfigDAOException e){
				throw new ConfigurationException("Configuration Exception: "+e.getMessage());		
			}
		
	}

	public IParameterCategory getCategoryForParameter(String ezKey)
	{
		String fullKey = (String)indexMap.get(ezKey);
		// Returns null when the short key is unknown.
		IParameterCategory pCat = (ParameterCategory)catMap.get(fullKey);
		return pCat;
	}
	
	/**
	 * Calls the EventListenerList getListenerCount() method.   
	 * Arguments:
	 *  type – the type of listeners to count
	 * Returns:
	 *  the integer count of event listeners
	 */
	
	public int getListenerCount(Class type)
	{
		return configurationListeners.getListenerCount(type);
	}
	
	public IParameter getParameter(String ezKey)
	throws NonExistentParameterException
	{
		// Uses the same two lookups as putParameter, but throws instead of returning null when the
		// parameter is unknown.
		String fullKey = (String)indexMap.get(ezKey);
		IParameterCategory pCat = (ParameterCategory)catMap.get(fullKey);
		if (pCat == null)
		{
			throw new NonExistentParameterException("Parameter not defined on Server");
		}
		return pCat.getParameter(fullKey);
		
	}
	
	public void updateParameterCategory(IParameterCategory parameterCategory)
	throws ConfigDAOException{
		configDAO.updateParameterCategory(parameterCategory);
	}
	
	public void insertParameterCategory(IParameterCategory pc, IParameterCategory parent)
	throws ConfigDAOException{
		// Mirrors removeParameterCategory. A non-leaf category is inserted whole. For a leaf, only
		// the first parameter is added to the parent, and an empty leaf does nothing.
		if (pc.isLeaf() != true)
		{
			configDAO.insertParameterCategory(pc , parent);
		}else{
			ArrayList parameterList = pc.parametersAsArrayList();
			Iterator plIt = parameterList.iterator();
			if (plIt.hasNext())
			{
				IParameter parameter = (IParameter)plIt.next();
				System.out.println("Adding "+parameter+" to "+parent);				
				configDAO.addParameterToCategory(parameter, parent);
			}    			
		}		
	}
	
	public IUserInfo getUserInfo(){
		return userInfo;
	}
	
	public IParameterCategory getMutableParameterRoot()
	throws ConfigurationException {
		// Works like getParameterRoot, creating the same placeholder root and tree when none
		// exists.
		if (mutableParameterRoot == null)
		{
			mutableParameterRoot = new ParameterCategory("Retrieving data...", this);
			mutableParameterTree = new ParameterTree(mutableParameterRoot);	
		}
		return mutableParameterRoot;
	}	

	public IParameterTree getMutableParameterTree() throws ConfigurationException {
    	// Unlike getParameterTree, a tree built here does not register this object as a
    	// TreeModelListener.
    	if (mutableParameterTree == null)
		{
   			mutableParameterRoot = getMutableParameterRoot();
   			mutableParameterTree = new ParameterTree(mutableParameterRoot);
		}
		return mutableParameterTree;    	
	}	
	
	public String toString(){
		return pluginID;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
	 */
	public void treeNodesChanged(TreeModelEvent e) {
		System.out.println("In MutableConfiguration.treeNodesChanged()...");
		// Only the first changed child index is used. A null index array, or a null child, raises
		// a NullPointerException that is caught and printed. A category with an id greater than
		// zero is given this configuration and then persisted.
		IParameterCategory category = (IParameterCategory)e.getTreePath().getLastPathComponent();
		try{
			int index = e.getChildIndices()[0];
			category = category.getChildAt(index);
			if (category.getId() > 0) // We don't save newly added Categories - only updates.
			{
				category.setConfiguration(this);
				category.persist();
			}
		}catch( NullPointerException nPe){
			nPe.printStackTrace();
		}catch (ConfigDAOException cDe){
			cDe.printStackTrace();
		}			
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
	 */
	public void treeNodesInserted(TreeModelEvent e)
	{
		System.out.println("In MutableConfiguration.treeNodesInserted()...");
		IParameterCategory parent = (IParameterCategory)e.getTreePath().getLastPathComponent();
		IParameterCategory category = null;
		// Each inserted child is written with insertParameterCategory under the parent named by
		// the event path. A DAO failure for one child is printed and the loop goes on to the next
		// one.
		Object[] children = e.getChildren();
		for(int i = 0; i < children.length; i++){
			System.out.println("Inserting "+((IParameterCategory)children[i]).toString()+" into "+parent.toString());
			try{
				insertParameterCategory((IParameterCategory)children[i], parent);
			}catch(ConfigDAOException ce){
				ce.printStackTrace();
			}
		}
	}

	public void treeNodesRemoved(TreeModelEvent e)
	{
		System.out.println("In MutableConfiguration.treeNodesRemoved()...");
		System.err.println("TreeModelEvent e = "+e);
		// Each removed child goes through the two-argument removeParameterCategory with the
		// event's parent. An attempt to remove the package root surfaces only as a printed
		// ConfigurationException.
		IParameterCategory parent = (IParameterCategory)e.getTreePath().getLastPathComponent();
		Object[] children = e.getChildren();
		for(int i = 0; i < children.length; i++){
			System.out.println("Removing "+((IParameterCategory)children[i]).toString()+" from "+parent.toString());
			try {
				removeParameterCategory((IParameterCategory)children[i], parent);
			} catch (ConfigurationException ce) {
				ce.printStackTrace();
			}
		}
	}
	

	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
	 */
	public void treeStructureChanged(TreeModelEvent e) {
		System.out.println("In MutableConfiguration.treeStructureChanged()...");
		
		System.out.println("TreeModelEvent e = "+e);
		
	
		// If reading the child index fails, the NullPointerException is swallowed and category
		// still points at the parent, so the final print shows the parent. The child is persisted
		// only while dirty is true.
		IParameterCategory category = (IParameterCategory)e.getTreePath().getLastPathComponent();
		try{
			int index = e.getChildIndices()[0];
			category = category.getChildAt(index);
			if (dirty)
			{
				category.setConfiguration(this);
				category.persist();
			}
		}catch( NullPointerException nPe){
		}catch (ConfigDAOException cDe){
			cDe.printStackTrace();
		}
		System.out.println("Current node: "+category.toString());						
	}	
}

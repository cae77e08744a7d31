package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IDataNeededListener;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryID;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.ConstraintDAOException;
import gov.va.med.hds.querytool.dao.IConstraintDAO;
import gov.va.med.hds.querytool.dao.IDisplayFieldListDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.NameValuePair;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MockMQueryDAO implements IQueryDAO {

    /**
     * Selectors for the dispatch in reportCallSucceeded; only QUERY_CALL is passed anywhere in
     * this class.
     */
    private final int QUERY_CALL = 0; 
    
    private final int PARM_CALL  = 1;
    
    private final int DISP_CALL  = 2;
    
    private IDaoRegistry daoRegistry;
    
    private IRuntimeContext runtime;
    
    private ICallQueue queue;  
    
    /**
     * Maps each IQueryID to the query built for it; hydrate refuses any query that does not equal
     * one held here.
     */
    private Map queryObjectQueue = new HashMap();
    
    private IDisplayFieldListDAO displayFieldListDAO;
    
    private IConstraintDAO constraintDAO;
    
    /**
     * One listener instance is shared by all queries, so clearQuery removes exactly what setQuery
     * added.
     */
    private IDataNeededListener dataNeededListener = new IDataNeededListener(){
        public void actionPerformed(ActionEvent e) {
            fireDataRequest(e);
        }
    };
    
    // caches for query server data
    private Map queryLines = new HashMap();
    /**
     * Each cache is keyed by the query ID string, or "22" for an invalid ID, and holds one kind of
     * line from one fetch; entries are removed when consumed.
     */
    private Map parmLines = new HashMap();
    private Map dispLines = new HashMap();
   
    /**
     * MockMQueryDAO Constructor
     */
    public MockMQueryDAO() {
        super();
    }
        
    /**
     * No data is loaded here: a new query gets only its ID and display text, is marked unchanged,
     * cached and given the listener, so its contents arrive later through data-needed events.
     */
    public IQuery getAsync(IQueryID queryID, String displayText) {     
        IQuery q = null;
        if ((q = (IQuery)queryObjectQueue.get(queryID)) != null) {
            return q;
        } else {
            q = new Query(queryID, null);
            q.setDisplayName(displayText);
            q.setChanged(false);
//          start async data query on the query object and obtain notification via data requested
            queryObjectQueue.put(queryID,q);
            this.setQuery(q);
           
            return q;
        }

    }
    
    /**
     * IQuery getSync(IQueryID queryID) -- loads the query from MockSharedBroker
     * 
     * @param queryID
     * @return the query, or null if no query data was found
     */
    public IQuery getSync(IQueryID queryID) throws QueryDAOException {
        IQuery q = null;
        if ((q = (IQuery)queryObjectQueue.get(queryID)) != null) {
            return q;
        } else {
            String[] results = MockSharedBroker.getQuery(queryID);
            if (results != null && results.length > 1) {
                q = new Query(queryID, null);
                NameValuePair reportLine1 = 
                    new NameValuePair(results[1]);
                q.setDisplayName(reportLine1.getRight());
                NameValuePair reportLine2 = 
                    new NameValuePair(results[0]);
                q.setName(reportLine2.getRight());
                // hydrateFull runs before caching, so if it throws the query is not stored. init
                // runs after the listener is attached, so any data request it raises reaches this
                // DAO.
                this.hydrateFull(q,results);
                queryObjectQueue.put(queryID,q);
                setQuery(q);
               
                q.init();
            }
            return q;
        }
    }
         
    public IQuery createNew(IRuntimeContext runtime) {
        IQuery query = new Query(QueryID.nullID, null);
        this.setQuery(query);
        return query;
    }

    /**
     * boolean hydrate(IQuery query, IRuntimeContext runtime)
     * 
     * @param query
     */
    public boolean hydrate(IQuery query, IRuntimeContext runtime) 
    throws QueryDAOException {
        boolean result = false;
        
        if (query == null) {
            throw 
            new QueryDAOException("MQueryDAO: Input query is null.");
        }
        
        if (query.isNullQueryID()) 
        {return result;}
        
        if (! this.queryObjectQueue.containsValue(query)) {
            throw 
            new QueryDAOException("MQueryDAO: Query created outside of " 
                    + "the data store.");
        }
        String brokerResult = null;
        ArrayList parms = new ArrayList();
        String parm1 = new String(
                query.getQueryID().toString());
        parms.add(parm1);
        String[] resultList = null;
        try {
            // Any broker exception is wrapped in QueryDAOException. A null or empty result leaves
            // the query untouched and returns false, while a single line is enough because only
            // the name is read.
            resultList = MockSharedBroker.getQuery(query.getQueryID());
        } catch (Exception e) {
            throw new QueryDAOException(e);
        }
        if (resultList != null && resultList.length > 0){
            NameValuePair line1 = new NameValuePair(resultList[0]);
            query.setName(line1.getRight());
            this.hydrateFull(query, resultList);
            result = true;
        }
        return result;
    }

    /**
     * Neither save nor delete touches any store; delete always reports false.
     */
    public void save(IQuery query) {

    }

    public boolean delete(IQuery query) {
        return false;
    }

    /**
     * void hydrateFull(IQuery q, String[] inputStrings) -- looks up the
     * constraint and display field DAOs if needed and marks the query unchanged
     * 
     * @param q
     */
    private void hydrateFull(IQuery q, String[] inputStrings) 
    throws QueryDAOException {
        // Both DAOs are looked up again if either is missing. If setInitializationData never ran,
        // runtime is null, and the resulting exception is wrapped in QueryDAOException.
        if ((constraintDAO == null) || (displayFieldListDAO == null)) {
            try {
                IDaoRegistry daoRegistry = 
                    ((IDaoRegistry)runtime.
                            getPluginInstance("gov.va.med.hds.cd.daoregistry"));
                IDataAccessObject dao = 
                    daoRegistry.getDAO(
                        IConstraintDAO.class.getName());
                constraintDAO = (IConstraintDAO) dao;
                dao = 
                    daoRegistry.getDAO(
                        IDisplayFieldListDAO.class.getName());
                displayFieldListDAO = (IDisplayFieldListDAO) dao;
            } catch (Exception e) {
                throw new QueryDAOException(e);
            }
        }

        q.setChanged(false);
    }
    
    public void setInitializationData(IRuntimeContext runtime,
            IConfigurationElement config, String propertyName, 
            Object data)
        throws Exception {
            // The runtime is kept for the repeat lookups in hydrateFull. This must run before any
            // query data request, because fireQueryDataRequest calls both DAOs without a null
            // check.
            this.runtime = runtime;
            try {
               
                this.daoRegistry = 
                ((IDaoRegistry)runtime.
                        getPluginInstance("gov.va.med.hds.cd.daoregistry"));
                constraintDAO = 
                    (IConstraintDAO)daoRegistry.getDAO(
                            IConstraintDAO.class.getName());
                displayFieldListDAO = 
                    (IDisplayFieldListDAO)daoRegistry.getDAO(
                            IDisplayFieldListDAO.class.getName());
      
            } catch (Exception e) {
                throw e;
            }

        }
    
    /**
     * Once the listener is removed, later data-needed events from this query no longer reach the
     * DAO.
     */
    public void clearQuery(IQuery query) {
        query.removeDataNeededListener(this.dataNeededListener);
    }
    
    public void setQuery(IQuery query) {
        query.addDataNeededListener(this.dataNeededListener);
    }
    
    private synchronized void fireQueryDataRequest(ActionEvent event){
        IQuery q = (IQuery)event.getSource();
        String key;
        if (!QueryID.isValid(q.getQueryID())) {
            key = "22"; // MockSharedBroker's entry for queries without a valid ID
        } else {
            key = q.getQueryID().toString();
        }
        // This is the second pass: all three caches hold the key only after reportCallSucceeded
        // stored a fetch for it. Each cache entry is removed as it is read, so the next event for
        // the same query fetches again.
        if ((queryLines.containsKey(key)) &&
                (parmLines.containsKey(key)) &&
                (dispLines.containsKey(key))) {
            // If either DAO call throws, setChanging(false) is not reached and the query stays
            // marked as changing.
            q.setChanging(true);
            String[] lines = (String[])queryLines.remove(key);
            // The Name= line must come first and the Displ line second; with fewer than two query
            // lines this throws an index exception. For "Name=Lab", substring(5) gives "Lab", and
            // the display line loses its first 12 characters.
            q.setDisplayName(lines[1].substring(12));
            q.setName(lines[0].substring(5));
            lines = (String[])parmLines.remove(key);
//          load Server Constraint Data into IConstraints
            try {
                constraintDAO.get(q,lines);
            } catch (ConstraintDAOException e) {
                throw new RuntimeException(e);
            }
            lines = (String[])dispLines.remove(key);
//          load Server Display Field Data into IDisplayFields
            try {
                displayFieldListDAO.get(q,lines);
            } catch (QueryDAOException e) {
                throw new RuntimeException(e);
            }    
            q.setChanging(false);
        } else {
            // This is the first pass: the lines for the ID, or for "22", are fetched, and
            // reportCallSucceeded caches them and calls this method again, which takes the branch
            // above. The lock is reentrant, so the nested call proceeds on the same thread.
            IQueryID id = q.getQueryID();
            if (!QueryID.isValid(q.getQueryID())) {
                id = new QueryID("22");
            } 
            String[] results = MockSharedBroker.getQuery(id);
            if (results == null) {
                // An unknown ID ends in a RuntimeException thrown by callFailed.
                this.callFailed(null, new CallQueueException("Query ID not found."));
            } else {
                this.reportCallSucceeded(QUERY_CALL, key, event, null, results);
            }
        } 
      
    }
    
    /**
     * routine: reportCallSucceeded(int, String, ActionEvent, ICallRequest, String[]) --
     * caches the server data by kind and passes it on to the calling query
     * object through the matching data request.
     */
    private synchronized void reportCallSucceeded(int callType, String key, ActionEvent event,
            ICallRequest request, String[] results) {
        // Lines are sorted by prefix: Name= and Displ lines describe the query, Colum lines go to
        // display fields, and every other line is treated as constraint data. For example,
        // "Name=Lab", "Displ…", "Colum…" and "Sex=M" give two query lines, one display line and
        // one constraint line.
        List parmList = new LinkedList();
        List qList = new LinkedList();
        List dispList = new LinkedList();
        for (int i=0; i<results.length; i++) {
            if (results[i].startsWith("Name=")) {
                qList.add(results[i]);
            } else if (results[i].startsWith("Displ")) {
                qList.add(results[i]);
            } else if (results[i].startsWith("Colum")) {
                dispList.add(results[i]);
            } else {
                parmList.add(results[i]);
            }
        }
        // All three caches are written, even with empty arrays, so the callback finds the key in
        // each; any earlier entry under the key is replaced.
        queryLines.put(key, qList.toArray(new String[0]));
        parmLines.put(key, parmList.toArray(new String[0]));
        dispLines.put(key, dispList.toArray(new String[0]));
        // Only QUERY_CALL leads to loading; the parameter and display paths throw, and an unknown
        // type does nothing beyond the caching above.
        switch (callType) {
        case QUERY_CALL:
            this.fireQueryDataRequest(event);
            break;
        case PARM_CALL:
            try {
                this.fireParmDataRequest(event);
            } catch (ConstraintDAOException e) {
                throw new RuntimeException(e);
            }
            break;
        case DISP_CALL:
            this.fireDispDataRequest(event);
            break;
        default:
        }
    }
    
    /**
     * routine: callFailed(ICallRequest request, CallQueueException e) --
     * rethrows the error as a RuntimeException
     */
    private void callFailed(ICallRequest request, CallQueueException e) {
        throw new RuntimeException(e);
    }
    
    private synchronized void fireParmDataRequest(ActionEvent e) 
    throws ConstraintDAOException {
        // This throws on every call, so parameter data requests are never served.
        throw new RuntimeException("Parameter data request should not run.");
    }
    
    private synchronized void fireDispDataRequest(ActionEvent e) {
        throw new RuntimeException("Display data request should not run.");
    }
    
    private synchronized void fireDataRequest(ActionEvent e) {
        // Routing uses the piece of the action command delimited by '.'; it must equal query, parm
        // or disp, and anything else throws.
        String object = StringUtil.piece(e.getActionCommand(), '.', 1);
        if (object.equals("query")) {
            this.fireQueryDataRequest(e);
        } else if (object.equals("parm")) {
            try {
                this.fireParmDataRequest(e);
            } catch (ConstraintDAOException e1) {
                throw new RuntimeException("Query constraint data request failure:" + e1);
            }
        } else if (object.equals("disp")) {
            this.fireDispDataRequest(e);
        } else {
            throw new RuntimeException("Data request not registered.");
        }
    }

    /**
     * These return null rather than empty lists, so callers must check for null.
     */
    public List getDefnStrings(IQuery query) {
        return null;
    }

    public List getReportStrings(IQuery query) {
        return null;
    }

    public IQuery getNew(String displayText) {
      return null;
    }

    public boolean delete(IQueryID queryID) throws QueryDAOException {
      return false;
    }

    public void saveAs(IQuery currentQuery, String name)
            throws QueryDAOException {
      
    }

}

package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.CriteriaItem;
import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.ICriteriaItem;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.dao.ConstraintDAOException;
import gov.va.med.hds.querytool.dao.IConstraintDAO;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.types.TypeFactory;
import gov.va.med.hds.util.ExceptionStackTrace;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.date.RelativeDate;
import gov.va.med.hds.util.mumps.NameValuePair;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * DAO that queries for constraints and values associated with the tagID.
 */
public class MConstraintDAO extends AbstractMDAO implements IConstraintDAO {

    /**
     * Regular expression to tokenize lines.
     */
    private static final String REGEX_LINE_SPLT = "\\r\\n|\\n";

    /**
     * Key to reference the RPC.
     */
    private static final String CTPLST_RPC_KEY = "CTPLST";

    /**
     * Key to reference the RPC.
     */
    private static final String DFLDMAP_RPC_KEY = "DFLDMAP";
    
    /**
     * Key to reference the RPC.
     */
    private static final String TAG_DEFN_RPC_KEY = "TAGDEF";
    
    /**
     * Sorted CTPLST reply lines, loaded once in setInitializationData; every get adds each one as
     * a relationship.
     */
    private String[] constraintTree;
    /**
     * Label item (editor "null.editor") held back until the next saved item shows whether it pairs
     * with a value; reset at the start of each processLines.
     */
    private ICriteriaItem priorItem;
    private ITypeFactory typeFactory;
    /**
     * Reused by reformatDateString for each FileMan date conversion.
     */
    private GregorianCalendar cal = new GregorianCalendar();
    /**
     * Server date captured once at initialization; all relative dates and DateRange objects are
     * computed against it, not the current time.
     */
    private Date referenceDate;
    /**
     * Category keyed by the first character of a constraint name, filled from DFLDMAP lines of the
     * form key=category.
     */
    private Map displayFieldCategoryMap = new HashMap();
    
    /**
     * Loads the passed in constraint data into the query.  The data is
     * processed internally to set the priority, tag id's, and
     * criteria items for the query.  To be forward compatible with different
     * query results, this method acts merely as a parser that translates the
     * information into the query object.
     * <p />
     * @param query the query object to fill with results
     * @param vals the constraint data as name value pair lines
     * @throws ConstraintDAOException in the case problems are encountered
     */
    public void get(IQuery query, String[] vals) throws ConstraintDAOException {
    
        // A full load replaces everything, so old constraints and values go before the
        // relationships are re-added.
        query.getConstraints().clearAll();
    
        // Iterate through top constraints.
        for (int i=0; i<constraintTree.length; i++) {
			query.getConstraints().addRelationship(constraintTree[i]);
        }
    
        // A null tag makes this a full load; items keep only the tag given by their own
        // CriterionTag lines.
        processLines(query,vals, null);
    	
    }

    /**
     * This method processes the array of lines that represent the data required to fill a query.
     * 
     * If the tagID is null, it is assumed that the data provided represents a new query.  This 
     * is a full query filling and therefore the current query is also cleared.
     * 
     *  If tag id is present, we assume that the query data passed in represents a query that is 
     *  to be added to the current configuration of query terms.  The current query is not
     *  cleared.
     * 
     * @param query - the current query.  
     * @param vals - An array composed of name value pairs.
     * @param tagID - identification of the tag
     */
    private synchronized void processLines(IQuery query, String[] vals, String tagID) throws ConstraintDAOException {
    	
		// Dropped so a label left over from an earlier call is never paired with this call's
		// items.
		priorItem = null;
    	
		// vals expected to conform to the NameVal format
		// L1 = M Name List Name (left of first equals sign)
		// L2 = M Name List Value (right of first equals sign; may contain more equals signs

		if (vals != null) {
    	
			// The tag defaults to tagID; a CriterionTag line later in the item overrides it.
			CriteriaItem cItem = new CriteriaItem();
			cItem.setTag(tagID);

		    // Stays false until the first QueryText line, so an item is never saved before one has
		    // started.
		    boolean hasValue = false;
		    
			// Iterate over lines.
			for (int i=0; i<vals.length; i++) {

				NameValuePair line = new NameValuePair(vals[i]);
				
				String left = line.getLeft();
				String right = line.getRight();

				// Process data keyed by left on the NVP
				// If keyed by "QueryText", start a new IQueryItem
				if (left.compareTo("QueryText")==0) {
				    // QueryText starts a new item and saves the one before it, e.g. QueryText=1,
				    // Caption=A, QueryText=2 saves item 1 with caption A.
				    if (hasValue) {
				        saveItem(cItem,query);
				        cItem = new CriteriaItem();
				        cItem.setTag(tagID);
				    } else {
				        hasValue = true;
				    }
					// The order must be an integer; parseInt throws NumberFormatException
					// otherwise, and it is not caught here.
					cItem.setOrder(Integer.parseInt(right));
				} else if (left.compareTo("CriterionTag")==0) {
					cItem.setTag(right);
				} else if (left.compareTo("Caption")==0) {
					cItem.setCaption(right);
				} else if (left.compareTo("ConstraintName")==0) {
					cItem.setConstraintName(right);
				} else if (left.compareTo("EditorID")==0) {
					cItem.setEditorID(right);
				} else if (left.compareTo("Value")==0) {
					// Value lines accumulate, so an item may carry several values.
					cItem.getValues().add(right);
				}
		
			}
			// The last item has no following QueryText to trigger its save.
			if (hasValue) {
			    //  Process last item.
			    saveItem(cItem,query);
			}
			// A label with no value after it is saved alone.
			if (priorItem != null) {
			    saveValue(priorItem,null,priorItem.getTag(),query);
			    priorItem = null;
			}
		
	    }
	
    
    }
    
    /**
     * Pairs a label item with the value item after it when both have the same tag. A label
     * followed by another label, or by a value with a different tag, is saved alone.
     */
    private void saveItem(ICriteriaItem cItem, IQuery query) {
	
		// A new label first flushes any pending label alone, then becomes the pending one.
		if (!isValue(cItem)) {
			
			if (priorItem != null) {
				//deposit values
			    saveValue(priorItem,null,priorItem.getTag(),query);
			}
				
			// assign prior item the value of the current item
			// and throw away the current item
			priorItem = cItem;
			// Cleared so the value branch below skips this label.
			cItem = null;
		
		}
		
		if (cItem != null) {
		    
		    if (priorItem != null) {
		        // Same tag: one value is built carrying the label's caption as display text.
		        if (cItem.getTag().compareTo(priorItem.getTag())==0) {
		            	//deposit values and set everything to null
			            saveValue(priorItem,cItem,cItem.getTag(),query);
				        priorItem = null;
				        cItem = null;
		           	}
		    }
		    //deposit prior item w/out value
		    if (priorItem != null) {
		        // Tags differ, so the pending label and this value are saved as separate values.
		        saveValue(priorItem,null,priorItem.getTag(),query);
		        priorItem = null;
		    }
		    //deposit cItem w/out prior item
		    if (cItem != null) {
		        saveValue(null,cItem,cItem.getTag(),query);
		        cItem = null;
		    }
		
	    }
	
    }
    
    /**
     * Empty strings and strings that already contain 'T' come back unchanged. "0" becomes "T".
     * Anything else is read as a FileMan date and turned into a string relative to referenceDate.
     */
    private String reformatDateString(String dateString) {

		if (dateString.length() < 1) {
			return(dateString);
		}
		
	    if (dateString.indexOf('T') < 0) {
	        if (dateString.equals("0")) {
	            return("T");
	        } else {
				cal.setTime(StringUtil.fmDateToDate(dateString));
			    return(RelativeDate.getRelativeDateString(referenceDate, cal.getTime()));
	        }
	    } else {
	        return(dateString);
	    }
    }
    
    /**
     * Callers always pass at least one non-null item, so value is set before setID.
     */
    private void saveValue(ICriteriaItem labelItem, ICriteriaItem valueItem, String idString, IQuery query) {

		IValue value = null;

		// convert dates to IDateRange object
		if (valueItem != null && valueItem.getEditorID().equals("2")) {
			for (int i=0;i<valueItem.getValues().size();i++) {
				String text = (String) valueItem.getValues().get(i);
				// reformat the date range
				if (StringUtil.length(text,':') > 1) {
					String piece = StringUtil.piece(text,':',1);
					String newPiece = reformatDateString(piece);
					// The piece is set only when the reformat changed it, ignoring case.
					if (!piece.equalsIgnoreCase(newPiece)) {
						text = StringUtil.setPiece(text,':',1,newPiece);
					}
					piece = StringUtil.piece(text,':',2);
					newPiece = reformatDateString(piece);
					if (!piece.equalsIgnoreCase(newPiece)) {
						text = StringUtil.setPiece(text,':',2,newPiece);
					}
				}
				
				// Remove and re-add at the same index keeps list size and order unchanged.
				valueItem.getValues().remove(i);
				valueItem.getValues().add(i,new DateRange(referenceDate,text));
			}	
		}
		
		// set text from both label and values
		if (labelItem != null && valueItem != null) {
			// Paired case: the label caption becomes the display text and the value caption
			// becomes the default text.
			value = typeFactory.getValue(valueItem.getEditorID());
		    value.setDisplayText(labelItem.getCaption());
		    value.setDefaultDisplayText(valueItem.getCaption());
		    value.setValues(valueItem.getValues());
		    value.setConstraintName(valueItem.getConstraintName());
		    // Cleared so neither single-item branch below runs as well.
		    labelItem = null;
		    valueItem = null;
		}

		// set text from label
		if (labelItem != null) {
			// A lone label carries only its caption: no values and no constraint name.
			value = typeFactory.getValue("12");
		    value.setDefaultDisplayText(labelItem.getCaption());
		}

		// set text from values
		if (valueItem != null) {
			value = typeFactory.getValue(valueItem.getEditorID());
		    value.setDefaultDisplayText(valueItem.getCaption());
    	    value.setValues(valueItem.getValues());
	        value.setConstraintName(valueItem.getConstraintName());
		}
		
		value.setID(idString);
		
		if (value.getConstraintName() != null && value.getConstraintName().length() > 0) {
		    // The category comes from the first character of the constraint name, e.g. "Xyz" looks
		    // up "X"; a missing key sets null.
		    String key = value.getConstraintName().substring(0,1);
		    value.setDisplayFieldCategory(displayFieldCategoryMap.get(key));		    
		}
		
		query.getConstraints().addValue(value);
	
    }

    private boolean isValue(ICriteriaItem item) {
    	// "null.editor" marks a label-only item.
    	return(!item.getEditorID().equals("null.editor"));
    }
    
    /**
     * Obtains the constraints from M and caches them in the instance.
     * @throws ConstraintDAOException if any problems are encountered
     */
    private void getConstraintTree() throws ConstraintDAOException {
    
    	String brokerResult;
    	try {
    		// Any broker failure surfaces as ConstraintDAOException.
    		brokerResult = mumps.callRPC(CTPLST_RPC_KEY);
    	} catch(Exception e) {
    		throw new ConstraintDAOException(e);
    	}
        
        String[] results = brokerResult.split(REGEX_LINE_SPLT);
    	// Sorted so relationships are always added in lexical order.
    	Arrays.sort(results);
    	
    	constraintTree = results;
    
    }    
    
    private void getDisplayFieldCategoryMap() throws ConstraintDAOException {
        String mResults;
        
        try {
            mResults = mumps.callRPC(DFLDMAP_RPC_KEY, 10000);
        } catch(MumpsException e) {
            // Only MumpsException is wrapped here.
            throw new ConstraintDAOException("The call '"+DFLDMAP_RPC_KEY+"' failed.",e);
        }
        
        String[] results = mResults.split(REGEX_LINE_SPLT);
        
        for (int i=0; i<results.length; i++) {
            // A later line with the same key replaces an earlier one.
            displayFieldCategoryMap.put(StringUtil.piece(results[i],'=',1),StringUtil.piece(results[i],'=',2));
        }
        
    }
    
    public void setInitializationData(
        IRuntimeContext runtime,
        IConfigurationElement config,
        String propertyName,
        Object data)
        throws Exception {
            
        super.setInitializationData(runtime, config, propertyName, data);
        
        // Both lookups run once here and are reused by every later get and getTag.
        getConstraintTree();
        getDisplayFieldCategoryMap();
        
        IDaoRegistry daoRegistry = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        IServerDateDAO server = (IServerDateDAO)daoRegistry.getDAO(IServerDateDAO.class.getName());
        // Fixed at initialization; later relative dates are computed against this server date.
        referenceDate = server.getDate();
        
        typeFactory = new TypeFactory(runtime);
    }
    
    /**
     * Queries the M connection for the Relationship and Constraint configuration based on the 
     * passed in tag.  The result of the query is then processed in a new thread, with the results
     * being added to the query passed in.
     *
     * @param query - the query to add values to
     * @param tag - the tag 
     * @throws ConstraintDAOException  in the case problems are encountered
     */
    public synchronized void getTag(final IQuery query, final String tag) throws ConstraintDAOException {
        // Returns at once: the query is filled later on a separate thread, and failures are only
        // logged. The synchronized lock covers only starting that thread.
        Thread t = new Thread() {
            public void run() {
                processTag(query,tag);
            }
        };
        t.setName("Querytool_Tag_Request");
        t.start();
    }

    /**
     * Requests the tag from the RPC call, then processes it.
     * @param query - the query the changes are to be added to
     * @param tag - the tag id for the query obtained
     */
    final void processTag(IQuery query, final String tag) {
        
        List parms = new LinkedList();
        parms.add(tag);
        
        String result = null;
        try {
            // On failure the error is logged, result stays null and the query is left unchanged.
            result = mumps.callRPC(TAG_DEFN_RPC_KEY,parms);
        } catch (Exception e) {
            logErrorMessage("Error calling TAGDEF\n "+ExceptionStackTrace.getStackTrace(e));
        }
        
        // A null or empty reply adds nothing.
        if (result != null && result.length() > 0) {

            String[] results = result.split(REGEX_LINE_SPLT);
            
            try {
                // Passing the tag adds to the current query without clearing it; items with no
                // CriterionTag get this tag.
                processLines(query,results,tag);
            } catch (ConstraintDAOException e) {
                logErrorMessage("Error processing Constraint data from the database:" + e.getMessage());
            }
        }
        
    }
    
    /**
     * Write a error message to the log file.
     * @param message to write to the log
     */
    private void logErrorMessage(String message) {
        // Logged under the IConstraintDAO category, not this class.
        ILogger logger = runtime.getLogger(IConstraintDAO.class);
        logger.error(message);
    }
}

/*
 * QueryToolActionFactory builds the query tool's actions and the table of specially authorized
 * actions. buildActionSet constructs one action per key, and each constructor registers that
 * action as a state listener on the given query tool. Once every action is in the map, it gives
 * each one the logger. getAuthorizedActions looks up the export-access DAO through the runtime's
 * DAO registry and records its result for Export and Print.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.dao.IExportAccessDAO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static factory methods.
 */
public class QueryToolActionFactory {

    /**
     * A factory method to produce a Map object of IQueryToolAction objects,
     * to be referenced by a given IQueryTool.
     * 
     * @param queryTool  An IQueryTool object.
     * @param logger     An ILogger reference.
     * 
     * @return A Map object of IQueryToolAction objects.
     */
    public static final Map buildActionSet(IQueryTool queryTool,
        ILogger logger)
    {
        // The map is raw and unordered. Callers look actions up by these string keys.
        Map actionMap = new HashMap();
        
        // For each class shown here, the key equals the name passed to its constructor, and that
        // name is what the authorization check uses.
        actionMap.put("Select Query", new Select(queryTool));
        
        actionMap.put("UnSelect", new Unselect(queryTool));
        
        actionMap.put("Back to Report Selection", new Home(queryTool));
        
        actionMap.put("Edit...", new Edit(queryTool));
        
        actionMap.put("Create Custom Query...", new Create(queryTool));
        
        actionMap.put("Edit Parameter...", new EditParameter(queryTool));
        
        actionMap.put("edit.parm.complete", new EditParmComplete(queryTool));
        
        // The key "View Report" is the one EditParmComplete looks up to revalidate this action.
        actionMap.put("View Report", new RunStart(queryTool));
        
        actionMap.put("Delete...", new Delete(queryTool));
        
        actionMap.put("delete.confirmed", new DeleteConfirmed(queryTool));
                 
        actionMap.put("Rename...", new Rename(queryTool));
        
        actionMap.put("Save As...", new SaveAs(queryTool));
        
        actionMap.put("saveAs.confirmed", new SaveAsConfirmed(queryTool));
        
        actionMap.put("edit.complete.save", new EditCompleteSave(queryTool));
        
        actionMap.put("edit.complete.nosave", 
            new EditCompleteNoSave(queryTool));
        
        actionMap.put("edit.cancel", new EditCancel(queryTool));
        
        actionMap.put("Stop", new Stop(queryTool));
                
        actionMap.put("Continue Query", new RunContinue(queryTool));
                
        actionMap.put("run.complete", new RunComplete(queryTool));
                
        actionMap.put("run.complete.message", new RunCompleteMessage(queryTool));
                
        actionMap.put("run.complete.error", new RunCompleteError(queryTool));
        
        actionMap.put("run.complete.nonsensitive", 
            new RunCompleteNonSensitive(queryTool));
        
        actionMap.put("Export...", new Export(queryTool));
        
        actionMap.put("Print...", new Print(queryTool));
        
        actionMap.put("Sort Column", new SortColumn(queryTool));
        
        actionMap.put("Select All", new SelectAllSensitive(queryTool));
        
        actionMap.put("Select None", new SelectNoneSensitive(queryTool));
        
        actionMap.put("select.sensitive", new SelectSensitive(queryTool));
        
        // The logger is assigned only here, after construction, so an action that is dispatched
        // before this loop runs has a null logger.
        Iterator i = actionMap.values().iterator();
        
        while (i.hasNext()) 
        {
            ((IQueryAction)i.next()).setLogger(logger);
        }
        
        return actionMap;
    }

    /**
     * Builds a Map object of actions that have special authorizations.
     * That is, export and print actions.
     * 
     * @param runtime An IRuntimeContext reference to use for conduct.
     * @return A Map of actions that are authorized.
     */
    public static final Map getAuthorizedActions(IRuntimeContext runtime)
    {
    	// If the lookup fails, this map is returned empty.
    	Map map = new HashMap();
    	
		// Any exception, including a failed cast or a null registry or DAO, is caught and logged,
		// and then the partly filled map is returned.
		try {
			
			IDaoRegistry reg = (IDaoRegistry)runtime.getPluginInstance(
				"gov.va.med.hds.cd.daoregistry");
		
			IExportAccessDAO exportAccessDAO = (IExportAccessDAO)reg.getDAO(
				IExportAccessDAO.class.getName());
		
			// getResult is called separately for each entry. Export and Print receive whatever
			// each call returns.
			map.put("Export...", exportAccessDAO.getResult());
			map.put("Print...", exportAccessDAO.getResult());
			
		} catch (Exception e) {
			runtime.getLogger(QueryToolActionFactory.class)
						.error("Error setting up authorized actions table.", e);
		}
		
		return map;
    }
}

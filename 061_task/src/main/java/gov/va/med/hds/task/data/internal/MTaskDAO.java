package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.task.data.ILinkedItem;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.data.TaskID;
import gov.va.med.hds.task.internal.TaskEditorPlugin;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * An extension to the in-memory <code>ITaskDAO</code> implementation.
 * This one performs operations on tasks through the M system via RPCs.
 *
 * <p>Class is not thread safe.
 */
public class MTaskDAO extends MemoryTaskDAO
{


    /** Used to separate linked items in a serialized tasklist
     * data line */
    private static final String LINKED_ITEM_SEPARATOR = "~";

    /** The M Task plugin */
    private TaskEditorPlugin taskPlugin;

    /** The M system */
    private IMumps mumps;
    
	/** Framework logger. */
	private ILogger logger = null;


	/**
	 * With this false, getTask and getTasks call M for every requested ID even when the cache
	 * already holds it; true lets cached entries skip the RPC.
	 */
	private static boolean CACHE_TASKS = false;

	/**
	 * Initializes this data access object with the specified data
	 * from the configuration file.
	 */
	public void setInitializationData(
	        IRuntimeContext runtime,
			IConfigurationElement configElement,
			String propertyName,
			Object data) throws Exception {
		// The superclass only stores the runtime here, which getLogger needs later; the
		// configuration data is not passed on.
		super.setInitializationData(runtime, configElement, propertyName, null);


		try	{
			this.taskPlugin = (TaskEditorPlugin) runtime.getPluginInstance(
				"gov.va.med.hds.task");
           IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor(
			   "gov.va.med.hds.task");
            this.mumps = ((IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m")).
                create(desc);

            //override super impl with a real due date provider
           this.currDate = new MDateProvider(runtime);
           // The comparator built in the superclass field initializer still holds the old date
           // provider, so it is rebuilt after currDate is replaced; otherwise sorting would bucket
           // due dates against the in-memory provider.
           this.comparator = new TaskComparator(PRIORITIES, this.currDate);

		} catch(Exception e){
			throw e;
		}
	}


    /**
     * Creates a new task of the default implementation type.
     * The returned task has its creation date and due date set
     * to the current date.
     *
     * <p>This method just makes explicit what will be implicit
     * if this is invoked via plugin registry.
     */
    //environmental dependency
    public ITask createNewTask(Object patientID, Object creatorID){
        return super.createNewTask(patientID, creatorID);
    }

    //environmental dependency
    protected AbstractTask newTaskObject(){
        // Tasks parsed from M are also created through this method, so both new and loaded tasks
        // are MTask instances.
        return new MTask();
    }


    /**
     * Returns an array of the defined priorities for a task.  The array
     * is sorted in ascending priority order (which means item 0 has the
     * lowest priority).
     *
     * <p>Overrides the implementation in the testing data access object to
     * call out to M, but we just return the same thing anyway.
     */
    //dependent on external system data
    public String[] getDefinedTaskPriorities() throws TaskDataAccessException{
    	return super.getDefinedTaskPriorities();
    }

    /**
     * Returns the task with the specified ID.
     *
     * <p>Overridden to only return the one task.
     */
    //dependent on environment
    public ITask getTask(Object taskID) throws TaskDataAccessException{

        // The cache is keyed by TaskID, so raw IDs are wrapped the same way parseTasks stores
        // them.
        taskID = resolveTaskID(taskID);

       // If M returns no line for this ID, the lookup below yields whatever was cached earlier for
       // it, or null.
       if(!CACHE_TASKS || !taskCache.containsKey(taskID)){
           loadTasks(java.util.Collections.singletonList(taskID));
       }

       //don't really need memory impl method
    	return super.getTask(taskID);
    }


    /**
     * Returns the tasks with the specified IDs. This DAO implementation
     * caches the returned tasks for this DAO's usage.</p>
     */
    //dependent on environment
    public List getTasks(List taskIDs) throws TaskDataAccessException{

   	 // Collects only the IDs that must be fetched, so the whole batch goes to M in a single RPC.
   	 List tasksToLoad = new LinkedList();
   	 for (Iterator iterator = taskIDs.iterator(); iterator.hasNext();) {
   		 Object taskID = resolveTaskID(iterator.next());

   		 if(!CACHE_TASKS || !taskCache.containsKey(taskID)){
           	tasksToLoad.add(taskID);
   		 }
   	 }

   	 // No RPC is made when every ID is already cached.
   	 if(!tasksToLoad.isEmpty()){
   		 loadTasks(tasksToLoad);
   	 }

   	 //don't really need memory impl method
   	 return super.getTasks(taskIDs);
    }


    /**
     * This method returns a list of <code>ITask</code> items for the
     * specified patient.  Results are sorted accordingly to the
     * priority, overdue status of the tasks.
     * Implementations should cache the tasks unless their supporting
     * business context policies require that they be fresh fetched.
     */
    //dependent on environment
    public List getTasksForPatient(Object patientID)
        throws TaskDataAccessException
    {
        String result = null;
        try	{
            result =
                mumps.callRPC(TASKS_BY_PATIENT_RPC_KEY,
                        Collections.singletonList(patientID));
 		} catch(Exception e) {
	        throw new TaskDataAccessException(e);
 		}

        debug(result);

        // parseTasks also puts every returned task in the shared cache. Unlike the in-memory
        // version, deleted tasks are not filtered out here; the list holds whatever M returned.
        List tasks = this.parseTasks(result);

        // sort the tasks (priority & overdue status)
        Collections.sort(tasks, this.comparator);
       return tasks;
    }


    /**
     * Saves (inserts or updates) the specified task. Implementations
     * must set the task's ID if none is specified upon saving.
     */
    //dependent on environment
    public void saveTask(ITask task) throws TaskDataAccessException {

        // The cache entry is dropped even when the RPC fails, so the next getTask reloads from M.
        // For a new task, saveNewTask has set the ID by the time the finally block runs.
        try {
            if (task.getID() == null) {
                this.saveNewTask(task);
            } else {
            	this.saveExistingTask(task);
            }
        } finally {
            // remove any old copies from the cache
            if (task != null) {
                taskCache.remove(task.getID());
            }
        }
    }

    /**
     * Updates an existing task.
     */
    //dependent on environment
    private void saveExistingTask(ITask task) throws TaskDataAccessException {

        // collapse the task to a form accepted by the mumps rpcs
        String parameter = new StringBuffer( "TSK:" )
                           .append( task.getID() )
                           .append( "^" )
                           .append( this.buildSaveString( task ) )
                           .toString();


		debug( new StringBuffer().append( "Editing task '" )
			   .append( parameter )
			   .append( "'" )
			   .toString() );
		String result = null;
		try	{
        	// The edit RPC takes a list-typed parameter, hence the single string wrapped in two
        	// lists, e.g. "TSK:42^" followed by the save fields. The result is not read.
        	result =
                mumps.callRPC(EDIT_TASK_RPC_KEY,
			          Collections.singletonList(Collections.singletonList(parameter)));

		} catch(Exception e) {
	        throw new TaskDataAccessException(e);
 		}
    }


    /**
     * Saves a newly created task.
     */
    //dependent on environment
    private void saveNewTask(ITask task) throws TaskDataAccessException{
        // collapse the task to a form accepted by the mumps rpcs
        String parameter = this.buildSaveString( task );

		debug( new StringBuffer().append( "Saving task '" )
			   .append( parameter )
			   .append( "'" )
			   .toString() );

		String result = null;
		try	{
        	// The create RPC returns the new M task ID as its result string, which becomes the
        	// task's ID below.
        	result =
                mumps.callRPC(CREATE_TASK_RPC_KEY,
                    Collections.singletonList(parameter));

		} catch(Exception e) {
	        throw new TaskDataAccessException(e);
 		}

        //return the new M task id
        TaskID newID = resolveTaskID(result);

        task.setID(newID);

		debug( new StringBuffer().append( "Created new task with ID: " )
			   .append( task.getID() )
			   .toString() );
    }

    /**
     * Builds a string representing the parameters to be passed to
     * an RPC to save the specified task.
     *
     * @return The parameter to pass to the RPC. The string is formatted as:
     *   <br>Subject^Created Date in Create Format^Creator User ID^
     *       Patient ID^Priority^Due Date in Due Format^
     *       Completed Date in Completion Format^Completing
     *       User ID^Deleted Date in Deletion Format^Deleting User ID^
     *       tilde-separated list of linked item IDs:
     *       <code>linkedItemID~nextLinkedItemID...</code>
     */
    private String buildSaveString( ITask task )
    {
 		// Every field but the last is followed by '^', so a null value still leaves an empty slot
 		// and positions stay fixed; a task with only subject "Call" and priority "High" starts
 		// "Call^^^^H^". Values are written as is and must not contain '^' or '~'.
 		StringBuffer param = new StringBuffer();

 		// subject
 		appendString( param, task.getSubject() );

 		// created date
 		appendDate( param, task.getCreationDate(), CREATE_DATE_FORMAT );

        // created by
        appendString( param, resolveUser(task.getCreatingUserID()) );

        // patient
        appendString( param, task.getPatientID() );

        // priority
        appendString( param, this.formatPriority( task.getPriority() ) );

        // due date
        appendDate( param, task.getDueDate(), DUE_DATE_FORMAT );

        // completion date
        appendDate( param, task.getCompletionDate(), COMPLETION_DATE_FORMAT );

        // completing user
        appendString( param, resolveUser(task.getCompletingUserID()) );

        // deletion date
        appendDate( param, task.getDeletionDate(), DELETION_DATE_FORMAT );

        // deleting user
        appendString( param, resolveUser(task.getDeletingUserID()) );

        // linked items list
        List linkedItems = task.getLinkedItems();
        // Linked item IDs form the eleventh and last field, joined by '~' with no trailing '^';
        // items "A1" and "B2" give "A1~B2".
        if( linkedItems != null && !linkedItems.isEmpty() ) {
            Iterator iterator = linkedItems.iterator();
            while( iterator.hasNext() ) {
                 ILinkedItem linkedItem = (ILinkedItem)iterator.next();
                String linkedSaveStr = this.formatLinkedItem( linkedItem );
                if( linkedSaveStr != null ) {
                    param.append( linkedSaveStr );
                    if( iterator.hasNext() )
                        param.append( LINKED_ITEM_SEPARATOR );
                }
            }
        }

  		// collapse the list of string components to string form
 		String parameter = param.toString();

       return parameter;
    }


    /**
     * Formats the specified linked item in the form expected by the
     * tasklist save RPC, which is the item's ID.
     */
    private String formatLinkedItem( ILinkedItem linkedItem )
    {
        if( linkedItem == null )
            return null;

        return linkedItem.getItemID();
    }


    /**
     * Formats the specified task priority to the format
     * expected by the M ddr
     */
    protected String formatPriority( String priority )
    {
       // Only the first letter is sent, e.g. "Medium" becomes "M"; parsePriority maps it back
       // through its position in "LMH".
       if( priority == null )
           return null;

       // the first letter of the priority is the M priority
       return priority.substring( 0, 1 ).toUpperCase();
    }


    private final void appendString( StringBuffer buf, Object value )
    {
        if( value != null )
            buf.append( value.toString() );
        buf.append( "^" );
    }

    private final void appendDate( StringBuffer buf, Date date, DateFormat format )
    {
        if( date != null )
            synchronized( format ) {
                buf.append( format.format( date ) );
            }
        buf.append( "^" );
    }

    /**
     * Loads the specified tasks into the cache.
     */
    //only called by public methods which check for dependency
    private void loadTasks(List taskIDs)
        throws TaskDataAccessException
    {
        // prepare parameter
        List parameters = new LinkedList();
        // Null IDs are dropped; each remaining one is sent as "TSK:<id>", e.g. 42 becomes
        // "TSK:42".
        for (Iterator iterator = taskIDs.iterator(); iterator.hasNext();) {
            Object taskID = iterator.next();
            if( taskID != null )
                 parameters.add( new StringBuffer().append( "TSK:" ).append( taskID ).toString());
        }

		debug( new StringBuffer().append( "load tasks parameter: '" )
			   .append( parameters )
			   .append( "'" )
			   .toString() );

        String result = null;
		try {
        	// The ID list is wrapped once more because the RPC takes it as a single list-typed
        	// parameter.
        	result =
                mumps.callRPC(TASKS_BY_ID_RPC_KEY,
                        Collections.singletonList(parameters));

		} catch(Exception e) {
            throw new TaskDataAccessException( e );
 		}

        debug(result);

        // Only the side effect matters here: parsed tasks are stored in the cache, where the
        // callers read them.
        this.parseTasks(result);
    }


    /**
     * Parses tasks in the specified string result, caches them, and returns
     * a list of created tasks. Each line of the result string should be:
     *     <pre>
     * IEN^Subject^Task Creation Date^Task Creator User ID^
     * Patient ID^Task Priority^Task Due Date^
     * Completed Date^Completing User ID^Deleted Date^Deleting User
     * ID^tilde-separated list of linked item IDs
     *     </pre>
     * Lines without exactly 12 fields are logged and skipped.
     */
    //dependent upon properties of external system
    private List parseTasks( String rpcResult )
    {
     // rpcResult must be non-null, since a StringReader cannot wrap null.
     BufferedReader in = new BufferedReader( new StringReader( rpcResult ) );

     List result = new LinkedList();

     String oneTaskLine;

     // parse the returned list of tasks
     try {
	     while( (oneTaskLine = in.readLine()) != null )
         {
             String[] taskData = StringUtil.split(oneTaskLine, '^');

             // Twelve fields are the IEN followed by the eleven fields written by buildSaveString,
             // in the same order.
             if( taskData.length != 12 )
             {
                 getLogger().error(new StringBuffer()
                         .append("Invalid task data received: ")
                         .append(oneTaskLine).toString());
                 continue;
             }

             // Empty fields become null, and an unparsable date is logged and left null rather
             // than causing the line to be skipped.
             AbstractTask task = newTaskObject();
        task.taskID = this.resolveTaskID( taskData[0] );
        task.subject = parseString( taskData[1] );
        task.creationDate = parseCreationDate( taskData[2] );
        task.creatorID = this.parseString( taskData[3] );
        task.patientID = this.parseString( taskData[4] );
        task.priority = this.parsePriority( taskData[5] );
        task.dueDate = this.parseDueDate( taskData[6] );
        task.completionDate = this.parseCompletionDate( taskData[7] );
        task.completingUserID = this.parseString( taskData[8] );
        task.deletionDate = this.parseCompletionDate( taskData[9] );
        task.deletingUserID = this.parseString( taskData[10] );

        StringTokenizer items = new StringTokenizer(
                taskData[11], LINKED_ITEM_SEPARATOR );
        while( items.hasMoreTokens() )
            addLinkedItemToTask(task, items.nextToken());

             // A reloaded task replaces any cached object with the same ID, so callers holding an
             // earlier object do not see the new data.
             taskCache.put(task.taskID, task);

             result.add(task);
         }
     } catch( IOException e ) {
     }

     return result;
    }

    /**
     * Adds a linked item with the specified ID to the specified task.
     * The item type is looked up from the ID and is null if the
     * task plugin doesn't recognize it.
     */
    private void addLinkedItemToTask( AbstractTask task, String itemID)
    {
        if( itemID == null || itemID.length() == 0 )
            return;

        ILinkedItem itemObj = new AbstractLinkedItem();

            String type = taskPlugin.getTypeForID(itemID);

            // An ID whose type the plugin does not recognize is still linked, with a null type,
            // and is logged only at debug level.
            if(type == null){
                getLogger().debug(new StringBuffer()
                        .append("Item type not recognized: ")
                        .append(itemID).toString());

                task.addLinkedItem(null, itemID);
            } else {
                task.addLinkedItem( type, itemID );
            }
    }

  	 /**
   	  * Returns the specified string, or null if it is null or empty.
   	  */
   	 private final String parseString( String s )
   	 {
   		 return s == null || s.length() == 0 ? null : s;
   	 }

	/**
	 * Returns our recognized priority for the priority received from the M
	 * system.
	 */
	//dependent on external app info
	private String parsePriority(String priority) {
		// The position in "LMH" indexes PRIORITIES, so "L", "M" and "H" map to "Low", "Medium" and
		// "High"; both must keep the same order.
		int priorityPos = "LMH".indexOf(priority);
		if (priorityPos == -1) {
			getLogger().warning(new StringBuffer()
				.append("Unrecognized priority ")
				.append(priority).toString());
			// Anything unrecognized becomes the lowest priority with a warning rather than failing
			// the task line.
			priorityPos = 0; // make the default priority low
		}

		return this.PRIORITIES[priorityPos];
	}

  	 /**
   	  * Parses the creation date from the specified string, which may
   	  * be null.
   	  */
   	 private Date parseCreationDate( String creationString )
   	 {
   		 try	{
   			 return parseDate( creationString );
  		 } catch( ParseException e ) {
   			 getLogger().error(new StringBuffer()
					.append("Couldn't parse task creation date: ")
					.append(e).toString());
   			 return null;
 		 }
   	 }


  	 /**
   	  * Parses the completion date from the specified string, which may
   	  * be null.
   	  */
	private Date parseCompletionDate( String completion )
   	 {
   		 try	{
   			 return parseDate( completion );
  		 } catch( ParseException e ) {
   			 getLogger().error(new StringBuffer()
					.append("Couldn't parse task completion date: ")
					.append(e).toString());
   			 return null;
 		 }
   	 }

    /**
     * Parses the due date from the specified string, which may
     * be null.
     */
    private Date parseDueDate( String due )
    {
        try	{
            return parseDate( due );
        } catch( ParseException e ) {
            getLogger().error(new StringBuffer()
            .append("Couldn't parse task due date: ")
            .append(e).toString());
            return null;
        }
    }

    /**
     * Just make sure we handle the case of null and all possible date
     * formats that may show up.
     */
    //dependent on data from external system
    private Date parseDate(String date) throws ParseException {
        // Empty or missing dates are not an error and return null.
        if (date == null || date.length() == 0) return null;

		//strip off anything from the first '-' on
		int pos = date.indexOf('-');
		// Everything from the first '-' onward is ignored, so a suffix after a hyphen never
		// reaches the formats.
		if (pos != -1) {
			date = date.substring(0, pos);
		}

        int formatIndex = 0;
        // Formats are tried from most to least precise and the first that parses wins; if none
        // does, a ParseException with offset 0 is thrown, which the callers log and turn into
        // null.
        while (formatIndex < DATE_FORMATS.length) {
            try	{
                DateFormat format = DATE_FORMATS[formatIndex];

                synchronized (format) {
                    return format.parse(date);
                }

            } catch(ParseException e) {
                formatIndex++;
            }
        }

        throw new ParseException(new StringBuffer()
                .append("Couldn't parse date: ")
                .append(date).toString(),0);
    }

  	 /**
   	  * Returns the framework's logger.
   	  */
   	 protected ILogger getLogger()
   	 {
   		 // Created on first use from the runtime the superclass stored, so this must not be called
   		 // before setInitializationData.
   		 if (this.logger == null)	{
   			 this.logger =
   				 this.runtime.getLogger(MTaskDAO.class);
   		 }

   		 return this.logger;
   	 }

  	 /**
   	  * Logs a debug message
   	  */
   	 private final void debug( String msg )
   	 {
   		 this.getLogger().debug( msg );
   	 }

  	 /** How we can create Date objects for saving. */
 	 protected static final DateFormat CREATE_DATE_FORMAT = new SimpleDateFormat( "yyyyMMddHHmmss" );
 	 /**
 	  * Due dates are written to the minute (12 digits), while creation, completion and deletion
 	  * dates carry seconds (14 digits).
 	  */
 	 protected static final DateFormat DUE_DATE_FORMAT = new SimpleDateFormat( "yyyyMMddHHmm" );
 	 /**
 	  * Completion and deletion share the creation format instance.
 	  */
 	 protected static final DateFormat COMPLETION_DATE_FORMAT = CREATE_DATE_FORMAT;
	 protected static final DateFormat DELETION_DATE_FORMAT = CREATE_DATE_FORMAT;

 	 /**
 	  * Used to parse date strings.
 	  */
 	 protected static final DateFormat[] DATE_FORMATS = {
        new SimpleDateFormat( "yyyyMMddHHmmss" ),
        new SimpleDateFormat( "yyyyMMddHHmm" ),
        new SimpleDateFormat( "yyyyMMddHH" ),
        new SimpleDateFormat( "yyyyMMdd" )
    };

  	 /**
   	  * These are the RPCs for editing an existing task and saving a new task.
  	 */
  	private static final String EDIT_TASK_RPC_KEY = "TASK EDIT";
    private static final String CREATE_TASK_RPC_KEY = "TASK ADD";

  	 /**
   	  * This is the RPC for getting tasks for a patient.
   	  */
  	 protected static final String TASKS_BY_PATIENT_RPC_KEY =
   		 "TASKS BY PATIENT";

  	 /**
   	  * This is the RPC for getting a task given its identifier.
  	  */
 	 protected static final String TASKS_BY_ID_RPC_KEY = "TASKS BY ID";

}

package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopEvent;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.actions.QueryToolActionFactory;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.state.StateFactory;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.types.TypeFactory;
import gov.va.med.hds.querytool.ui.IResultsTable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.Action;
import javax.swing.event.EventListenerList;

/**
 * Main class for the Query Tool implementation.  Provides the controller pieces
 * of the logic.
 *
 * @see gov.va.med.hds.querytool.IQueryTool
 */
public class QueryTool implements IQueryTool
{
  /**
   * Set once in startup and passed on to the type factory, column list, collection, run model and
   * results table.
   */
  private IRuntimeContext runtime;

  private ILogger logger;

  private IPluginDescriptor plugin;

  /**
   *  The list of event listeners ({@link gov.va.med.hds.querytool.IQueryToolListener}
   *  and {@link gov.va.med.hds.querytool.IStateListener})
   */
  private EventListenerList eventListeners = new EventListenerList();

  /**
   * Implementation of the type factory interface (TypeFactory); one is
   * created for each Query Tool.
   */
  private ITypeFactory typeFactory = new TypeFactory();

  // Run details
  private int maxRows = Integer.MAX_VALUE;

  private Map actionMap;

  private IQueryToolState currentState;
  private IRunQuery runQuery;
  private IQuery currentQuery;
  private ICombinedQueryCollection queryCollection;
  private IQueryDAO queryDAO;
  private Map states;
  private Map eventToStateMap;
  private IResultsTable resultsTable;

  private Map authorizedActionsMap;

  private IDesktop desktop;
  private IDesktopListener desktopListener;

  /**
   * Model for displaying/selecting available columns.
   */
  private IAvailableColumnsList availableColumnList = new AvailableColumnsList();

  /**
   * Private listener class for listening to changes in Query data.
   */
  private PropertyChangeListener queryListener = new PropertyChangeListener()
  {
    /**
     * Respond to a property change by re-dispatching the current state.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      // Fires a state event whose old and new state are the same object, so state-dependent views
      // refresh whenever the current query's data changes.
      dispatchStateEvent(currentState);

    }

  };

  /**
   * Turns run events into the matching query actions. The message or exception is stored on the
   * current state before the action fires, so the action and any state change it causes can read
   * it.
   */
  private IRunListener runListener = new IRunListener()
  {

    /**
     * A report execution event occured; handle appropriately. When the
     * report completes successfully, act as if it is a completion; when
     * the report completes with no results or max exceeded conditions, set
     * the last message accordingly.
     *
     * @param event
     *            the IRunEvent
     */
    public void runEventRaised(IRunEvent event)
    {
      switch (event.getEventID())
      {
        case 3:
          // maxRows is the limit handed to the run model in setupRunModel.
          setMessage("Report was stopped because it exceeded the maximum number of report lines ("
              + Integer.toString(maxRows) + ").");
          IQueryAction maxAction = (IQueryAction) getQueryAction("run.complete.message");
          maxAction.actionPerformed(new QueryActionEvent(this, 21));
          break;
        case 4:
          setMessage("There was a report execution error.\nSee the log for details.");
          // The exception is copied from the run model so getError() reports it after the run.
          currentState.setException(runQuery.getException());
          IQueryAction errAction = (IQueryAction) getQueryAction("run.complete.error");
          errAction.actionPerformed(new QueryActionEvent(this, 22));
          break;
        case 5:
          // A run that completes with zero rows takes the same path as the row-limit case
          // ("run.complete.message", id 21), not "run.complete". The break inside the if ends the
          // case.
          if (runQuery.getRowCount() < 1)
          {
            setMessage("The report had no results.");
            IQueryAction noNullAction = (IQueryAction) getQueryAction("run.complete.message");
            noNullAction.actionPerformed(new QueryActionEvent(this, 21));
            break;
          }
          IQueryAction completeAction = (IQueryAction) getQueryAction("run.complete");
          // The source here is the QueryTool. The message and error cases pass the listener object
          // itself.
          completeAction.actionPerformed(new QueryActionEvent(QueryTool.this, 20));
          break;

        case 2:
          IQueryAction completeNonsensitiveAction = (IQueryAction) getQueryAction("run.complete.nonsensitive");
          completeNonsensitiveAction.actionPerformed(new QueryActionEvent(QueryTool.this, 23));
          break;

        default:
          // Ignore all other events
          break;
      }
    }
  };

  /**
   *
   * Start the Query Tool instance and attach to the plugin's RuntimeContext.
   *
   * @param runtime  the IRuntimeContext
   * @param plugin  the IPluginDescriptor
   * @throws Exception  pass through exceptions
   */
  public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception
  {
    // runtime must be set first: getQueryDAO, the collection and the type factory all read it.
    this.runtime = runtime;
    this.plugin = plugin;

    // The logger is needed before getQueryDAO, which logs lookup failures.
    logger = runtime.getLogger(getClass());

    // Build the default, simple action set
    actionMap = QueryToolActionFactory.buildActionSet(this, logger);

    // One-time setup of the type factory
    typeFactory.setRuntime(runtime);

    // Load the initial collection of queries
    queryDAO = getQueryDAO();
    // queryDAO is assigned just above because setupQueryCollection hands that field to a new
    // collection. It may be null if the lookup failed.
    setupQueryCollection();

    availableColumnList.setRuntime(runtime);

    // Get the states and the event-to-state mapping
    states = StateFactory.getStates(runtime);
    // Both maps must be loaded before the first dispatch. setCurrentQuery and dispatchEvent look
    // states up through them.
    eventToStateMap = EventToStateFactory.getEventsToStatesMap();

    // Start out in 'selectAndEdit'.
    dispatchStateEvent(getState("state.selectAndEdit"));

    // Until this point the map is null and isActionAuthorized answers true for every key.
    authorizedActionsMap = QueryToolActionFactory.getAuthorizedActions(runtime);

    // Add a desktop listener - when it closes, clear the last executed query.
    try
    {
      // Without the desktop plugin, startup still completes. The failure is only logged at info
      // level, and the run model is then not cleared when the desktop closes.
      desktop = (IDesktop) runtime.getPluginInstance("gov.va.med.hds.cd.prism");
      desktop.addDesktopListener(desktopListener = new IDesktopListener()
      {
        public void desktopOpening(DesktopEvent event)
        {
          // Ignore
        }

        public void desktopClosed(DesktopEvent event)
        {
          // Ignore
        }

        public void desktopClosing(DesktopEvent event) throws DesktopCloseVetoException
        {
          // This runs on closing rather than closed, so the run model is cleared while the desktop
          // still exists. No exception is thrown, so the close is never vetoed.
          clearExecutedQuery();
        }

      });
    } catch (Exception e)
    {
      // NPE or casting exception both possible here.
      logger.info("Could not get an instance of Prism.Desktop.", e);
    }
  }

  /**
   * Load up the query collection; refresh it from the underlying data access object.
   */
  private void setupQueryCollection()
  {
    // The collection is created and wired only once. Later calls only refresh it.
    if (queryCollection == null)
    {
      // Create a blank collection
      queryCollection = new CombinedQueryCollection();

      // Now get the initial data and populate collection.
      try
      {
        // A setRuntime failure is logged, and the collection still gets its DAO and a refresh
        // attempt.
        queryCollection.setRuntime(runtime);
      } catch (QueryCollectionException e)
      {
        logger.error("Error initializing the query collection.", e);
      }
      queryCollection.setQueryDAO(queryDAO);

    }
    try
    {
      queryCollection.refresh();
    } catch (QueryCollectionException e)
    {
      logger.error("Error refreshing the query collection.", e);
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#shutdown()
   */
  public void shutdown() throws Exception
  {
    if ((desktop != null) && (desktopListener != null))
    {
      desktop.removeDesktopListener(desktopListener);
      desktopListener = null;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#getCurrentQuery()
   */
  public IQuery getCurrentQuery()
  {
    return currentQuery;
  }

  /**
   * Set the current Query of the Query Tool instance. When the query changes,
   * remove the listener from the last query and add it to the new query.
   *
   * @param query  current Query set in the Query Tool
   */
  public void setCurrentQuery(IQuery query)
  {
    // Setting the same query again adds no second listener. The state update and the event below
    // still happen.
    if (currentQuery != query)
    {
      if (currentQuery != null) currentQuery.removePropertyChangeListener(queryListener);
      currentQuery = query;
      if (query != null) query.addPropertyChangeListener(queryListener);
    }
    if (currentState != null)
    {
      currentState.setCurrentQuery(query);
    }
    // Event id 3 can switch state through eventToStateMap. A null query fires it too.
    dispatchEvent(new QueryToolEvent(this, IQueryToolEvent.CURRENT_QUERY_SET, query));
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#getQueryCollection()
   */
  public ICombinedQueryCollection getQueryCollection()
  {
    return currentState.getQueryCollection();
  }

  /**
   * Add the listener wth the key of the listener as the listener class itself.
   * Any query tool event will be distributed to these listeners.
   *
   * @param listener  IQueryToolListener the listener to add
   */
  public void addQueryToolListener(IQueryToolListener listener)
  {
    // EventListenerList groups listeners by this Class key. Add, remove and getListeners must all
    // use the same class, or a listener would never be found.
    eventListeners.add(IQueryToolListener.class,
        listener);
  }

  /**
   * Remove a listener.
   *
   * @param listener  the IQueryToolListener
   */
  public void removeQueryToolListener(IQueryToolListener listener)
  {
    eventListeners.remove(IQueryToolListener.class,
        listener);

  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#dispatchEvent(gov.va.med.hds.querytool.IQueryToolEvent)
   */
  public void dispatchEvent(IQueryToolEvent event)
  {
    // Take a look at whether or not this dispatched event would trigger a state
    // change.
    IQueryToolState posibleNewState = getState(eventToStateMap.get(Integer.toString(event.getEventID())));
    // The state switches before listeners hear the event, so they see the new state. Only ids that
    // map to an existing entry in states cause a switch.
    if (posibleNewState != null) dispatchStateEvent(posibleNewState);

    if (eventListeners.getListenerCount(IQueryToolListener.class) > 0)
    {
      // getListeners returns a fresh array typed as the key class, which makes the cast valid.
      // Listeners added during the loop are not called this time.
      IQueryToolListener[] iListeners = (IQueryToolListener[]) eventListeners.getListeners(IQueryToolListener.class);

      for (int i = 0; i < iListeners.length; i++)
      {
        iListeners[i].actionOccured(event);
      }

    }

  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#getRunModel()
   */
  public IRunQuery getRunModel()
  {

    return currentState.getRunModel();
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#getMessage()
   */
  public String getMessage()
  {
    return currentState.getMessage();
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#getError()
   */
  public Throwable getError()
  {
    return currentState.getException();
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#registerAction(java.lang.Object,
   *      gov.va.med.hds.querytool.IQueryAction)
   */
  public void registerAction(Object key, IQueryAction action)
  {
    actionMap.put(key, action);

  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#getQueryAction(java.lang.Object)
   */
  public Action getQueryAction(Object key)
  {
    return (Action) actionMap.get(key);
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#getNewQuery(java.lang.String)
   */
  public IQuery getNewQuery(String displayName)
  {
    final String ERROR = "Error getting a new query.";
    String message = ERROR;
    IQuery newQuery = null;
    // getQueryDAO retries the registry lookup on each call while the DAO is still null.
    if (getQueryDAO() != null)
    {
      try
      {
        newQuery = getQueryDAO().getNew(displayName);
        // Now wait for the new query to retrieve its data - it is run in the
        // background.
        while (newQuery.isChanging())
        {
          // Wait around for the bean to update itself.
        }
        // On success the message is left as it was.
        return newQuery;
      } catch (QueryDAOException e)
      {
        // On a DAO failure both the exception and the generic message are set. With no DAO at all,
        // only the message is set.
        setException(e);

      }

    }
    setMessage(message);
    return null;
  }

  /**
   * Set the exception thrown during processing of the action (or other action
   * operation).
   *
   * @param exception  the exception that was thrown
   */
  private void setException(Throwable exception)
  {
    // Stored on the state, so dispatchStateEvent carries it into the next state.
    currentState.setException(exception);
  }

  /**
   * Obtain the DAO for the implementation of the queries.
   *
   * @return IQueryDAO the instance of the DAO for ALL queries
   */
  private IQueryDAO getQueryDAO()
  {
    // The DAO is found lazily in the registry, keyed by the IQueryDAO interface's fully qualified
    // name. A failure leaves it null and is retried on the next call.
    if (queryDAO == null)
    {
      try
      {
        IDaoRegistry reg = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        queryDAO = (IQueryDAO) reg.getDAO(IQueryDAO.class.getName());
      } catch (Exception e)
      {
        logger.error("Error setting up the query data access object.", e);
      }
    }
    return queryDAO;
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#getTypeFactory()
   */
  public ITypeFactory getTypeFactory()
  {
    return typeFactory;
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#getResultsModel()
   */
  public IResultsTable getResultsModel()
  {
    return currentState.getResults();
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#addStateListener(gov.va.med.hds.querytool.IStateListener)
   */
  public void addStateListener(IStateListener listener)
  {
    eventListeners.add(IStateListener.class,
        listener);
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#removeStateListener(gov.va.med.hds.querytool.IStateListener)
   */
  public void removeStateListener(IStateListener listener)
  {
    eventListeners.remove(IStateListener.class,
        listener);
  }

  /**
   * Create a RunQuery instance for execution of a Query.
   *
   */
  public void setupRunModel()
  {
    // The old run loses this listener, so its later events no longer trigger actions.
    if (this.runQuery != null) this.runQuery.removeRunListener(runListener);
    runQuery = new RunQuery();
    runQuery.addRunListener(runListener);
    runQuery.setRuntime(runtime);
    // The query current at this moment is used. A later setCurrentQuery does not change this run
    // model.
    runQuery.setQuery(getCurrentQuery());
    runQuery.setMaxRows(maxRows);
    if (currentState != null)
    {
      currentState.setRunModel(runQuery);
    }

  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#setMessage(java.lang.String)
   */
  public void setMessage(String onMessage)
  {
    // Messages set before the first state exists are dropped.
    if (currentState != null) currentState.setMessage(onMessage);

  }

  /**
   * Dispatch a state to change state-dependant UI and action handling; create a
   * state event and fire it for all listeners.
   *
   * @param newState  the state that becomes the current state
   */
  public void dispatchStateEvent(IQueryToolState newState)
  {
    // newState must not be null. Message and exception carry over from the old state, and every
    // other field comes from this controller.
    String message = null;
    Throwable exception = null;
    IQueryToolState oldState = currentState;
    if (oldState != null)
    {
      message = oldState.getMessage();
      exception = oldState.getException();
    }
    // On the first dispatch oldState is null, so the new state starts with no message or
    // exception.
    currentState = newState;
    currentState.setCurrentQuery(currentQuery);
    currentState.setException(exception);
    currentState.setMessage(message);
    currentState.setQueryCollection(queryCollection);
    currentState.setQueryDAO(queryDAO);
    currentState.setRunModel(runQuery);
    currentState.setResultsTable(resultsTable);
    currentState.setAvailableColumnList(availableColumnList);

    // Inform the new state it is now the current state; perform any necessary
    // action upon setting this state.
    currentState.reset();

    // Listeners are told after reset(), so they see a fully prepared state. The event's old state
    // is null on the first dispatch.
    if (eventListeners.getListenerCount(IStateListener.class) > 0)
    {
      IStateEvent stateEvent = new StateEvent(this, oldState, currentState);
      IStateListener[] iListeners = (IStateListener[]) eventListeners.getListeners(IStateListener.class);
      for (int i = 0; i < iListeners.length; i++)
      {
        iListeners[i].stateChanged(stateEvent);
      }

    }

  }

  /**
   * Get the state by the key name.
   *
   * @param stateKey  the key; see IQueryToolState for standard ones
   * @return  IQueryToolState; the state
   */
  public IQueryToolState getState(Object stateKey)
  {
    return (IQueryToolState) states.get(stateKey);
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#isActionAuthorized(java.lang.Object)
   */
  public boolean isActionAuthorized(Object actionKey)
  {
    // A key with no entry, or no map at all, counts as authorized. Stored values must be Boolean.
    if ((authorizedActionsMap != null) && (authorizedActionsMap.get(actionKey) != null))
      return ((Boolean) authorizedActionsMap.get(actionKey)).booleanValue();
    else
      return true;
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#setupResultsTable()
   */
  public boolean setupResultsTable()
  {
    // The old table is cleared and dropped first, so a failed build leaves null rather than stale
    // results, and this method returns false.
    if (resultsTable != null)
    {
      resultsTable.clearModels();
      resultsTable = null;
    }

    try
    {
      // setupRunModel must have run. The table caches up to 300 rows.
      resultsTable = new ResultsTable(currentQuery, runQuery.getCompleteQueryDataDAO(), runQuery.getRowCount(), 300);
      resultsTable.setRuntime(runtime);
    } catch (QueryDAOException e)
    {
      logger.error("Error creating the results table.", e);
    }
    if (currentState != null) currentState.setResultsTable(resultsTable);

    return resultsTable != null;

  }

  /**
   * A method to check the field value
   *
   * @param string  the value to check
   * @return boolean; true if passes; else false (and set the message)
   */
  public boolean isNameCorrectLength(String string)
  {
    boolean valid = true;
    // Valid lengths are 2 to 80 inclusive: "A" fails, 80 characters pass, 81 fail. On success the
    // message is left untouched.
    if ((string == null) || (string.length() < 2))
    {
      valid = false;
      setMessage("Query name was too short; please enter a name longer than 1 character.");
    } else
    {
      if (string.length() > 80)
      {
        valid = false;
        setMessage("Query name was too long; please enter a name shorter than 81 characters.");
      }
    }
    return valid;
  }

  /**
   * Determine whether the name of the given query is valid, i.e., the display
   * name is not already present in the list of queries. Left as a string method
   * since it needs to be evaluated without error.
   *
   * @param displayName
   *            the name
   * @return boolean true if valid
   */
  public boolean isValidQueryName(String displayName)
  {
    if (queryCollection != null)
    {
      // Only duplicates are rejected. With no collection every name is accepted, and success
      // clears the current message.
      if (queryCollection.containsDisplayName(displayName))
      {
        setMessage("Query name is already a defined query; query not created.");
        return false;
      }
    }
    setMessage(null); // Clear the message
    return true;
  }

  /**
   * Clear the last executed query, if any.
   */
  private void clearExecutedQuery()
  {
    if (runQuery != null) // When it is null, we likely never ran a query.
      runQuery.clear();
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryTool#getAvailableColumnsModel()
   */
  public IAvailableColumnsList getAvailableColumnsModel()
  {
    return currentState.getAvailableColumnList();
  }

}

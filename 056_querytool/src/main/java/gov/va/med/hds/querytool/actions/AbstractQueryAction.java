package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IStateEvent;
import gov.va.med.hds.querytool.IStateListener;
import gov.va.med.hds.querytool.QueryActionEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An abstract class implementing IQueryAction.
 */
public abstract class AbstractQueryAction extends AbstractAction implements IQueryAction 
{
    protected IQueryTool qt;
    protected ILogger logger;

    /**
     * Revalidates this action whenever the state of the QueryTool changes.
     */
    private IStateListener stateListener =
        new IStateListener() {
            // Every state change re-runs validateState, so the enabled flag follows the tool
            // instead of being set once.
            public void stateChanged(IStateEvent event) {
                validateState();
            }
        };
    
    /**
     * Default constructor, should never be called.
     */
	private AbstractQueryAction() {}

	/**
	 * Constructor.
	 * 
	 * @param queryTool  An IQueryTool object.
	 * @param actionName A String representing the display name of the action.
	 */
	public AbstractQueryAction(IQueryTool queryTool, String actionName) {
        super(actionName);
        // Goes through setModel so the listener is registered from construction on; a null
        // queryTool leaves the action without a listener.
        setModel(queryTool);
    }

	/**
	 * Public method used to set an IQueryTool object.
	 * 
	 * @param queryTool  An IQueryTool object.
	 */
	public void setModel(IQueryTool queryTool) {
        
        // Detach from the previous tool first, so a replaced tool no longer revalidates this
        // action.
        if (qt != null)
            qt.removeStateListener(stateListener);
        
        qt = queryTool;
        
        if (qt != null)
            qt.addStateListener(stateListener);
    }

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
	 * #actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

        IQueryActionEvent event = null;
        
        // Plain Swing events are wrapped so subclasses always receive an IQueryActionEvent; the
        // wrapper is built from only the source and id.
        if (! (e instanceof IQueryActionEvent)) //...wrap the event
            event = new QueryActionEvent(e.getSource(), e.getID());
        else
            event = (IQueryActionEvent)e;
        
        // A disabled action, or one without a tool, ignores the event even when invoked directly
        // rather than through a button.
        if (enabled && qt != null)
            dispatchActionEvent(event);    
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.IQueryAction#dispatchActionEvent
	 * (gov.va.med.hds.querytool.ui.IQueryActionEvent)
     */
    public abstract void dispatchActionEvent(IQueryActionEvent e);

    /**
     * Public method used to set the logger for the application.
     * 
     * @param logger The ILogger to use for logging problems.
     */
    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        
        // Authorization can only disable, never re-enable. Subclasses set their own enablement
        // first and call this last, so an unauthorized action stays off.
        if (!qt.isActionAuthorized(getValue(Action.NAME)))
            setEnabled(false);
    }

}

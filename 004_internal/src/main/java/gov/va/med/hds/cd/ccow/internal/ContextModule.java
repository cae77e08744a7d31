/*
 * Creates and owns the CCOW brokers for one application, one per window key, plus a single shared
 * broker for following hyperlinks, all built with the same application name and passcode. It also
 * acts as the context mapper handed to those brokers, running a subclass-supplied chain of mappers
 * until the context stops changing. Shutdown disposes every broker and empties the map, so later
 * getBroker calls build fresh ones.
 */
package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.IClinicalContextBroker;
import gov.va.med.hds.cd.ccow.IContextMapper;
import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.ccow.IContextObserver;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContextModule implements IContextModule, IContextMapper
{
    /**
     * Map of CCOWBroker instances, indexed by window.
     */
    private HashMap BROKER_INSTANCES = new HashMap();

    private CCOWHyperlinkBroker hyperlinkBroker = null;

	/**
	 * Filled by initContextMappers on first use; mapSubjects treats null as an empty chain.
	 */
	protected List contextMappers = null;

    private String appName;
    private String appPasscode;
    
    /**
     * Constructor for ContextModule
     */
    public ContextModule(String appName, String appPasscode)
    {
        this.appName = appName;
        this.appPasscode = appPasscode;
    }

    public void shutdown()
    {
        synchronized (BROKER_INSTANCES)
        {
        Iterator i = BROKER_INSTANCES.values().iterator();
        while (i.hasNext())
        {
            // An error from one broker is swallowed so that the remaining brokers are still
            // disposed before the map is cleared.
            try
            {
                ((CCOWBroker)i.next()).dispose();
            }
            catch (Throwable t)
            {}
        }
        BROKER_INSTANCES.clear();
        }

        if (hyperlinkBroker != null)
        {
            hyperlinkBroker.dispose();
            hyperlinkBroker = null;
        }
    }

    /**
     * @see gov.va.med.hds.cd.ccow.IContextModule#getBroker(Object, IContextObserver)
     */
    public IClinicalContextBroker getBroker(Object forWindow, IContextObserver observer)
    {
        // A null window gets no broker, and null is returned.
        if (forWindow == null)
            return null;

        CCOWBroker result;
        synchronized (BROKER_INSTANCES)
        {
            // There is one broker per window key, so a key that is equal to an earlier one gets
            // the broker made earlier.
            result = (CCOWBroker)BROKER_INSTANCES.get(forWindow);
            if (result == null)
            {
                try
                {
                    result = new CCOWBroker(appName, appPasscode, this);
                }
                catch (Exception ioe)
                {
                    ioe.printStackTrace();
                    // Nothing is stored on failure, so the next call for this window tries to
                    // create the broker again.
                    return null;
                }
                BROKER_INSTANCES.put(forWindow, result);
            }
            // The observer is registered on every call that passes one, whether the broker is new
            // or reused.
            if (observer != null)
                result.addContextObserver(observer);
        }
        return result;
    }

    // error messages
    private static final String CPRS_UNAVAILABLE_MSG =
        "Sorry, this feature is unavailable because you do not have a "
            + "CCOW-enabled version of CPRS installed on your computer.";

    private static final String LOCATOR_UNAVAILABLE_MSG =
        "Sorry, this feature is unavailable because the CCOW Desktop "
            + "Components are not installed and running on your computer.";

    private static final String CCOW_UNAVAILABLE_MSG =
        "Sorry, this feature is unavailable because the CCOW clinical "
            + "context manager could not be reached.";

    private static final String BROWSE_ERROR_MSG =
        "Sorry, this program encountered an unexpected error which "
            + "prevented it from following the hyperlink.";

    /**
     * @see gov.va.med.hds.cd.ccow.IContextModule#browseCCOWHyperlink(Object, Component)
     */
    public String browseCCOWHyperlink(Object hyperlink, Component parent)
    {
        synchronized (this)
        {
            if (hyperlinkBroker == null)
                hyperlinkBroker = new CCOWHyperlinkBroker(appName, appPasscode, this);
        }
        // Maps the browse status to a message: 0 and 1 give Success and Cancelled, 2, 3 and 6
        // explain what is unavailable, and every other code, such as 4 or 5, gives the generic
        // error.
        switch (hyperlinkBroker.browse(parent, hyperlink))
        {
            case 0 :
                return "Success";
            case 1 :
                return "Cancelled";
            // TODO "Progress" case
            case 2 :
                // TODO adjust for desired messageDialog type
                return CPRS_UNAVAILABLE_MSG;
            case 3 :
                // TODO adjust for desired messageDialog type
                return CCOW_UNAVAILABLE_MSG;
            case 6 :
                // TODO adjust for desired messageDialog type
                return LOCATOR_UNAVAILABLE_MSG;
            default :
                return BROWSE_ERROR_MSG;
        }
    }

    	/* (non-Javadoc)
     * @see gov.va.med.hds.cd.ccow.IContextMapper#mapSubjects(java.util.Map)
     */
    public boolean mapSubjects(Map context)
    {
    	// The chain is built lazily on the first mapping request; if the subclass leaves it null,
    	// it is initialised again on the next call.
    	if (contextMappers == null)
    		initContextMappers();
        
        /*
         * null contextMappers should be treated same as zero-length contextMappers.
         */
    	if (contextMappers == null)
    		return false;
    
		boolean anyChangesMade = false;
		/* Try to guard against mapper chain loop. */
		int iterations = contextMappers.size();
		boolean changesMade;
		// Each pass offers the context to every mapper, and another pass runs only if at least one
		// of them reported a change.
		do
		{
			changesMade = false;
			for (Iterator i=contextMappers.iterator(); i.hasNext(); )
			{
				IContextMapper mapper = (IContextMapper)i.next();
				if (!mapper.mapSubjects(context))
					continue;
				anyChangesMade = true;
				changesMade = true;
			}
			iterations--;
		} while (changesMade && iterations>0);
    
    	return anyChangesMade;
    }

    /**
     * The URL of the CCOW context manager the brokers reach, or null for none; subclasses read it
     * from their settings.
     */
    protected String getContextManagerURL()
    {
        // Default for modules that have no configured manager.
        return null;
    }

    /**
     * Virtual method to be overridden by subclasses to initialize the context mapper chain.
     */
    protected void initContextMappers()
    {
    }
    	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.ccow.IContextModule#getCcowHref(java.lang.Object)
	 */
	public String getCcowHref(Object patient) {
		// No href is built here; every patient gives null.
		return null;
	}

}

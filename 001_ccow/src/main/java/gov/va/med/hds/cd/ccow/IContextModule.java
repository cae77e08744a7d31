package gov.va.med.hds.cd.ccow;

import java.awt.Component;

/**
 * An {@code IContextModule} provides {@code IClinicalContextBroker} 
 * implementations for CCOW.
 * <p>
 * Note that the method {@code getBroker} includes as a parameter an
 * {@code IContextObserver}.  This is an object provided by the
 * caller so that the caller can be notified of context changes.
 */
public interface IContextModule
{
    /**
     * Same value as this package's name.
     */
    String PLUGIN_ID = "gov.va.med.hds.cd.ccow";

	/**
	 * These are String values, so compare them with equals, not ==.
	 */
	String BROWSE_SUCCESS = "Success";
	String BROWSE_CANCELLED = "Cancelled";

    IClinicalContextBroker getBroker(Object brokerId, IContextObserver provider);
    
    String getCcowHref (Object caller);

	String browseCCOWHyperlink(Object caller, Component parent);

}

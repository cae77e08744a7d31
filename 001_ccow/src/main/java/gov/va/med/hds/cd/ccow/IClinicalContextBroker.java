/*
 * Declares a clinical context broker: read items, request a change returning a transaction, commit
 * it with responses, and join or break the external link.
 */
package gov.va.med.hds.cd.ccow;

import java.awt.Component;
import java.util.Map;
import java.util.Set;

public interface IClinicalContextBroker
{
	Map getContextItems();
	Object requestChange(Set contextChangeItems);
	boolean changeContext (Object changeTransaction, Map changeResponse);
	boolean changeContext (Object changeTransaction, 
			Map changeResponse, Component errorPopupParent);
	boolean isConnected();
    void breakExternalLink();
    boolean joinExternalContext(boolean isOverrideContext);
    boolean joinExternalContext(boolean isOverrideContext, Component errorPopupParent);
}

/*
 * Event listener whose one callback receives an IStateEvent for a state change.
 */
package gov.va.med.hds.querytool;

import java.util.EventListener;

public interface IStateListener extends EventListener
{
    void stateChanged(IStateEvent evt);
}

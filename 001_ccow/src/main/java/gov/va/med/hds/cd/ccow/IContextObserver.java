package gov.va.med.hds.cd.ccow;

import java.util.Map;

/**
 * Receives notifications of context change events.
 * This interface is expected to be implemented by the context change 
 * client participant (the application).  The broker holds 
 * an observer and makes the relevant callbacks.
 */

public interface IContextObserver {
    void contextChanged();
    /**
     * The Map is raw, so callers must cast keys and values.
     */
    Map getDisplayedPatient();
}

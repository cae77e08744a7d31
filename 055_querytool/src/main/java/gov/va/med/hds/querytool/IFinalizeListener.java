package gov.va.med.hds.querytool;

import java.util.EventListener;
import java.util.EventObject;

/**
 * This interface represents finalization listeners. Additional methods corresponding to finalize and
 * postFinalize may be added later. They return booleans so that operations can
 * be ordered. A good way to use finalization listeners is to write FinalizationObservers for
 * constraints so that they know when to draw a resolve results visual cue, and when the result is ready
 * for submission to the retrieve.
 *
 *
 **/
public interface IFinalizeListener extends EventListener
{
    /**
     * Returns nothing, so listeners cannot be ordered by the result of this call.
     */
    public void preprocessFinalization(EventObject e);
}

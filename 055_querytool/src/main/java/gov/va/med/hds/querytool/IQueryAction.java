package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.logging.ILogger;

import javax.swing.Action;

/**
 * This interface allows the queryTool object model to
 * statically recognize that objects that implement it are Action. A better
 * way to implement Action/state map based systems may be possible in the
 * future, in which case this interface may be eliminated.
 *
 */
public interface IQueryAction extends Action {
    public void setModel(IQueryTool model);
    public void setLogger(ILogger logger);
    /**
     * Takes no arguments, so it works from the model given to setModel.
     */
    public void validateState();    
}

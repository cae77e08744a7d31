/*
 * Carries an event source with the old and new query tool state.
 */
package gov.va.med.hds.querytool;

public interface IStateEvent
{
    Object getSource();
    IQueryToolState getOldState();
    IQueryToolState getNewState();
}

package gov.va.med.hds.querytool;

import java.util.EventListener;

/**
 * This representst the listener interface for the interface context-- this
 * way the queryAction classes can be notified of events in the queryTool context. Note that we have
 * a similar relationship between dao objects in the model (like the userDefinedQueryDAO) and their
 * listeners. But the listeners who receive dao events will mostly be moved outside of the controller because
 * they will probably be JobIO objects (if they are modeled as notifications from a DAO) or notifications that
 * a user space object needs to know about and can only receive them through an actor interface (if they operate
 * on state as events sent from a service boundary.
 *
 */
public interface IQueryToolListener extends EventListener
{
   /**
    * The method is spelled actionOccured, and implementers must use exactly that spelling.
    */
   void actionOccured(IQueryToolEvent e);
}

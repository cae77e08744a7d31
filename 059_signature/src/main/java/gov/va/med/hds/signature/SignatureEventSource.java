/*
 * Keeps a list of signature status listeners and notifies them synchronously. Callers register or
 * remove listeners, and each fireSignatureStatusChange call builds one event from the item and
 * change type and hands it to every listener registered at that moment.
 */
package gov.va.med.hds.signature;

import java.util.Hashtable;

import javax.swing.event.EventListenerList;

public class SignatureEventSource extends Hashtable implements ISignatureEventSource
{
   private EventListenerList listenerList = new EventListenerList();

   public void addSignatureStatusChangeListener(ISignatureStatusChangeListener listener)
   {
      listenerList.add(ISignatureStatusChangeListener.class, listener);
   }

   public void removeSignatureStatusChangeListener(ISignatureStatusChangeListener listener)
   {
      listenerList.remove(ISignatureStatusChangeListener.class, listener);
   }

   public void fireSignatureStatusChange(ISignableItem signable, int changeType)
   {
      SignatureStatusChangeEvent event = new SignatureStatusChangeEvent(signable, changeType);

      // getListeners returns a new array, so a listener added or removed during dispatch does not
      // change this pass.
      ISignatureStatusChangeListener[] listeners = (ISignatureStatusChangeListener[])listenerList.getListeners(ISignatureStatusChangeListener.class);

      for (int i = 0; i < listeners.length; i++)
      {
         listeners[i].signatureStatusChanged(event);
      }
   }
}

/*
 * Minimal event source for the tests. It keeps ITelephoneListener instances in a Swing
 * EventListenerList. Each fire method builds one TelephoneEvent with this telephone as its source
 * and calls the matching callback on every registered listener.
 */
package gov.va.med.hds.cd.workspace.test;

import javax.swing.event.EventListenerList;

public class Telephone {
  private EventListenerList listenerList = new EventListenerList();
  
  public void addTelephoneListener(ITelephoneListener l) {
    this.listenerList.add(ITelephoneListener.class, l);
  }
  
  public void removeTelephoneListener(ITelephoneListener l) {
    this.listenerList.remove(ITelephoneListener.class, l);
  }
  
  public void fireRingEvent() {
    TelephoneEvent e = new TelephoneEvent(this);
    ITelephoneListener[] listeners = 
      (ITelephoneListener[])this.listenerList.getListeners(ITelephoneListener.class);
    for (int i =0; i<listeners.length; i++) {
      listeners[i].telephoneRang(e);
    }
  }
  
  public void fireAnsweredEvent() {
    TelephoneEvent e = new TelephoneEvent(this);
    ITelephoneListener[] listeners = 
      (ITelephoneListener[])this.listenerList.getListeners(ITelephoneListener.class);
    for (int i =0; i<listeners.length; i++) {
      listeners[i].telephoneAnswered(e);
    }
  }
}

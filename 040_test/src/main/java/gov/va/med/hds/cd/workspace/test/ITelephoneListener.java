/*
 * Callbacks for the test telephone's three events, ringing, answering and hanging up, each handed
 * a TelephoneEvent.
 */
package gov.va.med.hds.cd.workspace.test;

import java.util.EventListener;

/**
 * Listener of the test Telephone's events.
 */
public interface ITelephoneListener extends EventListener {

  public void telephoneRang(TelephoneEvent e);

  public void telephoneAnswered(TelephoneEvent e);

  public void telephoneHungUp(TelephoneEvent e);
}

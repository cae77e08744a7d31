package gov.va.med.hds.cd.workspace.test;

import java.util.EventObject;

/**
 * Event fired by the test Telephone.
 */
public class TelephoneEvent extends EventObject {

  public TelephoneEvent(Object source) {
    super(source);
  }
}

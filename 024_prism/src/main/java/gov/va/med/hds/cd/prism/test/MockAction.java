package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;

/**
 *  Mock action for testing
 */
public class MockAction extends AbstractAction
{
  /**
   * Ignores every event, so tests can fire it without side effects.
   */
  public void actionPerformed(ActionEvent e)
  {
    // do nothing by default
  }
}

package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.DataRequestFactory;
import gov.va.med.hds.cd.spectrum.test.DummyDataProvider;

import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * A BufferModel fed by the DummyDataProvider: one call at a time, the top request fills the buffer
 * up to its capacity, and a reset drops the answer still on its way.
 */
public class BufferModelTest extends TestCase {
  private BufferModel model;

  public BufferModelTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    model = new BufferModel(20);
    model.setDefaultCallSize(30);
  }

  /** Waits for the provider's thread and then for the event thread that applies the answer. */
  private void settle() throws Exception {
    Thread.sleep(250);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
  }

  public void testGetTop() throws Exception {
    assertFalse("no provider yet", model.getDataRequest(DataRequestFactory.getTop()));
    new DummyDataProvider().setBufferModel(model);
    final boolean[] accepted = new boolean[2];
    // On the event thread the answer can't be applied between the two requests.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        accepted[0] = model.getDataRequest(DataRequestFactory.getTop());
        accepted[1] = model.getDataRequest(DataRequestFactory.getTop());
      }
    });
    assertTrue(accepted[0]);
    assertFalse("one call at a time", accepted[1]);
    settle();
    assertFalse(model.isCallInProgress());
    assertEquals(20, model.getSize());
    assertEquals("This is item #00000", model.getElementAt(0).toString());
    assertTrue(model.isAtTop());
    assertFalse(model.isAtBottom());
  }

  public void testResetDropsPendingAnswer() throws Exception {
    new DummyDataProvider().setBufferModel(model);
    model.getDataRequest(DataRequestFactory.getTop());
    assertTrue(model.getDataRequest(DataRequestFactory.reset()));
    assertFalse(model.isCallInProgress());
    settle();
    assertEquals(0, model.getSize());
    assertFalse(model.isBoundryKnown());
  }
}

/*
 * Exercises Multicaster, which connects event sources and listeners registered under an event
 * class. TelephoneListener's callbacks store the last event and set flags in this test's fields,
 * and each test asserts on those fields after a Telephone fires. The tests check that sources
 * added before or after a listener both reach it, and that removing either side stops delivery.
 * They also check that a source or listener not fitting the event type is refused with a checked
 * exception. Each Multicaster gets a stub scope named after its test.
 */
package gov.va.med.hds.cd.workspace.test;

import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;
import gov.va.med.hds.cd.workspace.IModelSpace;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;
import gov.va.med.hds.cd.workspace.InvalidEventListenerException;
import gov.va.med.hds.cd.workspace.InvalidEventSourceException;
import gov.va.med.hds.cd.workspace.internal.Multicaster;

import java.util.EventListener;

import junit.framework.TestCase;

public class MulticasterTest extends TestCase {
  /**
   * Written only by TelephoneListener. These stay null and false until a callback runs, and the
   * removal tests depend on that starting state.
   */
  private TelephoneEvent telephoneEvent;
  private boolean telephoneRang = false;
  private boolean telephoneAnswered = false;
  private ILoggingCapable logging = new Log4JLogging();
	
	protected void setUp() throws Exception {
		super.setUp();
	}

  public MulticasterTest(String name) {
    super(name);
  }
  
  /**
   * Source1 is registered before the listener and source2 after it, so delivery is checked in both
   * orders.
   */
  public void testForwardEvent() 
     throws InvalidEventSourceException, InvalidEventListenerException {
    Telephone source1 = new Telephone();
    ITelephoneListener listener = new TelephoneListener();
    
    Multicaster caster = new Multicaster(
      logging, new MockWorkspaceScope("testForwardEvent"));
    caster.addSource(TelephoneEvent.class, source1);
    caster.addListener(TelephoneEvent.class, listener);
     
    source1.fireRingEvent();
    // The event's source is the Telephone that built it in fireRingEvent, which proves the event
    // came from source1.
    assertEquals(source1, telephoneEvent.getSource());
    assertTrue(telephoneRang);
    
    // add a new source and make sure its events are sent to the listener
    Telephone source2 = new Telephone();
    // Source2 joins a caster that already holds the listener, so the caster must wire new sources
    // to existing listeners.
    caster.addSource(TelephoneEvent.class, source2);
    source2.fireAnsweredEvent();
    assertEquals(source2, telephoneEvent.getSource());
    assertTrue(telephoneAnswered);
  }
  
  public void testRemoveSource()
     throws InvalidEventSourceException, InvalidEventListenerException {
    Telephone source = new Telephone();
    ITelephoneListener listener = new TelephoneListener();
    
    Multicaster caster = new Multicaster(
      logging, new MockWorkspaceScope("testRemoveSource"));
    caster.addSource(TelephoneEvent.class, source);
    caster.addListener(TelephoneEvent.class, listener);
     
    // remove source
    caster.removeSource(TelephoneEvent.class, source);
    
    // The source was removed before firing. If the wiring had survived, the listener would have
    // set telephoneEvent and telephoneRang.
    source.fireRingEvent();
    assertNull(telephoneEvent);
    assertFalse(telephoneRang);
  }
  
  public void testRemoveListener()
     throws InvalidEventSourceException, InvalidEventListenerException {
    Telephone source = new Telephone();
    ITelephoneListener listener = new TelephoneListener();
    
    Multicaster caster = new Multicaster(
      logging, new MockWorkspaceScope("testRemoveListener"));
    caster.addSource(TelephoneEvent.class, source);
    caster.addListener(TelephoneEvent.class, listener);
     
    // remove listener
    caster.removeListener(TelephoneEvent.class, listener);
     
    // Same check from the listener side: after removeListener, firing must leave the shared fields
    // untouched.
    source.fireRingEvent();
    assertNull(telephoneEvent);
    assertFalse(telephoneRang);
  }
  
  public void testInvalidSource() {
    Multicaster caster = new Multicaster(
      logging, new MockWorkspaceScope("testInvalidSource"));
    try {
      // The test case itself is passed as the source. It is not a Telephone, and addSource must
      // throw InvalidEventSourceException.
      caster.addSource(TelephoneEvent.class, this);
      fail("expected invalid event source exception");
    } catch (InvalidEventSourceException e) {
      // expect error 
    }
  }
  
  public void testInvalidListener() {
    Multicaster caster = new Multicaster(
      logging, new MockWorkspaceScope("testInvalidListener"));
    try {
      // An anonymous EventListener has none of ITelephoneListener's callbacks, so addListener must
      // refuse it.
      caster.addListener(TelephoneEvent.class, 
        new EventListener() {});
      fail("expected invalid event listener exception");
    } catch (InvalidEventListenerException e) {
      // expect error 
    }
  }
  
  /**
   * Records into the outer test's fields. telephoneHungUp does nothing, and Telephone has no
   * method that fires it.
   */
  private class TelephoneListener implements ITelephoneListener {
    public void telephoneRang(TelephoneEvent e) {
      telephoneEvent = e;
      telephoneRang = true;
    }

    public void telephoneAnswered(TelephoneEvent e) {
      telephoneEvent = e;
      telephoneAnswered = true;
    }

    public void telephoneHungUp(TelephoneEvent e) {
      return;
    }
  }
  
  /**
   * Only getId returns data. The multicaster and model space are null, which is enough here
   * because the tests never call them.
   */
  private class MockWorkspaceScope implements IWorkspaceScope {
    private String id;
    
    public MockWorkspaceScope(String id) {
      this.id = id;
    }
    
    public String getId() {
      return this.id;
    }
    
    public IMulticaster getMulticaster() {
      return null;
    }
    
    public IModelSpace getModelSpace() {
      return null;
    }
  }
}

/*
 * Checks that an ActionProxy built from an action descriptor forwards to a real action created
 * from the descriptor's class. A private descriptor stub holds the class, a property map and the
 * single listener it was given. A private TestAction records, in static fields, the last instance
 * invoked and the event it received. The tests then compare what the proxy reports through
 * getValue with values that only the created action or the descriptor's map could supply.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.cd.prism.action.ActionAvailableEvent;
import gov.va.med.hds.cd.prism.action.IActionAvailableListener;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionProxy;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

import junit.framework.TestCase;

/**
 * Unit tests for ActionProxy delegation.
 */
public class DelegatingActionTest extends TestCase {
	/**
	 * Passed to every ActionProxy the tests build, and recreated before each test.
	 */
	private MockRuntime runtime;
	
	/**
	 * Constructor for DelegatingActionTest.
	 * @param name
	 */
	public DelegatingActionTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		runtime = new MockRuntime();
	}
	
	public void testActionEventDelegation() {
		IActionDescriptor actionDesc = new MockActionDescriptor(
				"eventDelegationTest",
				DelegatingActionTest.TestAction.class, false);
		ActionProxy a = new ActionProxy(runtime, actionDesc);
		
		ActionEvent ae =
			new ActionEvent(this, 0, "theActionCommand");
		a.actionPerformed(ae);

		// TestAction stores the event it receives, so equality here shows the proxy passed the
		// same event object through.
		assertEquals(ae, TestAction.result);
	}
	
	public void testActionPropertyDelegation() {
		IActionDescriptor actionDesc = new MockActionDescriptor(
				"eventDelegationTest",
				DelegatingActionTest.TestAction.class, false);
		// Set before the proxy exists; the checks below expect these values on the proxy and,
		// after invocation, on the created TestAction too.
		actionDesc.getProperties().put("Name", "A test action");
		actionDesc.getProperties().put("MnemonicKey", new Integer(65));
		ActionProxy a = new ActionProxy(runtime, actionDesc);
		assertEquals("A test action", (Object)a.getValue("Name"));
		assertEquals(new Integer(65), a.getValue("MnemonicKey"));
	
		a.actionPerformed(
				new ActionEvent(this, 0, "theActionCommand"));
		// jedi is put only by TestAction's constructor, so seeing it on the proxy means the proxy
		// now exposes the created delegate's values.
		assertEquals("yoda", (Object)a.getValue("jedi"));
		assertEquals("A test action", (Object)TestAction.action.getValue("Name"));
		assertEquals(new Integer(65), TestAction.action.getValue("MnemonicKey"));
}
	
	public void testActionAvailableNotification() {
		MockActionDescriptor actionDesc = new MockActionDescriptor(
				"eventDelegationTest",
				DelegatingActionTest.TestAction.class, false);

		ActionProxy a = new ActionProxy(runtime, actionDesc);
		
		// The descriptor reports the action as unavailable, and before the availability event the
		// proxy shows no jedi value, so no TestAction values are visible yet.
		assertNull(a.getValue("jedi"));
		// listener is whatever the proxy passed to addActionAvailableListener; if the proxy had
		// not registered itself, this call would throw NullPointerException.
		actionDesc.listener.actionAvailable(
				new ActionAvailableEvent(actionDesc));
		
		assertEquals("yoda", (Object)a.getValue("jedi"));
	}
	
    
	private static class MockActionDescriptor implements IActionDescriptor {
		private boolean available;
		private Class actionClass;
		private String id;
		private Map props;
		/**
		 * Only the most recently added listener is kept, and removal does nothing.
		 */
		private IActionAvailableListener listener;

		public MockActionDescriptor(String id, Class actionClass, boolean available) {
			this.id = id;
			this.actionClass = actionClass;
			this.props = new HashMap();
			this.available = available;
		}
		
		public String getId() {
			return id;
		}

		public String getActionClassName() {
			return actionClass.getName();
		}

		public Map getProperties() {
			return props;
		}

		public Action createAction() throws Exception {
			// Creates a new action through the class's no-argument constructor on every call.
			return (Action)actionClass.newInstance();
		}

		public boolean isActionAvailable() {
			return available;
		}

		public void addActionAvailableListener(IActionAvailableListener l) {
			this.listener = l;
		}

		public void removeActionAvailableListener(IActionAvailableListener l) {
			// nop
		}

		public SourceOfEventDescriptor[] getSourceOfEventDescriptors() {
			return new SourceOfEventDescriptor[0];
		}

		public ListenerOfEventDescriptor[] getListenerOfEventDescriptors() {
			return new ListenerOfEventDescriptor[0];
		}
	}
	
	private static class TestAction extends AbstractAction {
		/**
		 * Static so the test can read them without a reference to the instance the proxy created;
		 * every invocation overwrites them, and they carry over between tests.
		 */
		private static ActionEvent result;
		private static Action action;
		
		public TestAction() {
			putValue("jedi", "yoda");
		}
		public void actionPerformed(ActionEvent e) {
			action = this;
			result = e;
		}
	}
}

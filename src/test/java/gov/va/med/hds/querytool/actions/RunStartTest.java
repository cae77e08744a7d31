package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import junit.framework.TestCase;

/**
 * View Report's enabled state reads the current query's constraints, which the query's loader
 * fills on another thread under the query's lock.
 */
public class RunStartTest extends TestCase {

	public RunStartTest(String name) {
		super(name);
	}

	/**
	 * Read while the loader added values, the constraints threw on the event thread, and the query
	 * tool's "current query set" event stopped before the criteria panel heard of the query.
	 */
	public void testValidateStateWaitsForTheLoadersLock() throws Exception {
		final Query query = new Query(new QueryID("7"), "1");
		final RunStart action = new RunStart((IQueryTool) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] {IQueryTool.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("getCurrentQuery")) {
						return query;
					}
					return method.getName().equals("isActionAuthorized") ? Boolean.TRUE : null;
				}
			}));
		Thread check = new Thread() {
			public void run() {
				action.validateState();
			}
		};
		synchronized (query) {
			check.start();
			check.join(500);
			assertTrue("validateState read the query while its loader held it", check.isAlive());
		}
		check.join();
		// a new query's first value is not set yet
		assertFalse(action.isEnabled());
	}
}

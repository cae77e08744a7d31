package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.dashboard.itemtype.DashboardEventItem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * Refreshing hands the server only the items the user checked; an item checked and unchecked
 * again is not acknowledged, and an item the server refused stays to be sent again. Items asked
 * for by two pages at once are fetched once.
 */
public class AbstractDashboardDAOTest extends TestCase
{
	private List calls = new ArrayList();
	private List logged = new ArrayList();

	public void testOnlyCheckedItemsAreSent()
	{
		DashboardEventsDAO dao = new DashboardEventsDAO();
		dao.provider = "1001";
		dao.logger = (ILogger) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ILogger.class},
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					logged.add(args[0]);
					if (args.length > 1 && args[1] instanceof Throwable) {
						((Throwable) args[1]).printStackTrace();
					}
					return null;
				}
			});
		dao.mumps = (IMumps) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IMumps.class},
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					calls.add(Arrays.asList(args));
					return "EVT:1^1\nEVT:3^0Locked\n";
				}
			});
		dao.putItem(event("EVT:1", true));
		dao.putItem(event("EVT:2", false));
		dao.putItem(event("EVT:3", true));

		dao.updateItems(true);

		assertEquals(1, calls.size());
		assertEquals("EVENTS ACKNOWLEDGE", ((List) calls.get(0)).get(0));
		List params = (List) ((List) calls.get(0)).get(1);
		assertEquals(Arrays.asList(new String[] {"EVT:1", "EVT:3"}), params.get(3));
		assertNull(dao.getItem("EVT:1"));
		assertFalse(((DashboardEventItem) dao.getItem("EVT:2")).isDirty());
		assertTrue(((DashboardEventItem) dao.getItem("EVT:3")).isDirty());
		assertEquals(Arrays.asList(new String[] {"Not updated: EVT:3^0Locked"}), logged);
	}

	/**
	 * Two pages asking for the same item at once (one item linked to two tasks): it is fetched
	 * and parsed once, and the later caller gets it from the cache, not while it is parsed again.
	 */
	public void testSameItemsAskedAtOnceAreFetchedOnce() throws Exception
	{
		final AbstractDashboardDAO dao = new AbstractDashboardDAO() {
			public List parseItems(Object data)
			{
				putItem(event((String) data, false));
				return null;
			}
		};
		dao.dbItemsByID = "VITALS BY ID";
		dao.mumps = (IMumps) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IMumps.class},
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
					calls.add(args[0]);
					Thread.sleep(300);
					return "VIT:401";
				}
			});
		Thread other = new Thread() {
			public void run() {
				dao.getItems(Arrays.asList(new String[] {"VIT:401"}));
			}
		};
		other.start();
		assertEquals(1, dao.getItems(Arrays.asList(new String[] {"VIT:401"})).size());
		other.join();
		assertEquals(1, calls.size());
	}

	private static DashboardEventItem event(String id, boolean checked)
	{
		DashboardEventItem item = new DashboardEventItem();
		item.setID(id);
		item.setComplete(checked);
		item.setDirty(true);
		return item;
	}
}

package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.EventToStateFactory;

import java.util.Map;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * The query tool events that switch state name existing states; the others
 * switch none.
 */
public class EventToStateFactoryTest extends TestCase
{
	public EventToStateFactoryTest(String name)
	{
		super(name);
	}

	public static void main(String[] args)
	{
		TestRunner.run(EventToStateFactoryTest.class);
	}

	public void testGetEventsToStatesMap()
	{
		Map map = EventToStateFactory.getEventsToStatesMap();
		assertEquals("state.selectAndEdit", map.get("3"));
		assertEquals("state.selectAndEdit", map.get("4"));
		assertEquals("state.execute.main", map.get("9"));
		assertEquals("state.execute.sensitive", map.get("10"));
		assertEquals("state.sensitive.edit", map.get("11"));
		assertEquals("state.view", map.get("12"));
		// editing a query keeps the state
		assertNull(map.get("5"));
	}
}

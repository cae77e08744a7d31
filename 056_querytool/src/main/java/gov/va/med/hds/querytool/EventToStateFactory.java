package gov.va.med.hds.querytool;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the query tool events that switch state (keyed by the event id as a
 * String) to the key of the state they switch to; the other events leave the
 * state as it is.
 */
public class EventToStateFactory
{
  public static Map getEventsToStatesMap()
  {
    Map map = new HashMap();
    map.put(Integer.toString(IQueryToolEvent.CURRENT_QUERY_SET), "state.selectAndEdit");
    map.put(Integer.toString(IQueryToolEvent.HOME_PAGE), "state.selectAndEdit");
    map.put(Integer.toString(IQueryToolEvent.RUN_STARTED), "state.execute.main");
    map.put(Integer.toString(IQueryToolEvent.RUN_COMPLETE_NON_SENSITIVE), "state.sensitive.edit");
    map.put(Integer.toString(IQueryToolEvent.RUN_RESTARTED), "state.execute.sensitive");
    map.put(Integer.toString(IQueryToolEvent.RUN_COMPLETE), "state.view");
    return map;
  }
}

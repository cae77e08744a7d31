package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the query tool's states, keyed by the names the tool switches by:
 * selecting and editing, running (before and after the sensitive review), the
 * sensitive review itself and viewing the results.
 */
public class StateFactory
{
  public static Map getStates(IRuntimeContext runtime)
  {
    Map states = new HashMap();
    states.put("state.selectAndEdit", new SelectAndEdit(runtime));
    states.put("state.execute.main", new QueryExecuteMain(runtime));
    states.put("state.sensitive.edit", new SensitiveReview(runtime));
    states.put("state.execute.sensitive", new QueryExecuteMain(runtime));
    states.put("state.view", new ViewCompleteState(runtime));
    return states;
  }
}

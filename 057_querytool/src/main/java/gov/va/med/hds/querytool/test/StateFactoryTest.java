/*
 * Checks that StateFactory.getStates builds, for the test runtime, a map of five states under the
 * keys looked up below. Adding or renaming a state means changing both the count and these keys.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.state.StateFactory;

import java.util.Map;

import junit.textui.TestRunner;

public class StateFactoryTest extends MAbstractTestCase {
public StateFactoryTest(String name) {
	super(name);
}

public static void main(String[] args) {
    TestRunner.run(StateFactoryTest.class);
}

protected void setUp() throws Exception {
	super.setUp();
}

public void testGetStates() {
	Map stateMap = StateFactory.getStates(getRuntime());
	// The size check catches extra entries that the five key lookups would miss.
	assertEquals("StateFactory.getStates failed:", 5, stateMap.size() );
    assertNotNull("StateFactory.getStates failed:", stateMap.get("state.execute.main") );
    assertNotNull("StateFactory.getStates failed:", stateMap.get("state.execute.sensitive") );
    assertNotNull("StateFactory.getStates failed:", stateMap.get("state.selectAndEdit") );
    assertNotNull("StateFactory.getStates failed:", stateMap.get("state.sensitive.edit") );
    assertNotNull("StateFactory.getStates failed:", stateMap.get("state.view") );
}
}

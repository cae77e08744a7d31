/*
 * Exercises SensitiveList through its interface: adding items and reading them back by index,
 * checking and unchecking every item, emptying the list, and the action events it sends. setUp
 * gives each test a new empty list and a new event list, so sizes and event counts start at zero
 * in every test. The shared listener records each event it receives into eventList, which lets the
 * tests count notifications. testChanging_Listener expects events to be held back while the
 * changing flag is set.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.PrivacyLevel;
import gov.va.med.hds.querytool.SensitiveList;
import gov.va.med.hds.querytool.SensitiveListItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import junit.textui.TestRunner;

public class SensitiveListTest extends MAbstractTestCase {
	private ISensitiveList list;
	/**
	 * Replaced in setUp before every test; the listener reads this field when an event arrives, so
	 * it writes to the current test's list.
	 */
	private List eventList;
	
	/** 
	 * Listener to capture actionevents.
	 */	 
	private ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				eventList.add(e);
				}
	};	

public SensitiveListTest(String name) {
	super(name);
}

public static void main(String[] args) {
    TestRunner.run(SensitiveListTest.class);
}

protected void setUp() throws Exception {
	super.setUp();

	list = new SensitiveList();
	eventList = new ArrayList();
}

private void add3Items() {
	ISensitiveListItem item;
	
	// Items start checked, unchecked, checked, so testCheckAll includes an item whose state
	// checkAll must actually change.
	item = new SensitiveListItem("1", "fred", new PrivacyLevel("Sensitive") , true);
	list.add(item);
	item = new SensitiveListItem("2", "jane", new PrivacyLevel("Sensitive / Log Required"), false);
	list.add(item);
	item = new SensitiveListItem("3", "tarzan", new PrivacyLevel("Own Record - Access Denied"), true);
	list.add(item);
}

/** 
 * Test the add method.
 */	
public void testAdd_Get_Size() {
	add3Items();

	assertEquals("SensitiveList.add failed:",			3,		list.getSize() );
	// getPatientID returns an object, so its string form is compared with the ID passed to the
	// constructor.
	assertEquals("SensitiveList.get failed:",		"1",	list.getItem(0).getPatientID().toString() );
	assertEquals("SensitiveList.get failed:",		"jane",	list.getItem(1).getName() );
	assertEquals("SensitiveList.get failed:",		"3",	list.getItem(2).getPatientID().toString() );
}
	
/** 
 * Test the CheckAll method.
 */	
public void testCheckAll() {
	add3Items();
	list.checkAll();
	
	assertTrue("SensitiveList.checkAll failed: expected true.", list.getItem(0).isChecked() );
	assertTrue("SensitiveList.checkAll failed: expected true.", list.getItem(1).isChecked() );
	assertTrue("SensitiveList.checkAll failed: expected true.", list.getItem(2).isChecked() );
}
	
/** 
 * Test the ClearAllChecks method.
 */	
public void testClearAllChecks() {
	add3Items();
	list.checkAll();
	list.clearAllChecks();
	
	assertFalse("SensitiveList.checkAll failed: expected false.", list.getItem(0).isChecked() );
	assertFalse("SensitiveList.checkAll failed: expected false.", list.getItem(1).isChecked() );
	assertFalse("SensitiveList.checkAll failed: expected false.", list.getItem(2).isChecked() );
}

/** 
 * Test the ClearList method.
 */	
public void testClearList() {
	add3Items();
	list.clearList();
	
	assertEquals("SensitiveList.clearList failed:", 0, list.getSize() );
}
	
/** 
 * Test the Changing property and its associated listener.
 */	
public void testChanging_Listener() {
	list.addActionListener(listener);
	// While changing is true, no events are expected from add, checkAll, clearAllChecks or
	// clearList.
	list.setChanging(true);
	
	add3Items();
	assertEquals("SensitiveList.setChanging failed:", 0, eventList.size() );
	
	list.checkAll();
	
	assertEquals("SensitiveList.setChanging failed:", 0, eventList.size() );
	
	list.clearAllChecks();
	
	assertEquals("SensitiveList.setChanging failed:", 0, eventList.size() );
	
	list.clearList();
	
	assertEquals("SensitiveList.setChanging failed:", 0, eventList.size() );
	
	// Turning changing off is expected to send exactly one event for the held-back changes.
	list.setChanging(false);
	
	assertEquals("SensitiveList.setChanging failed:", 1, eventList.size() );

	// The event list is emptied before each step so that each assertion counts only that step's
	// events: one per added item, and one for each bulk operation.
	eventList.clear();
	add3Items();

	assertEquals("SensitiveList.setChanging failed:", 3, eventList.size() );

	eventList.clear();
	list.checkAll();

	assertEquals("SensitiveList.setChanging failed:", 1, eventList.size() );

	eventList.clear();
	list.clearAllChecks();

	assertEquals("SensitiveList.setChanging failed:", 1, eventList.size() );

	eventList.clear();
	list.clearList();
	
	assertEquals("SensitiveList.setChanging failed:", 1, eventList.size() );
		
}
	
/** 
 * Test the removeActionListener method.
 */	
public void testRemoveAllListeners() {
	list.addActionListener(listener);

	add3Items();
	
	list.removeActionListener(listener);
	// Events from the adds are discarded here, so any event counted afterwards could only come
	// from a listener that was not removed.
	eventList.clear();
	list.clearList();
	
	assertEquals("SensitiveList.removeActionListener failed:", 0, eventList.size() );
}
}

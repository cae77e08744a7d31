/*
 * JUnit tests for DisplayFieldList covering size, get, clearAll, moveUp and moveDown, and the
 * ListDataListener events these raise. setUp builds a fresh list and two listeners that record
 * which callback ran as a code: 1 for removed, 2 for changed and 4 for added. Each listener then
 * calls clearLock. A test that is waiting for an event blocks on a shared monitor, and the
 * listener's notify wakes it. testSizeAdd is also reused as a fixture that fills the list with
 * four fields whose IDs run from "Test.Column1" to "Test.Column4".
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.DisplayFieldList;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IDisplayFieldList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class DisplayFieldListTest extends TestCase {

	private IDisplayFieldList list;
	/**
	 * Holds only the code of the most recent callback, so after several events it shows the last
	 * one and not a total.
	 */
	private int displayedListenerCalled = 0;
	private ListDataListener displayedListener = null;
	private int availableListenerCalled = 0;
	private ListDataListener availableListener = null;
	/**
	 * Monitor shared between clearLock and the wait in testAddListDataListener.
	 */
	private Object lock = new Object();
	private int callCount;
	private int callSize;
	/**
	 * Monitor for testClearAll; notifyThread wakes it with notifyAll.
	 */
	private Thread testThread;
	private ListDataEvent event;

	public DisplayFieldListTest(String name) {
		super(name);
	}

	public static void main(String[] args) {
		TestRunner.run(DisplayFieldListTest.class);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// The thread is captured here so that listener code, which may run on another thread, can
		// notify the test thread's monitor.
		testThread = Thread.currentThread();
		list = new DisplayFieldList();
		super.setUp();
		displayedListener = new ListDataListener() {
			public void intervalRemoved(ListDataEvent e) {
				displayedListenerCalled = 1;
				event = e;
				clearLock();
			}

			public void contentsChanged(ListDataEvent e) {
				displayedListenerCalled = 2;
				event = e;
				clearLock();
			}

			public void intervalAdded(ListDataEvent e) {
				displayedListenerCalled = 4;
				event = e;
				clearLock();
			}
		};
		availableListener = new ListDataListener() {
			public void intervalRemoved(ListDataEvent e) {
				availableListenerCalled = 1;
				clearLock();
			}

			public void contentsChanged(ListDataEvent e) {
				availableListenerCalled = 2;
				clearLock();
			}

			public void intervalAdded(ListDataEvent e) {
				availableListenerCalled = 4;
				clearLock();
			}
		};

	}

	/**
	 * notify wakes only a thread already waiting on lock; if nothing is waiting yet, the signal
	 * has no effect.
	 */
	private void clearLock() {
		synchronized (lock) {
			lock.notify();
		}
	}

	public void testSizeAdd() {
		IDisplayField displayField = new DisplayField();
		displayField.setDisplayText("Test column");
		displayField.setColumnWidth(80);
		displayField.setID("Test.Column1");
		list.add(displayField);
		assertEquals("DisplayFieldList.getSize or add failed: Wrong number of display fields:", 1, list.size());

		displayField = new DisplayField();
		displayField.setDisplayText("Test column2");
		displayField.setColumnWidth(40);
		displayField.setID("Test.Column2");
		list.add(displayField);
		assertEquals("DisplayFieldList.getSize or add failed: Wrong number of display fields:", 2, list.size());

		displayField = new DisplayField();
		displayField.setDisplayText("Test column3");
		displayField.setColumnWidth(40);
		displayField.setID("Test.Column3");
		list.add(displayField);
		assertEquals("DisplayFieldList.getSize or add failed: Wrong number of display fields:", 3, list.size());

		displayField = new DisplayField();
		displayField.setDisplayText("Test column4");
		displayField.setColumnWidth(40);
		displayField.setID("Test.Column4");
		list.add(displayField);
		assertEquals("DisplayFieldList.getSize or add failed: Wrong number of display fields:", 4, list.size());
	}

	public void testAddListDataListener() throws InterruptedException {
		list.addListDataListener(displayedListener);
		displayedListenerCalled = 0;

		testSizeAdd();

		// The wait is skipped when the listeners already ran during the adds, because a notify
		// sent before wait starts would not wake it. After four adds the last callback was
		// intervalAdded, so the expected code is 4.
		if( displayedListenerCalled == 0 ) {
			synchronized (lock) {
				lock.wait();
			}
		}
		assertEquals("DisplayFieldList listeners were not called:", 4, displayedListenerCalled);

		displayedListenerCalled = 0;
		event = null;
		// With four entries, moveUp(1) swaps entries 1 and 0. The test expects a single
		// contentsChanged event over indexes 0 to 1 (a ListDataEvent keeps its range sorted).
		list.moveUp(1);
		assertEquals("DisplayFieldList listeners were not called:", 2, displayedListenerCalled);
		assertNotNull("DisplayFieldList listener failed: event object is null.", event);
		assertEquals("DisplayFieldList listener failed:", 0, event.getIndex0());
		assertEquals("DisplayFieldList listener failed:", 1, event.getIndex1());

		displayedListenerCalled = 0;
		event = null;
		// With four entries, moveDown(2) swaps entries 2 and 3. The test expects one
		// contentsChanged event whose indexes are 2 and 3.
		list.moveDown(2);
		assertEquals("DisplayFieldList listeners were not called:", 2, displayedListenerCalled);
		assertNotNull("DisplayFieldList listener failed: event object is null.", event);
		assertEquals("DisplayFieldList listener failed:", 2, event.getIndex0());
		assertEquals("DisplayFieldList listener failed:", 3, event.getIndex1());
	}

	public void testGetElementAt() {
		testSizeAdd();
		assertEquals("DisplayFieldList.getElementAt:", "Test column", list.get(0).getDisplayText());
		// The cast to Object makes the compiler choose the assertEquals(String, Object, Object)
		// overload for the ID.
		assertEquals("DisplayFieldList.getElementAt:", "Test.Column2", (Object) list.get(1).getID());
		assertEquals("DisplayFieldList.getElementAt:", "Test column3", list.get(2).getDisplayText());
	}

	/**
	 * The listener counts intervalRemoved events and records the width of the last one. A single
	 * event from index 0 to 3 gives (3 - 0) + 1 = 4.
	 */
	public void testClearAll() throws InterruptedException {
		callCount = 0;
		callSize = 0;
		list.addListDataListener(new ListDataListener() {
			public void intervalRemoved(ListDataEvent e) {
				++callCount;
				callSize = (e.getIndex1() - e.getIndex0()) + 1;
				notifyThread();
			}

			public void intervalAdded(ListDataEvent e) {
			}

			public void contentsChanged(ListDataEvent e) {
			}
		});

		testSizeAdd();
		assertEquals("DisplayFieldList ClearAll test failed:", 4, list.size());
		list.clearAll();
		
		// wait for listeners to run.
		synchronized (testThread) {
			// This is a timed wait of 1000 ms. If the events fired before the wait began, the test
			// still continues after a second.
			testThread.wait(1000);
		}
		assertEquals("DisplayFieldList.clearAll failed:", 0, list.size());
		
		// display field listener was called once and removed a total of four elements
		assertEquals("DisplayFieldList.clearAll failed:", 1, callCount);
		assertEquals("DisplayFieldList.clearAll failed:", 4, callSize);
	}

	public void testMoveDown() {
		IDisplayField f1 = new DisplayField();
		f1.setDisplayText("f1");
		f1.setID("f1");
		IDisplayField f2 = new DisplayField();
		f2.setDisplayText("f2");
		f2.setID("f2");
		list.add(f1);
		list.add(f2);

		// f2 is already the last entry, so moveDown(1) is expected to leave the order unchanged;
		// moveDown(0) then swaps the two entries.
		list.moveDown(1);
		assertEquals("DisplayFieldList.moveDown failed:", 2, list.size());
		assertEquals("DisplayFieldList.moveDown failed:", "f1", list.get(0).getDisplayText());
		assertEquals("DisplayFieldList.moveDown failed:", "f2", list.get(1).getDisplayText());

		list.moveDown(0);
		assertEquals("DisplayFieldList.moveDown failed:", "f2", list.get(0).getDisplayText());
		assertEquals("DisplayFieldList.moveDown failed:", "f1", list.get(1).getDisplayText());
	}

	public void testMoveUp() {
		IDisplayField f1 = new DisplayField();
		f1.setDisplayText("f1");
		f1.setID("f1");
		IDisplayField f2 = new DisplayField();
		f2.setDisplayText("f2");
		f2.setID("f2");
		list.add(f1);
		list.add(f2);

		// f1 is already the first entry, so moveUp(0) is expected to do nothing; moveUp(1) then
		// swaps the two entries.
		list.moveUp(0);
		assertEquals("DisplayFieldList.moveDown failed:", 2, list.size());
		assertEquals("DisplayFieldList.moveDown failed:", "f1", list.get(0).getDisplayText());
		assertEquals("DisplayFieldList.moveDown failed:", "f2", list.get(1).getDisplayText());

		list.moveUp(1);
		assertEquals("DisplayFieldList.moveDown failed:", "f2", list.get(0).getDisplayText());
		assertEquals("DisplayFieldList.moveDown failed:", "f1", list.get(1).getDisplayText());

	}
	/**
	 * This pairs with the wait on testThread in testClearAll; both must lock the same object.
	 */
	private void notifyThread() {
		synchronized (testThread) {
			testThread.notifyAll();
		}
	}
}

/*
 * JUnit tests that build a ShortChecklistPanel over an OrderStatusStrategy, give it the test
 * runtime and check what it returns after init and after setValues. The checks cover the display
 * text, which is made of status names, and the stored values, which stay as the codes that were
 * given.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.EditorPanel;
import gov.va.med.hds.querytool.ui.types.OrderStatusStrategy;
import gov.va.med.hds.querytool.ui.types.ShortChecklistPanel;

import java.util.ArrayList;
import java.util.List;

import junit.textui.TestRunner;

/**
 *	Tests for the ShortChecklistPanel.
 */
public class ShortChecklistPanelTest extends RuntimeTestCase {

	public ShortChecklistPanelTest(String name) {
		super(name);
	}

	public static void main(String[] args) {
		TestRunner.run(ShortChecklistPanelTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// Every test in this class runs against a runtime whose registry is loaded from
		// registry.xml.
		parseRegistryResource("registry.xml");
	}

	public void testEmptyValue() throws EditorException {

		EditorPanel dPanel=new ShortChecklistPanel(new OrderStatusStrategy());
		dPanel.setRuntime(getRuntime());
		// Each test calls setRuntime before init.
		dPanel.init();

		// With no values set, the panel shows an empty string and returns an empty list.
		assertEquals("ShortChecklistPanel.getDisplayText failed:", "", 
				dPanel.getDisplayText());
		assertEquals("ShortChecklistPanel.getValues failed:", 0, 
				dPanel.getValues().size());
	}

	public void testValidValue() throws EditorException {
		List values=new ArrayList();
		values.add("10");

		EditorPanel dPanel=new ShortChecklistPanel(new OrderStatusStrategy());
		dPanel.setRuntime(getRuntime());
		dPanel.init();
		// The single code "10" is expected to be shown as DELAYED and returned unchanged as the
		// string "10".
		dPanel.setValues(values);

		assertEquals("ShortChecklistPanel.getDisplayText failed:", "DELAYED",
				dPanel.getDisplayText());
		assertEquals("ShortChecklistPanel.getValues failed:", 1, 
				dPanel.getValues().size());
		String val=(String)dPanel.getValues().get(0);
		assertEquals("ShortChecklistPanel.getValues failed:", "10", val);

		// try multiple
		values.clear();
		values.add("6");
		values.add("3");
		values.add("11");
		// The list was cleared and refilled, so this call must replace the earlier "10" rather
		// than add to it, which the size check of 3 below confirms.
		dPanel.setValues(values);

		// Several names are joined with " or ". The expected text does not follow the order in
		// which the codes 6, 3 and 11 were added, so this check depends on the panel's own
		// ordering.
		assertEquals("ShortChecklistPanel.getDisplayText failed:", 
				"ACTIVE or HOLD or UNRELEASED", dPanel.getDisplayText());
		assertEquals("ShortChecklistPanel.getValues failed:", 3, 
				dPanel.getValues().size());
		// Membership is checked with contains, so these three checks do not depend on the order of
		// the returned list.
		List curValues=dPanel.getValues();
		assertTrue("ShortChecklistPanel.getValues failed: item not in selection.",
				curValues.contains("11"));
		assertTrue("ShortChecklistPanel.getValues failed: item not in selection.",
				curValues.contains("3"));
		assertTrue("ShortChecklistPanel.getValues failed: item not in selection.",
				curValues.contains("6"));
	}

}

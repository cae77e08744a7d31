/*
 * JUnit tests for HTMLSelectionModel. The model builds an HTML string from plain text and
 * selectable objects, and each object is written as an anchor. The tests check the exact markup
 * produced by addHTMLText, addSelectableObject and the setters that change an object's
 * description, style or object. They also check that registered ISelectionEventListeners receive
 * ActionEvents on text changes, on clear and on fireObjectSelected. setUp gives each test a new
 * model and resets the shared count, which the listeners increment.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.querytool.types.NoEditor;

import java.awt.event.ActionEvent;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

public class HTMLSelectionModelTest extends TestCase {

	private HTMLSelectionModel model = null;
	/**
	 * Incremented by the anonymous listeners only for the action command each test is waiting for.
	 */
	private int count = 0;

	/**
	 * @param name test description.
	 */
	public HTMLSelectionModelTest(String name) {
		super(name);
	}


	public static void main(String[] args) {
		TestRunner.run(HTMLSelectionModelTest.class);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();

		model = new HTMLSelectionModel();
		count = 0;
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		model = null;
	}

	public void testAddHTMLTest() {
		model.addHTMLText("fred");
		Assert.assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred", model.getHTML());
		model.addHTMLText(" is a very wierd person.");
		Assert.assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred is a very wierd person.", model.getHTML());
		model.addHTMLText("  That's what I said!");
		Assert.assertEquals("HTMLSelectionModel.addHTMLText failed:",
				"fred is a very wierd person.  That's what I said!", model.getHTML());
	}

	public void testAddSelectableObject1() {
		model.addHTMLText("fred ");
		Assert.assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred ", model
				.getHTML());
		// When no style is given, the expected anchor still has a space before '>', where a style
		// attribute would otherwise go.
		int objectID = model.addSelectableObject(new NoEditor());
		model.setDescription("ow", objectID);
		Assert.assertEquals("HTMLSelectionModel.addHTMLText failed:",
				"fred <a href=\"http://.1.\" >ow</a>", model.getHTML());
		model
				.addHTMLText("jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ");
		Assert
				.assertEquals(
						"HTMLSelectionModel.addHTMLText failed:",
						"fred <a href=\"http://.1.\" >ow</a>jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ",
						model.getHTML());
	}

	public void testAddSelectableObject2() {
		model.addHTMLText("jane ");
		Assert.assertEquals("HTMLSelectionModel.addHTMLText failed:", "jane ", model
				.getHTML());
		// Here the style string fills the slot seen before '>' in testAddSelectableObject1, giving
		// `style="color: #808080">`.
		model
				.addSelectableObject(new NoEditor(), "ClIcK hErR nOw",
						"style=\"color: #808080\"");
		Assert
				.assertEquals(
						"HTMLSelectionModel.addHTMLText failed:",
						"jane <a href=\"http://.1.\" style=\"color: #808080\">ClIcK hErR nOw</a>",
						model.getHTML());
	}

	public void testSetters() {
		// add text
		model.addHTMLText("fred ");
		Assert.assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred ", model
				.getHTML());
		// add selectable object
		int objectID = model.addSelectableObject(new NoEditor());
		model.setDescription("why", objectID);
		Assert.assertEquals("HTMLSelectionModel.addHTMLText failed:",
				"fred <a href=\"http://.1.\" >why</a>", model.getHTML());
		// add more text
		model
				.addHTMLText("jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ");
		Assert
				.assertEquals(
						"HTMLSelectionModel.addHTMLText failed:",
						"fred <a href=\"http://.1.\" >why</a>jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ",
						model.getHTML());
		// change description
		model.setDescription("<PLEASE CLICK HERE NOW>", objectID);
		Assert
				.assertEquals(
						"HTMLSelectionModel.addHTMLText failed:",
						"fred <a href=\"http://.1.\" >&lt;PLEASE CLICK HERE NOW&gt;</a>jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ",
						model.getHTML());
		// change style
		model.setStyle("style=\"color: #800080\"", objectID);
		Assert
				.assertEquals(
						"HTMLSelectionModel.addHTMLText failed:",
						"fred <a href=\"http://.1.\" style=\"color: #800080\">&lt;PLEASE CLICK HERE NOW&gt;</a>jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ",
						model.getHTML());
		// change Object
		model.setObject(new String("WOW"), objectID);
		model.setDescription("", objectID);
		Assert
				.assertEquals(
						"HTMLSelectionModel.addHTMLText failed:",
						"fred <a href=\"http://.1.\" style=\"color: #800080\">WOW</a>jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ",
						model.getHTML());
	}

	/**
	 * Events with any other action command are ignored. The test expects exactly one event with
	 * command "1" when text is added after the listener has been registered.
	 */
	public void testTextChangeListeners() {
		model.addHTMLText("wewewew");
		ISelectionEventListener selectionListener = new ISelectionEventListener() {

			public void itemSelected(ActionEvent ae) {
				if (ae.getActionCommand().equals("1")) {
					Assert.assertNotNull(
							"HTMLSelectionModel ActionEvent generator failed to return the source.",
							ae.getSource());
					Assert
							.assertEquals(
									"HTMLSelectionModel ActionEvent generator failed to return the right event ID:",
									"1", ae.getActionCommand());
					++count;
				}
			}

		};
		model.addEventListener(selectionListener);
		model.addHTMLText("line2");

		Assert.assertEquals("HTMLSelectionModel listeners not called.", 1, count);
	}

	public void testTextChangeListeners2() {
		model.addHTMLText("wewewew");
		ISelectionEventListener selectionListener = new ISelectionEventListener() {

			public void itemSelected(ActionEvent ae) {
				if (ae.getActionCommand().equals("1")) {
					Assert.assertNotNull(
							"HTMLSelectionModel ActionEvent generator failed to return the source.",
							ae.getSource());
					Assert
							.assertEquals(
									"HTMLSelectionModel ActionEvent generator failed to return the right event ID:",
									"1", ae.getActionCommand());
					++count;
				}
			}

		};
		model.addEventListener(selectionListener);
		// clear is expected to raise the same single command "1" event as a text change.
		model.clear();

		Assert.assertEquals("HTMLSelectionModel listeners not called.", 1, count);
	}

	public void testEventListeners() {
		model.addHTMLText("yoyoyoyoyoyo");
		String obj = new String("high their");
		ISelectionEventListener selectionListener = new ISelectionEventListener() {

			public void itemSelected(ActionEvent ae) {
				if (ae.getActionCommand().equals("0")) {
					Object source = ae.getSource();
					Assert
							.assertNotNull(
									"HTMLSelectionModel ActionEvent generator failed to return the source.",
									ae.getSource());
					Assert
							.assertEquals(
									"HTMLSelectionModel ActionEvent generator failed to return the correct object:",
									String.class, source.getClass());
					Assert
							.assertEquals(
									"HTMLSelectionModel ActionEvent generator failed to return the right event ID:",
									"0", ae.getActionCommand());
					++count;
				}
			}

		};
		// The "line2" text change may raise a command "1" event, but this listener only counts
		// "0". The count check after addSelectableObject shows that adding an object alone raises
		// no "0" event.
		model.addEventListener(selectionListener);
		model.addHTMLText("line2");
		model.addSelectableObject(obj);
		Assert.assertEquals("HTMLSelectionModel listeners unexpectedly called.", 0,
				count);
		// Firing selection of object 1 is expected to deliver exactly one event with command "0"
		// whose source is a String.
		model.fireObjectSelected(1);
		Assert.assertEquals("HTMLSelectionModel listeners not called.", 1, count);
	}

}

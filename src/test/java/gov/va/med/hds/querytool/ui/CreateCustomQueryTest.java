package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ui.types.MultiConverter;
import gov.va.med.hds.querytool.ui.types.MultiSourceItem;
import gov.va.med.hds.querytool.ui.types.RegistryBucketPanel;
import gov.va.med.hds.querytool.ui.types.SpecQYPanel;

import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

/**
 * Create a custom query through the wizard: the criteria pages (a page whose requirement is not
 * met refuses Next with its message), the field selection (refused without a field) and the name
 * (a name already taken and one under 2 characters are refused); the saved query joins the
 * report list. Moving a selected column up on the field selection.
 */
public class CreateCustomQueryTest extends QueryToolDesktopCase {

	public CreateCustomQueryTest(String name) {
		super(name);
	}

	public void testCreateThroughWizard() throws Exception {
		start("SAMPLE1", "SAMPLE1!!");
		toNamePage(true);
		type("Unsigned notes");
		click("Finish");
		waitForLabel("The report name specified is already in use.");
		type("A");
		Answer tooShort = new Answer("Message", null, "OK");
		click("Finish");
		assertEquals("Query name was too short; please enter a name longer than 1 character.", tooShort.done());
		click("Cancel");
		waitForRow("Create Custom Search...", true);
		waitForRow("A", false);

		toNamePage(false);
		type("My custom orders");
		click("Finish");
		waitForRow("My custom orders", true);
	}

	/** Move Up keeps the moved column selected: twice moves it up two places. */
	public void testMoveColumnUp() throws Exception {
		start("SAMPLE1", "SAMPLE1!!");
		toFieldPage(false);
		choose("Patient Name");
		choose("Order Text");
		choose("Order Status");
		waitFor(new Condition() {
			public boolean holds() {
				return queryTool.getCurrentQuery().getDisplayFields().size() == 3;
			}
		});
		onEdt(new Runnable() {
			public void run() {
				QueryColumnPage page = (QueryColumnPage) visible(QueryColumnPage.class);
				page.setOutSelected(2);
				SideButtonPanel buttons = (SideButtonPanel) find(page, SideButtonPanel.class, null);
				buttons.upButton.doClick();
				buttons.upButton.doClick();
			}
		});
		assertEquals("Order.Status", queryTool.getCurrentQuery().getDisplayFields().get(0).getID());
	}

	/** The selected fields' list keeps its chosen field while fields are added and removed. */
	public void testChosenFieldStaysChosen() {
		ColumnListModel columns = new ColumnListModel();
		JList list = new JList(columns);
		String[] ids = { "Patient.Name", "Order.Text", "Order.Status" };
		for (int i = 0; i < ids.length; i++) {
			TableColumn column = new TableColumn(i);
			column.setIdentifier(ids[i]);
			columns.addColumn(column);
			if (i == 0) {
				list.setSelectedIndex(0);
			}
		}
		assertEquals("Patient.Name", list.getSelectedValue());
		list.setSelectedIndex(2);
		columns.removeColumn(columns.getColumn(1));
		assertEquals("Order.Status", list.getSelectedValue());
	}

	/** Choosing the year type already chosen keeps the chosen quarter. */
	public void testQuarterKeptWhenYearTypeChosenAgain() {
		SpecQYPanel panel = new SpecQYPanel(new Date());
		panel.setCalYearButton();
		panel.setQuarter(SpecQYPanel.THIRD);
		panel.setCalYearButton();
		assertEquals(SpecQYPanel.THIRD, panel.getQuarter());
		panel.setFiscalYearButton();
		panel.setQuarter(SpecQYPanel.SECOND);
		panel.setFiscalYearButton();
		assertEquals(SpecQYPanel.SECOND, panel.getQuarter());
	}

	/** A chosen registry keeps its id while its status goes Active, then Inactive. */
	public void testRegistryStatusKeepsRegistry() {
		RegistryBucketPanel panel = new RegistryBucketPanel();
		panel.setConverter(new MultiConverter());
		DefaultComboBoxModel chosen = new DefaultComboBoxModel();
		panel.setModel(chosen);
		MultiSourceItem registry = new MultiSourceItem("r:1:3", "Hepatitis C", "All");
		chosen.addElement(registry);
		JPanel status = (JPanel) panel.getComponent(1);
		((AbstractButton) status.getComponent(0)).doClick();
		((AbstractButton) status.getComponent(1)).doClick();
		assertEquals("r:1:2", registry.getKey());
	}

	/** Patients from lists, orders, one field: the wizard's steps to its name page. */
	private void toNamePage(boolean refusals) throws Exception {
		toFieldPage(refusals);
		if (refusals) {
			click("Next >");
			waitForLabel("There are no report fields selected.");
		}
		choose("Patient Name");
		click("Next >");
		waitForLabel("Create Custom Report - Report Name");
	}

	/** Patients from lists, orders: the wizard's steps to its field selection. */
	private void toFieldPage(boolean refusals) throws Exception {
		choose("Create Custom Search...");
		waitForLabel("Create Custom Report - Search Items");
		if (refusals) {
			click("Next >");
			waitForLabel("One of the required selections needs to be made to continue");
		}
		click("Select patients from patient lists");
		click("Orders");
		click("Next >");
		waitForLabel("Create Custom Report - Orders");
		click("Next >");
		waitForLabel("Create Custom Report - Field Selection");
	}
}

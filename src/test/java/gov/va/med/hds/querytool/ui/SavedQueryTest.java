package gov.va.med.hds.querytool.ui;

/**
 * The report list's rows; a saved query: Save As, edit a parameter through its criterion link,
 * Rename and Delete (after the confirmation, after which the query buttons are off); the report
 * list follows.
 */
public class SavedQueryTest extends QueryToolDesktopCase {

	public SavedQueryTest(String name) {
		super(name);
	}

	public void testEditSaveAsRenameDelete() throws Exception {
		start("SAMPLE1", "SAMPLE1!!");
		// the predefined queries, then Create Custom Search... between blank rows
		waitFor(new Condition() {
			public boolean holds() {
				return rows().startsWith("Active orders of the Red Team\nCardiology clinic visits of the last 90 days\n"
					+ "Unsigned notes\n     \nCreate Custom Search...\n     \n");
			}
		});
		choose("Active orders of the Red Team");
		waitForCriteria("Active orders of the Red Team", "Team: Red Team");
		Answer saveAs = new Answer("Enter New Query Name", "Saved test orders", "OK");
		click("Save As...");
		saveAs.done();
		waitForRow("Saved test orders", true);
		waitForCriteria("Saved test orders", "where the order status is");

		Answer edit = new Answer("Order Status", null, "Hold", "OK");
		clickCriterion("Active");
		edit.done();
		waitForCriteria("Saved test orders", "Active or Hold");

		click("Rename...");
		waitForLabel("Create Custom Report - Report Name");
		type("Renamed test orders");
		click("Finish");
		waitForRow("Renamed test orders", true);
		waitForRow("Saved test orders", false);

		Answer confirm = new Answer("Delete Report", null, "OK");
		click("Delete...");
		assertEquals("Report: Renamed test orders\nDo you wish to delete this report?", confirm.done());
		waitForRow("Renamed test orders", false);
		// no current query: the query buttons are off
		waitFor(new Condition() {
			public boolean holds() {
				String[] buttons = { "Edit...", "Delete...", "View Report", "Rename...", "Save As..." };
				for (int i = 0; i < buttons.length; i++) {
					if (button(pages, buttons[i]).isEnabled()) {
						return false;
					}
				}
				return true;
			}
		});
	}
}

package gov.va.med.hds.querytool.ui;

/**
 * Select a query: a predefined one and a saved one from the report list; its criteria show
 * below the list.
 */
public class SelectQueryTest extends QueryToolDesktopCase {

	public SelectQueryTest(String name) {
		super(name);
	}

	public void testSelectPredefinedAndSaved() throws Exception {
		start("SAMPLE1", "SAMPLE1!!");
		waitFor(new Condition() {
			public boolean holds() {
				return rows().startsWith("Active orders of the Red Team\nCardiology clinic visits of the last 90 days\n"
					+ "Unsigned notes\n     \nCreate Custom Search...\n     \n");
			}
		});
		choose("Unsigned notes");
		waitForCriteria("Unsigned notes", "where the document status is");

		Answer answer = new Answer("Enter New Query Name", "My unsigned notes", "OK");
		click("Save As...");
		answer.done();
		waitForRow("My unsigned notes", true);
		choose("Active orders of the Red Team");
		waitForCriteria("Active orders of the Red Team", "where the order status is");
		choose("My unsigned notes");
		waitForCriteria("My unsigned notes", "where the document status is");
	}
}

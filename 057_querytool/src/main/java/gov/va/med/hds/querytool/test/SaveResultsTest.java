package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.ResultSaveException;
import gov.va.med.hds.querytool.ui.CantWriteFileException;
import gov.va.med.hds.querytool.ui.SaveResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Tests SaveResults.
 */
public class SaveResultsTest extends TestCase {

	/**
	 * The model we use for tests.
	 */
	private DefaultTableModel model = new DefaultTableModel();
	/**
	 * The test file we populate.
	 */
	private File file;
	/**
	 * The delimiter we expect in our model contents.
	 */
	private static final char TAB = '\t';
	/**
	 * Result of a given test, yes or no.
	 */
	private boolean errorOccurred;

	/**
	 * Construct a new test instance.
	 * @param name the name of the test.
	 */
	public SaveResultsTest(String name) {
		super(name);
	}

	/**
	 * Execute the test suite.
	 * @param args n/a.
	 */
	public static void main(String[] args) {
		TestRunner.run(SaveResultsTest.class);
	}

	/**
	 * Set up the tests using some sample sets
	 * of row/column data.
	 */
	protected void setUp() throws Exception {
		super.setUp();

		model.addColumn("column 1");
		model.addColumn("column 2");
		model.addColumn("column 3");

		String[] row1 = new String[]{"Cell 1,1", "Cell 1,2", "Cell 1,3"};
		String[] row2 = new String[]{"Cell 2,1", "Cell 2,2", "Cell 2,3"};
		String[] row3 = new String[]{"Cell 3,1", "Cell 3,2", "Cell 3,3"};
		// Three null cells. They are saved as empty fields, giving the line "\t\t".
		String[] row4 = new String[3];

		model.addRow(row1);
		model.addRow(row2);
		model.addRow(row3);
		model.addRow(row4);
	}

	/**
	 * Test the happy path.
	 */
	public void testSaveReport() throws IOException, ResultSaveException, CantWriteFileException {
		file = new File("SaveResultsTest.txt");
		// The file holds no header line. Each model row becomes one line of tab-separated cells
		// with no trailing tab, and commas inside cells are kept as written.
		SaveResults.saveReport(model, file);

		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line = reader.readLine();
			assertEquals("SaveResults.saveReport failed:",
					"Cell 1,1\tCell 1,2\tCell 1,3", line);
			line = reader.readLine();
			assertEquals("SaveResults.saveReport failed:",
					"Cell 2,1\tCell 2,2\tCell 2,3", line);
			line = reader.readLine();
			assertEquals("SaveResults.saveReport failed:",
					"Cell 3,1\tCell 3,2\tCell 3,3", line);
			line = reader.readLine();
			// Empty cells are written as nothing between the delimiters.
			assertEquals("SaveResults.saveReport failed:",
					"\t\t", line);
		} finally {
			reader.close();
		}
	}

	/**
	 * Test various error cases.
	 */
	public void testSaveReport_error() {
		// Start with neither "fred" nor "fred.txt" present so the existence checks below reflect
		// only this run.
		clearFiles();

		file = null;
		errorOccurred = false;
		try {
			// A null file must raise ResultSaveException, not CantWriteFileException.
			SaveResults.saveReport(model, file);
		} catch (ResultSaveException e) {
			assertNotNull(e);
			errorOccurred = true;
		} catch (CantWriteFileException e) {
			fail(e.getMessage());
		}
		assertTrue("SaveResults.saveReport failed: an expected exception did not occur.",
				errorOccurred);

		file = new File("fred");
		// Ensure there is no file.
		file.delete();
		try {
			// Saving to "fred" writes "fred.txt". The next two blocks expect "fred" to be absent
			// and "fred.txt" to be readable.
			SaveResults.saveReport(model, file);
		} catch (ResultSaveException e) {
			fail(e.getMessage());
		} catch (CantWriteFileException e) {
			fail(e.getMessage());
		}

		file = new File("fred");
		errorOccurred = false;
		try {
			new BufferedReader(new FileReader(file));
		} catch (FileNotFoundException e) {
			errorOccurred = true;
			assertNotNull(e);
		}
		assertTrue("SaveResults.saveReport failed: an expected exception did not occur.",
				errorOccurred);

		file = new File("fred.txt");
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
		} catch (FileNotFoundException e) {
			fail(e.getMessage());
		}
		try {
			reader.readLine();
			reader.close();
		} catch (Exception e) {
			fail(e.getMessage());
		}

		file = new File("fred.txt");
		// A read-only target must raise CantWriteFileException.
		file.setReadOnly();
		errorOccurred = false;
		try {
			SaveResults.saveReport(model, file);
		} catch (ResultSaveException e) {
			fail(e.getMessage());
		} catch (CantWriteFileException e) {
			errorOccurred = true;
			assertNotNull(e);
		}
		assertTrue("SaveResults.saveReport failed: an expected exception did not occur.",
				errorOccurred);

		// Removes "fred.txt" and "fred" once more so a later run starts without them.
		clearFiles();
	}

	/**
	 * Clear all the test result files.
	 */
	private void clearFiles() {
		file = new File("fred");
		file.delete();
		file = new File("fred.txt");
		file.delete();
	}
}

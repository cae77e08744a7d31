/*
 * Checks that the ViewCompleteState state returns the results table and run model it was given.
 * The test object stands in for both by implementing IResultsTable and IRunQuery with stubs that
 * are empty or return defaults. setUp creates a new ViewCompleteState from the inherited runtime
 * for every test. Each test sets one collaborator on the state and reads it back.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ExecutionException;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunListener;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ISensitiveDataModel;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.state.ViewCompleteState;
import gov.va.med.hds.querytool.ui.IResultsTable;

import java.util.Date;

import javax.swing.event.TableModelListener;

import junit.textui.TestRunner;

/**
 * Tests the ViewCompleteState class.
 */
public class ViewCompleteStateTest extends MAbstractTestCase 
	implements IResultsTable, IRunQuery
{
	/**
	 * Replaced in every setUp, so the tests never share a state object.
	 */
	private IQueryToolState state;

	/**
	 * Creates a new ViewCompleteStateTest object.
	 * 
	 * @param testName  The name of the test case.
	 */
	public ViewCompleteStateTest(String testName)
	{
		super(testName);
	}

	/**
	 * Provides main for testing.
	 * 
	 * @param args Command line arguments.
	 */
	public static void main(String[] args)
	{
		TestRunner.run(ViewCompleteStateTest.class);
	}

	/**
	 * Initializes the testing environment. 
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		// runtime is provided by the base test case once super.setUp has run.
		state = new ViewCompleteState(runtime);
	}
	
	/**
	 * Test the getting of results.
	 */
	public void testGetResults()
	{
		state.setResultsTable(this);
		// Compares the result against this test object, which was just registered as the results
		// table.
		assertEquals("ViewCompleteState.getResults failed:", this,
			state.getResults());
	}

	/**
	 * Test the setting of a run model.
	 */
	public void testGetRunModel()
	{
		state.setRunModel(this);
		// The same object is set as the run model, so this checks the getter returns what
		// setRunModel received.
		assertEquals("ViewCompleteState.getRunModel failed:", this,
			state.getRunModel());
	}

	/**
	 * Start stubbed methods for IResultsTable implementation.
	 **************************************************************************/
	public void setSortColumn(int column, int direction) throws QueryDAOException
	{
		
	}

	/**
	 * The sort stubs report position and direction 0, and both setSortColumn overloads ignore
	 * their arguments.
	 */
	public int getSortColumnPosition()
	{
		return 0;
	}

	public int getSortDirection()
	{
		return 0;
	}

	public void reset() throws QueryDAOException
	{
		
	}

	public void setSortColumn(IDisplayField field, boolean ascending)
		throws QueryDAOException
	{
		
	}

	public void setDAOModel(ICompleteQueryDataDAO completeQueryDataDAO)
	{
		
	}

	public void getDetailRequest(int start, IDetailReceivable detailView)
	{
		
	}

	public void getPatientDetailRequest(int start, IPatDetailReceivable detailView)
	{
		
	}

	/**
	 * Also serves as IRunQuery's setRuntime, which is why the IRunQuery stubs below do not repeat
	 * it.
	 */
	public void setRuntime(IRuntimeContext runtime1)
	{
		
	}

	public void clearModels()
	{
		
	}

	/**
	 * Shared with IRunQuery in the same way: this single getRowCount reports zero rows for both
	 * the table and the run.
	 */
	public int getRowCount()
	{
		return 0;
	}

	/**
	 * Together with the methods below, describes a table with no columns and no values; cell edits
	 * and listeners are ignored.
	 */
	public int getColumnCount()
	{
		return 0;
	}

	public String getColumnName(int columnIndex)
	{
		return null;
	}

	public Class getColumnClass(int columnIndex)
	{
		return null;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return null;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		
	}

	public void addTableModelListener(TableModelListener l)
	{
		
	}

	public void removeTableModelListener(TableModelListener l)
	{
		
	}
	
	/**
	 * Start stubbed methods for IRunQuery implementation.
	 **************************************************************************/
	public void setQuery(IQuery query)
	{
		
	}

	/**
	 * The run stubs report zero counts and never report running, and runQuery and stopQuery do
	 * nothing.
	 */
	public int getScreenedCount()
	{
		return 0;
	}

	public int getPatientCount()
	{
		return 0;
	}

	public boolean isRunning()
	{
		return false;
	}

	public void runQuery()
	{
		
	}

	public void stopQuery()
	{
		
	}

	public void addRunListener(IRunListener listener)
	{
		
	}

	public void removeRunListener(IRunListener listener)
	{
		
	}

	/**
	 * No execution error and no start date are ever reported.
	 */
	public ExecutionException getException()
	{
		return null;
	}

	public void setMaxRows(int maxRows)
	{
		
	}

	public void resumeFromPause()
	{
		
	}

	public ISensitiveDataModel getSensitiveDataModel()
	{
		return null;
	}

	public ICompleteQueryDataDAO getCompleteQueryDataDAO()
	{
		return null;
	}

	public Date getStartDate()
	{
		return null;
	}

	public void clear()
	{
		
	}
}

/*
 * Checks that the SensitiveReview state stores and returns the run model, sensitive message
 * document and sensitive patient list it is given. The test object serves as both the run model
 * and the patient list by implementing IRunQuery and ISensitiveList with stubs that do nothing or
 * return null, false or zero. setUp builds a new SensitiveReview from the inherited runtime before
 * each test. Every test is a set followed by a get on the same state.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ExecutionException;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunListener;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ISensitiveDataModel;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.state.SensitiveReview;

import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import junit.textui.TestRunner;

/**
 * Tests the SensitiveReview class.
 */
public class SensitiveReviewTest extends MAbstractTestCase 
	implements IRunQuery, ISensitiveList
{
	/**
	 * Replaced in every setUp, so each test sees a fresh SensitiveReview.
	 */
	private IQueryToolState state;

	/**
	 * Creates a new SensitiveReviewTest object.
	 * 
	 * @param testName the name of the test case
	 */
	public SensitiveReviewTest(String testName)
	{
		super(testName);
	}

	/**
	 * Provides main method.
	 * 
	 * @param args Command line arguments.
	 */
	public static void main(String[] args)
	{
		TestRunner.run(SensitiveReviewTest.class);
	}

	/**
	 * Initialize the variables.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		// runtime comes from the base test case; super.setUp runs first so that it is initialised.
		state = new SensitiveReview(runtime);
	}
	
	/**
	 * Test getting a run model.
	 */
	public void testGetRunModel()
	{
		state.setRunModel(this);
		// Passes when the getter returns an object equal to this test instance, the one just set
		// as the run model.
		assertEquals("SensitiveReview.getRunModel failed:", this,
			state.getRunModel());
	}

	/**
	 * Test getting a sensitive message.
	 */
	public void testGetSensitiveMessage()
	{
		// A PlainDocument is a minimal Swing Document. Its content plays no part; the test checks
		// only that the same instance comes back from the getter.
		Document doc = new PlainDocument();
		state.setSensitiveMessage(doc);
		assertEquals("SensitiveReview.getSensitiveMessage failed:", doc,
			state.getSensitiveMessage());
	}

	/**
	 * Test getting a patient list.
	 */
	public void testGetSensitivePatientList()
	{
		// This object fills the ISensitiveList role through the stubs further down.
		state.setSensitivePatientList(this);
		assertEquals("SensitiveReview.getSensitivePatientList failed:", this,
			state.getSensitivePatientList());
	}

	/***************************************************************************
	 * Start stub methods for the IRunQuery implementation.
	 **************************************************************************/
	public void setQuery(IQuery query)
	{
		
	}


	/**
	 * Empty, because this object only serves as a value for the state to store and return.
	 */
	public void setRuntime(IRuntimeContext runtime1)
	{
		
	}


	public int getRowCount()
	{
		return 0;
	}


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


	/**
	 * No sensitive data model or complete-data DAO is available from this stub run.
	 */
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


	/***************************************************************************
	 * Start stub methods for the ISensitiveList implementation.
	 **************************************************************************/
	public void add(ISensitiveListItem item)
	{
		
	}

	public ISensitiveListItem getItem(int id)
	{
		return null;
	}

	/**
	 * Reports an empty list, consistent with getItem returning null for any id.
	 */
	public int getSize()
	{
		return 0;
	}

	public void checkAll()
	{
		
	}

	public void clearAllChecks()
	{
		
	}

	public void addActionListener(ActionListener listener)
	{
		
	}

	public void removeActionListener(ActionListener listener)
	{
		
	}

	public void removeAllListeners()
	{
		
	}


	public void clearList()
	{
		
	}


	public void setChanging(boolean isChanging)
	{
		
	}


	public boolean isChanging()
	{
		return false;
	}
}

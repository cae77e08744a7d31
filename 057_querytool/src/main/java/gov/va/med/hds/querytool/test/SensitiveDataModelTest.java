package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.ISensitiveDataModel;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.SensitiveDataModel;
import gov.va.med.hds.querytool.SensitivePatientException;
import gov.va.med.hds.querytool.dao.ISensitiveDataDAO;

import javax.swing.text.Document;

import junit.textui.TestRunner;

public class SensitiveDataModelTest extends MAbstractTestCase {
    private ISensitiveDataModel model;
    private ISensitiveDataDAO   dataDAO;


public SensitiveDataModelTest(String name) {
	super(name);
}


public static void main(String[] args) {
    TestRunner.run(SensitiveDataModelTest.class);
}


protected void setUp() throws Exception {
	super.setUp();

    // Runs after super.setUp(), because the DAO comes from the inherited daoRegistry and the model
    // needs getRuntime().
    dataDAO = (ISensitiveDataDAO) daoRegistry.getDAO(ISensitiveDataDAO.class.getName() );
    model = new SensitiveDataModel(getRuntime(), dataDAO);
}


/**
 * Test get sensitive patient list.
 */
public void testGetSensitivePtList() throws InterruptedException {
	ISensitiveList list;

	list = model.getSensitivePtList();

	// Wait for list to get populated.
	synchronized (Thread.currentThread() ) {
		// The list fills in on its own after the call. This fixed 200 ms wait is the only
		// synchronisation, so a slow data source can make the size check fail.
		Thread.currentThread().wait(200);
	}

	// Expects exactly 10 sensitive patients from the data source behind the DAO.
	assertEquals("SensitiveDataModel.getSensitivePtList failed:", 10, list.getSize() );
}


/**
 * Test set the Sensitive messsager Patient.
 */
public void testSetSensitiveMessagePatient() throws
	SensitivePatientException,
	InterruptedException {
    Document         doc;
    ISensitiveList   list;

	// Get message document and patient list.
    doc = model.getSensitiveMessageModel();
    list = model.getSensitivePtList();

	// Wait for list to get populated.
	synchronized (Thread.currentThread() ) {
		Thread.currentThread().wait(200);
	}

	// Select a patient.
    model.setSensitiveMessagePatient(list.getItem(0) );

	// Wait for message to get populated.
	synchronized (Thread.currentThread() ) {
		Thread.currentThread().wait(200);
	}
	
    // doc was fetched before the patient was selected. The test therefore relies on the model
    // filling that same Document, expected to reach 60 characters, rather than replacing it.
    assertEquals("SensitiveDataModel.setSensitiveMessagePatient failed:", 60, doc.getLength() );
}


/**
 * Test get Sensitive Message Document Model.
 */
public void testGetSensitiveMessageModel() {
    Document doc;

	doc = model.getSensitiveMessageModel();
	assertNotNull("SensitiveDataModel.getSensitiveMessageModel failed:", doc);
}
}

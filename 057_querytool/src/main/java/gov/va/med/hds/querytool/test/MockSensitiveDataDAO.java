package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.PrivacyLevel;
import gov.va.med.hds.querytool.SensitiveListItem;
import gov.va.med.hds.querytool.dao.ISensitiveDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Provides the mocked functionality for a SensitiveData state.
 */
public class MockSensitiveDataDAO extends AbstractMockDAO 
										implements ISensitiveDataDAO {

public MockSensitiveDataDAO() {
	super();
}
	/**
	 * @see ISensitiveDataDAO#getList(ISensitiveList)
	 */
	public void getList(ISensitiveList list) {
		//Use this to provide the mocked data from the 'accessor' call
		for (int i=0; i < 10; i++) {
			// This yields ids "0" to "9" and names "fred0" to "fred9", all with the same privacy
			// level and flag.
			ISensitiveListItem item = new SensitiveListItem(
								Integer.toString(i),
								"fred" + Integer.toString(i),
								new PrivacyLevel("Sensitive / Log Required"),
								true);

				list.add(item);
		}
	}

	/**
	 * @see ISensitiveDataDAO#getSensitiveMessage(Object, IDetailReceivable)
	 */
	public void getSensitiveMessage(Object patientKey, IDetailReceivable receivable)
														throws QueryDAOException {
	// The patient key is ignored, so every patient gets the same detail.
	receivable.setDetail("This patient is SENSITIVE!!! Don't look at him cross-eyed!!!");
	}

	/**
	 * @see ISensitiveDataDAO#getSize()
	 */
	public int getSize() throws QueryDAOException {
		// This must match the ten items added in getList. Change both together.
		return (10);
	}

	/**
	 * @see ISensitiveDataDAO#remove(Object)
	 */
	public void remove(Object patientKey) throws QueryDAOException {
		//Doesn't do anything in the mock... 	
	}
}

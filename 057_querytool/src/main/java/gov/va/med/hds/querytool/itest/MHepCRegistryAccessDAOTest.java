/*
 * Looks up the Hep C registry access DAO and expects getResult to return false against the test
 * runtime.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IHepCRegistryAccessDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

public class MHepCRegistryAccessDAOTest extends MAbstractTestCase {

	public MHepCRegistryAccessDAOTest(String arg0) {
		super(arg0);
	}

  public static void main(String[] args) {
    junit.textui.TestRunner.run(MHepCRegistryAccessDAOTest.class);
  }

	private IHepCRegistryAccessDAO accessDAO;

  protected void setUp() throws Exception {
  	super.setUp();
  	this.accessDAO = (IHepCRegistryAccessDAO)
  		this.daoRegistry.getDAO(IHepCRegistryAccessDAO.class.getName());
  }
  
  public void testGetResult()
  throws QueryDAOException {
    // Only a false result passes; a true result fails with this message.
    assertFalse("MHepCRegistryAccessDAO.getResult failed to return 'false'.",
    	this.accessDAO.getResult());
  }
}

/*
 * Exercises the patient demographics DAO taken from the DAO registry. setUp loads the registry and
 * settings resources, logs in through the security plugin and looks the DAO up by its interface
 * name. Each test then calls createPatient, and tearDown logs out again.
 */
package gov.va.med.hds.clinicaldata.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.clinicaldata.IPatientDemographics;
import gov.va.med.hds.clinicaldata.dao.IPatientDemographicsDAO;
import gov.va.med.hds.clinicaldata.dao.PatientDemographicsDAOException;

/**
 * The patient demographics DAO, taken from the DAO registry, against the M server stand-in.
 */
public class PatientDemographicsTest extends RuntimeTestCase {

	private ISecurity securityModule;
	private IPatientDemographicsDAO dao;

	public PatientDemographicsTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource("registry.xml");
		getRuntime().readSettings(getClass().getResourceAsStream("settings.xml"));
		securityModule = (ISecurity) getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
		// Login happens before the DAO is fetched and used; the module is kept in a field so
		// tearDown can log out the same instance.
		securityModule.login();
		IDaoRegistry registry = (IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
		dao = (IPatientDemographicsDAO) registry.getDAO(IPatientDemographicsDAO.class.getName());
	}

	public void testCreatePatient() throws Exception {
		IPatientDemographics patient = dao.createPatient("100");
		assertEquals("100", patient.getPatientId());
		assertEquals("ZZTEST,ALPHA A", patient.getPatientName());
		assertEquals("666000001", patient.getSsn());
		assertEquals("12 Mar 1945", patient.getDob());
	}

	/**
	 * Passes only when createPatient throws PatientDemographicsDAOException for id "999"; a normal
	 * return reaches fail.
	 */
	public void testUnknownPatient() {
		try {
			dao.createPatient("999");
			fail("an unknown patient has no demographics");
		} catch (PatientDemographicsDAOException e) {
		}
	}

	protected void tearDown() throws Exception {
		securityModule.logout();
		super.tearDown();
	}
}

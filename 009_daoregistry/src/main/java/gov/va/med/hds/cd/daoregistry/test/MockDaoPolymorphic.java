package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Mock for the MockDao. Allows us to test polymorphic constructors for our mocked data	Access Object class
 * 
 */
public class MockDaoPolymorphic implements IMockDao {

	/**
	 * Empty, so the runtime and other values passed by the constructors are not kept.
	 */
	public void setInitializationData(
			IRuntimeContext runtime,
			IConfigurationElement config, 
			String propertyName, 
			Object data) throws Exception {
	}
	
	/**
	 * Constructor which takes in a string for the MockData
	 * @param runtime assumed to be available to let MockData access run time environment if needed
	 * @param data String object which will be put into the Mock Data
	 */
	public MockDaoPolymorphic(IRuntimeContext runtime, String data) throws Exception {
		// Mirrors registry initialisation with no config and an empty property name; nothing reads
		// them.
		setInitializationData(runtime, null, "", null);
		setupData(data);
	}

	/**
	 * Constructor which takes in a int for the MockData
	 * @param runtime assumed to be available to let MockData access run time environment if needed
	 * @param data int which will be put into the Mock Data 
	 */
	public MockDaoPolymorphic(IRuntimeContext runtime, int data) throws Exception {
		setInitializationData(runtime, null, "", null);
		setupData(data);
	}

	/**
	 * Constructor which takes in an object which is used to set the Mock Data
	 * @param runtime assumed to be available to let MockData access run time environment if needed
	 * @param data Any object where the toString value is stored in the created MockDao
	 */
	public MockDaoPolymorphic(IRuntimeContext runtime, Object data) throws Exception {
		setInitializationData(runtime, null, "", null);
		setupData(data);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.daoregistry.test.IMockDao#setSomeData(java.lang.String)
	 */
	public void setSomeData(String data) {
		this.data=data;		
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.daoregistry.test.IMockDao#getSomeData()
	 */
	public String getSomeData() {
		return this.data;
	}

	// internal string data which is available for later calls to read it from teh MockData class
	String data=null;
	
	/**
	 * @param data where toString will be stored for later use
	 */
	private void setupData(String data) {
		// Stored as given, so null stays null.
		this.data = data;
	}

	/**
	 * @param data where toString will be stored for later use
	 */
	private void setupData(int data) {
		// For example 100 becomes "100" and -1 becomes "-1".
		this.data = String.valueOf(data);
	}

	/**
	 * @param data where toString will be stored for later use
	 */
	private void setupData(Object data) {
		// A null argument throws NullPointerException here.
		this.data = data.toString();
	}
}

package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Mocked-up version of the MockDaoFactory implementation
 *
 */
public class MockDaoFactory implements IMockDaoFactory {

	/**
	 * Create an MockDao with data set to the passed in string data
	 * @param data String object which is set in the MockDao which is returned.
	 * @return An instance of the IMockDao 
	 */
	public IMockDao create(String data) throws Exception {
		// Overloads are chosen by the argument's compile-time type; a null literal resolves here
		// because String is more specific than Object.
		return new MockDaoPolymorphic(runtime, data);
	}

	/**
	 * @param data int value whose string form is stored in the created MockDao 
	 * @return instance of the MockDao
	 */
	public IMockDao create(int data) throws Exception {
		return new MockDaoPolymorphic(runtime, data);
	}

	/**
	 * @param data Any object where the toString value is stored in the created MockDao 
	 * @return instance of the MockDao
	 */
	public IMockDao create(Object data) throws Exception {
		// An Integer comes here rather than to create(int), so its toString form is stored, e.g.
		// 1000 becomes "1000". A null Object throws NullPointerException.
		return new MockDaoPolymorphic(runtime, data);
	}
	
	/**
	 * Stays null until setInitializationData runs; it is passed to created DAOs, which do not
	 * store it.
	 */
	IRuntimeContext runtime;
	
	public void setInitializationData(
			IRuntimeContext runtime,
			IConfigurationElement config,
			String propertyName, 
			Object data) throws Exception {
		this.runtime = runtime;
	}
}

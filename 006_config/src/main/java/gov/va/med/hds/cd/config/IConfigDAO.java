/*
 * Declares the server side of a configuration: one asynchronous query, in which a result handler
 * turns the returned text into an object and a listener hears the end, and writes of the category
 * tree, single categories, their parameter membership and plain key/value pairs. Every write
 * declares ConfigDAOException, and the two removeParameterCategory forms may also refuse with
 * ParameterCategoryException.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.m.ICallRequest;

/**
 * Reads and writes configurations on the server. Found in the DAO registry under this
 * interface's name.
 */
public interface IConfigDAO {

	public void setConfiguration(IConfiguration configuration);

	/**
	 * Has no return value, so the caller learns the outcome only through the listener.
	 */
	public void query(ICallRequest request, ICallResultHandler handler, IConfigDAOListener listener);

	public void putParameterTree(IParameterTree parameterTree) throws ConfigDAOException;

	public void insertParameterCategory(IParameterCategory pc, IParameterCategory parent)
			throws ConfigDAOException;

	public void addParameterToCategory(IParameter parameter, IParameterCategory pc)
			throws ConfigDAOException;

	public void removeParameterFromCategory(IParameter parameter, IParameterCategory pc)
			throws ConfigDAOException;

	public void updateParameterCategory(IParameterCategory pc) throws ConfigDAOException;

	public void deleteParameterCategory(IParameterCategory pc, boolean deleteSubCategories)
			throws ConfigDAOException;

	public void removeParameterCategory(IParameterCategory pc)
			throws ParameterCategoryException, ConfigDAOException;

	public void removeParameterCategory(IParameterCategory pc, IParameterCategory parent)
			throws ParameterCategoryException, ConfigDAOException;

	public void putParameter(String key, String value) throws ConfigDAOException;
}

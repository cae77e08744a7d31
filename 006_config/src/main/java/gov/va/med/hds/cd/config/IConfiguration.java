package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.security.IUserInfo;

/**
 * The parameters the server keeps for one plugin, as a tree of categories and as values looked up
 * by their ez key (the first '^' piece of the full key).
 */
public interface IConfiguration {

	public void addConfigurationChangeListener(IConfigurationChangeListener ccl);

	public void addConfigurationReadyListener(IConfigurationReadyListener crl);

	public IParameterTree getParameterTree();

	public IParameterCategory getParameterRoot();

	public void removeParameterCategory(IParameterCategory pc) throws ConfigurationException;

	public String getParameterValue(String ezKey);

	public IParameter getParameter(String ezKey) throws NonExistentParameterException;

	public void putParameter(String ezKey, String value)
			throws NonExistentParameterException, ConfigurationException;

	public void putParameter(IParameter parameter) throws ConfigurationException;

	public IParameterCategory getCategoryForParameter(String ezKey);

	public int getListenerCount(Class type);

	public void updateParameterCategory(IParameterCategory parameterCategory)
			throws ConfigDAOException;

	public void insertParameterCategory(IParameterCategory pc, IParameterCategory parent)
			throws ConfigDAOException;

	public IUserInfo getUserInfo();
}

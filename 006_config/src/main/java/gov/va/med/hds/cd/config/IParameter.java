/*
 * Declares one parameter value as a configuration holds it: its id, key and names, the server's
 * initial and default values beside the current one, and links to its category and configuration.
 * ConfigurationEditor sets the key, configuration and category before it inserts a new parameter;
 * persist writes the parameter back and may fail with ConfigurationException.
 */
package gov.va.med.hds.cd.config;

/**
 * One parameter value of a configuration. Its full key is ezKey^entity^?^instance.
 */
public interface IParameter {

	public void setCategory(IParameterCategory category);

	public IConfiguration getConfiguration();

	public void setConfiguration(IConfiguration configuration);

	public String getDefaultValue();

	public void setDefaultValue(String defaultValue);

	public void setExtEntity(String extEntity);

	public String getFullName();

	public void setFullName(String fullName);

	public long getId();

	public void setId(long id);

	public String getInitialValue();

	public void setInitialValue(String initialValue);

	public String getKey();

	public void setKey(String key);

	public boolean isMultiValued();

	public void setMultiValued(boolean multiValued);

	public String getName();

	public void setName(String name);

	public String getValue();

	public void setValue(String value);

	public void setWordProcessing(boolean wordProcessing);

	public void persist() throws ConfigurationException;
}

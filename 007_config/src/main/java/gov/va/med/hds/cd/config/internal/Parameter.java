/*
 * Holds one configuration parameter as a mutable bean: its identity, current, initial and default
 * values, and the entity and instance taken from its key. Callers load it through the setters, and
 * persist() hands the whole object to its configuration's putParameter. The configuration and
 * category are set by two of the constructors or by the setters.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterDefinition;
import gov.va.med.hds.util.mumps.StringUtil;

/**
 * 
 *   <p>Parameter is an implementation of IParameter.</p>
 */
public class Parameter implements IParameter {

	private IParameterCategory category = null;

	private IConfiguration configuration;

	private String defaultValue;

	private String entity;

	private String extEntity;

	private String fullName;

	private long id;

	/**
	 * setValue never touches this field, so it only matches value when callers set both, as the
	 * category loader does right after reading a value.
	 */
	private String initialValue;

	private String instance;

	private String key;

	private boolean multiValued;

	private String name;

	private String value;

	private boolean wordProcessing;

	/**
	 * 
	 * @param category
	 *            IParameterCategory.
	 * @param configuration
	 *            IConfiguration.
	 */
	public Parameter(IConfiguration configuration, IParameterCategory category) {
		this.category = category;
		this.configuration = configuration;
	}
	
	/**
	 * Create a parameter from a parameter definition.
	 * @param parmDef the parameter definition.
	 */
	public Parameter(IParameterDefinition parmDef) {
		// A parameter built from a definition has no configuration or category, so persist does
		// nothing until setConfiguration is called.
		name = parmDef.getDisplayText();
		fullName = parmDef.getFullName();
		id = parmDef.getId();
		multiValued = parmDef.isMultiValued();
	}

	/**
	 * 
	 * @param parmName
	 *            name.
	 * @param category
	 *            IParameterCategory.
	 * @param configuration
	 *            IConfiguration.
	 */
	public Parameter(String parmName, IConfiguration configuration, IParameterCategory category) {
		name = parmName;
		this.category = category;
		this.configuration = configuration;
	}

	public IParameterCategory getCategory() {
		return category;
	}

	public IConfiguration getConfiguration() {
		return configuration;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getEntity() {
		return entity;
	}

	public String getExtEntity() {
		return extEntity;
	}

	public String getFullName() {
		return fullName;
	}

	public long getId() {
		return id;
	}

	public String getInitialValue() {
		return initialValue;
	}

	public String getInstance() {
		return instance;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
	
	public boolean isMultiValued() {
		return multiValued;
	}

	public boolean isWordProcessing() {
		return wordProcessing;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.hds.cd.config.IParameter#persist()
	 */
	public void persist() throws ConfigurationException {
		// When no configuration is set, nothing is saved and no exception is raised, so a caller
		// cannot tell the call was skipped.
		if (configuration != null) configuration.putParameter(this);
	}

	public void setCategory(IParameterCategory category) {
		this.category = category;
	}

	public void setConfiguration(IConfiguration configuration) {
		this.configuration = configuration;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public void setExtEntity(String extEntity) {
		this.extEntity = extEntity;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setInitialValue(String initialValue) {
		this.initialValue = initialValue;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public void setKey(String key) {
		this.key = key;
		// The entity is the second '^'-separated piece of the key and the instance is the fourth,
		// so a key "a^b^c^d" gives entity "b" and instance "d".
		entity = StringUtil.piece(key, '^', 2);
		// Each setKey call overwrites entity and instance, and setEntity or setInstance calls made
		// after it override the values taken from the key.
		instance = StringUtil.piece(key, '^', 4);
	}
	
	public void setMultiValued(boolean multiValued) {
		this.multiValued = multiValued;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setWordProcessing(boolean wordProcessing) {
		this.wordProcessing = wordProcessing;
	}

	public String toString() {
		// The first constructor never sets name, so this returns null until setName is called.
		return name;
	}
}

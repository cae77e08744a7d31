package gov.va.med.hds.cd.config;

/**
 * Binds a control of a preference page to a parameter.
 */
public interface IFieldEditor {

	public void doApply() throws ConfigurationException;

	public void loadDefault();

	public void loadInitialValue();
}

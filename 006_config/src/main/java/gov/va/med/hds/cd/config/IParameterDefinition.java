package gov.va.med.hds.cd.config;

/**
 * The server's definition of a parameter.
 */
public interface IParameterDefinition {

	public long getId();

	public String getFullName();

	public String getDisplayText();

	public boolean isMultiValued();
}

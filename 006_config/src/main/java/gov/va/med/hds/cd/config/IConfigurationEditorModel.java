package gov.va.med.hds.cd.config;

/**
 * What the configuration editor shows: the category tree of every plugin and the parameter
 * definitions that can be added to it.
 */
public interface IConfigurationEditorModel {

	public IParameterTree getParameterTree();

	public IParameterDefinitionDataProvider getDataProvider();
}

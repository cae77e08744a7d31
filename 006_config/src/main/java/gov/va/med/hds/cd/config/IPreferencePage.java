package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * A page of field editors for the parameters of one category.
 */
public interface IPreferencePage {

	public void setName(String title);

	public String getName();

	public FieldEditorList getFieldEditors();

	public FieldEditorList getDirtyEditors();

	public void setParameterCategory(IParameterCategory category);

	public void initializeFieldEditors();

	public IRuntimeContext getRuntime();

	public void setRuntime(IRuntimeContext runtime);
}

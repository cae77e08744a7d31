package gov.va.med.hds.cd.config;

import java.util.List;

/**
 * The server's definition of a parameter: its name, value and instance rules and the entities
 * it may be set for, in precedence order.
 */
public interface IParameterDefinition {

	public long getId();

	public void setId(long id);

	public String getFullName();

	public void setFullName(String fullName);

	public String getDisplayText();

	public void setDisplayText(String displayText);

	public boolean isMultiValued();

	public void setMultiValued(boolean multiValued);

	public boolean isProhibitEditing();

	public void setProhibitEditing(boolean prohibitEditing);

	public String getInstanceTerm();

	public void setInstanceTerm(String instanceTerm);

	public String getValueTerm();

	public void setValueTerm(String valueTerm);

	public String getValueType();

	public void setValueType(String valueType);

	public String getValueDomain();

	public void setValueDomain(String valueDomain);

	public String getValueHelp();

	public void setValueHelp(String valueHelp);

	public String getValueValidationCode();

	public void setValueValidationCode(String valueValidationCode);

	public String getValueScreenCode();

	public void setValueScreenCode(String valueScreenCode);

	public String getInstanceType();

	public void setInstanceType(String instanceType);

	public String getInstanceDomain();

	public void setInstanceDomain(String instanceDomain);

	public String getInstanceHelp();

	public void setInstanceHelp(String instanceHelp);

	public String getInstanceValidationCode();

	public void setInstanceValidationCode(String instanceValidationCode);

	public String getInstanceScreenCode();

	public void setInstanceScreenCode(String instanceScreenCode);

	public String getDescription();

	public void setDescription(String description);

	public List getEntities();

	public void setEntities(List entities);

	public void addEntity(IEntity entity);

	public void removeEntity(int index);

	public void removeEntity(IEntity entity);

	public List getKeyWords();
}

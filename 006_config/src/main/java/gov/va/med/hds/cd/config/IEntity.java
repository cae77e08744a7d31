package gov.va.med.hds.cd.config;

/**
 * A kind of entity a parameter can be set for (user, package, system ...), with its precedence
 * for one parameter definition.
 */
public interface IEntity {

	public void setPrecedence(float precedence);
}

package gov.va.med.hds.cd.config;

/**
 * A kind of entity a parameter can be set for (user, package, system ...): its file on the
 * server and its precedence for one parameter definition.
 */
public interface IEntity {

	public String getName();

	public String getMixedCaseName();

	public String getPrefix();

	public float getPrecedence();

	public void setPrecedence(float precedence);

	public float getFileNumber();

	public String getEntityGvn();
}

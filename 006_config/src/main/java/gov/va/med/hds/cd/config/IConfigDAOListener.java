package gov.va.med.hds.cd.config;

/**
 * Told when a configuration DAO query has finished, successfully or not.
 */
public interface IConfigDAOListener {

	public void callFinished(ConfigDAOEvent configDAOEvent);
}

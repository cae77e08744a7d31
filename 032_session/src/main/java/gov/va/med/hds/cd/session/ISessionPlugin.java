package gov.va.med.hds.cd.session;

/**
 * An interface implemented by controller classes for session-related plugins.
 */
public interface ISessionPlugin {

    /**
     * Gets the current Session instance.
     */
	public ISession getSession();
}

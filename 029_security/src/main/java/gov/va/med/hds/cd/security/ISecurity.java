package gov.va.med.hds.cd.security;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;

/**
 * Provides login, status and retrieval of credentials for the specific
 * Resource Account.
 * 
 */
public interface ISecurity
{
    public static final String PLUGIN_ID =
            "gov.va.med.hds.cd.security";
    /**
     * Resolves to "gov.va.med.hds.cd.security.plugin", so changing PLUGIN_ID changes this name
     * too.
     */
    public static final String PLUGIN_EXTENSION_NAME =
        PLUGIN_ID+".plugin";
    public static final String CLASS_ATTRIBUTE_NAME = "classFactory";
    public static final String PLUGIN_ELEMENT_NAME = "plugin";

    /**
     * Declared with the javax base type, so callers can also receive subtypes that bypass this
     * package's LoginException.
     */
    public IUserInfo login() throws javax.security.auth.login.LoginException;

    public void logout() throws javax.security.auth.login.LoginException;

    public Subject getSubject();

    public IUserInfo getUserInfo() throws CouldNotCreateUserInfoException;
    
    /**
     * 
     * @param action
     * @see {@link Subject#doAs(Subject, java.security.PrivilegedAction)}
     *      for description of parameters and proper usage 
     */
    public abstract void doAs(final PrivilegedAction action);

}

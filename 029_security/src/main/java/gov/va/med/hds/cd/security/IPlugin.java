/*
 * Security plugin contract that supplies a JAAS Configuration and creates a LoginContext, each
 * step throwing PluginException on failure.
 */
package gov.va.med.hds.cd.security;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

public interface IPlugin
{
    public Configuration getConfiguration() throws PluginException;
    
    public LoginContext createLoginContext() throws PluginException;
}

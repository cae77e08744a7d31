/*
 * Acts as both the factory and the security plugin: create keeps the runtime context and returns
 * this same instance. getConfiguration answers the JAAS configuration for the single login name
 * with one requisite entry for the M login module, passing the runtime along as an option.
 * createLoginContext builds a login context under that name with the dialog-backed callback
 * handler. create must run before any login, so that the option holds the runtime.
 */
package gov.va.med.hds.cd.m.internal.login;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.IPlugin;
import gov.va.med.hds.cd.security.IPluginFactory;
import gov.va.med.hds.cd.security.PluginException;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * The sign-on of the M client, installed through the extension point
 * <code>gov.va.med.hds.cd.security.plugin</code>: one JAAS login module, {@link MumpsLoginModule},
 * which signs on to the M server with the access and verify codes the user types into the
 * {@link AccessVerifyDialog}.
 */
public class MumpsLoginPluginFactory implements IPluginFactory, IPlugin
{
    public static final String LOGIN_NAME = "MumpsLoginModule";

    private IRuntimeContext runtime;

    public IPlugin create(IRuntimeContext context)
    {
        this.runtime = context;
        return this;
    }

    public Configuration getConfiguration()
    {
        return new Configuration()
        {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name)
            {
                if (!LOGIN_NAME.equals(name))
                {
                    // Any other login name has no entry in this configuration.
                    return null;
                }
                Map options = new HashMap();
                // The login module reads the runtime back from this option to find the M plugin.
                options.put(MumpsLoginModule.RUNTIME_OPTION, runtime);
                // With REQUISITE, a failed login in this module ends the whole login at once.
                return new AppConfigurationEntry[] {
                    new AppConfigurationEntry(MumpsLoginModule.class.getName(),
                        AppConfigurationEntry.LoginModuleControlFlag.REQUISITE, options) };
            }

            public void refresh()
            {
            }
        };
    }

    public LoginContext createLoginContext() throws PluginException
    {
        // LoginContext loads login module classes through the context class loader of the thread.
        // That loader is switched to this plugin's own while the context is built, and it is
        // restored in finally even when construction fails.
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        thread.setContextClassLoader(getClass().getClassLoader());
        try
        {
            return new LoginContext(LOGIN_NAME, new AccessVerifyCallbackHandler());
        }
        catch (LoginException e)
        {
            // Only the message of the login exception is carried over.
            throw new PluginException(e.getMessage());
        }
        finally
        {
            thread.setContextClassLoader(old);
        }
    }
}

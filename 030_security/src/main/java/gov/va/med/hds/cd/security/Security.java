package gov.va.med.hds.cd.security;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * <p>A plugin that implements ISecurity.
 * <p>The plugin must define an extension to the "gov.va.med.hds.cd.security.plugin"
 * extension point with a &lt;plugin&gt; element that specifies "classFactory".
 * The classFactory must be on the classpath and be an gov.va.med.hds.cd.security.IPluginFactory.
 */
public class Security implements ISecurity, gov.va.med.hds.cd.runtime.IPlugin {
	private IPlugin plugin = null;
	private LoginContext loginContext = null;
	private boolean loggedIn = false;
	
	/**
	 * Creates the security plugin from its factory, installs its JAAS Configuration
	 * and creates a LoginContext.
	 */
	public void startup(IRuntimeContext runtime,IPluginDescriptor pluginDescriptor)
		throws Exception
	{
		IPluginRegistry pluginRegistry = runtime.getPluginRegistry();
		IConfigurationElement[] pluginExtensionConfigs = pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.cd.security.plugin");
		// Exactly one extension is accepted; zero or several fail startup with the count in the
		// message.
		if (pluginExtensionConfigs.length != 1) 
			throw new PluginException("The Security plugin requires one and only one security plugin extension.\n There were " 
								+ pluginExtensionConfigs.length + " defined");
		IConfigurationElement pluginConfig = pluginExtensionConfigs[0];				
		if (!pluginConfig.getName().equals("plugin")) {
			throw new PluginException("The extension for gov.va.med.hds.cd.security.plugin must have a plugin tag");
		}
		IPluginFactory factory = (IPluginFactory)pluginConfig.createExecutableExtension("classFactory");
		if (factory == null) throw new Exception("the Security plugin plugin extension requires a valid \"classFactory\" name. Be sure the classFactory type is included in the classpath as well.");
		plugin = factory.create(runtime); 
		// The configuration is JVM-wide and must be installed before the LoginContext is created,
		// since JAAS reads it then.
		try {
			// Install the plugin's JAAS Configuration.
			Configuration.setConfiguration(plugin.getConfiguration());
		} catch(PluginException pe) { throw pe; }  
		
		// Let the plugin create the JAAS LoginContext.
		try {
			loginContext = plugin.createLoginContext();
		} catch(PluginException pe) { throw pe; }  
	}
	
	/**
	 * Logs out if logged in.
	 */
	public void shutdown() 
		throws Exception
	{
		logout();
	}
	
	/**
	 * Authenticates through the LoginContext and returns the user info
	 * of the authenticated Subject.
	 * @return userInfo
	 */
	public IUserInfo login()
		throws javax.security.auth.login.LoginException
	{
		loginContext.login();
		// Set only after login returns; if login throws, the flag stays false and logout will not
		// run.
		loggedIn = true;
		return getUserInfo();
	}
	
	/**
	 * 
	 * @see gov.va.med.hds.cd.security.ISecurity#logout()
	 */
	public void logout() throws LoginException {
		// Logout is skipped unless login succeeded, so shutdown without a login never calls the
		// LoginContext.
		if (loggedIn) {
			try {
				loginContext.logout();
			} finally {
				// Cleared even when logout throws, so a failed logout is not retried and a second
				// logout or shutdown does nothing.
				loggedIn = false;
			}
		}
	}
	
	/**
	 * The Subject contains the UserInfo. 
	 * @return Subject the authenticated Subject.
	 */
	public Subject getSubject()
	{
		// Valid only after startup has created the LoginContext.
		return loginContext.getSubject();
	}

	/**
	 * Gets the IUserInfo that was used to create the Subject at authentication. Convenience method. 
	 * @throws CouldNotCreateUserInfoException if there is no single IUserInfo in the Subject.
	 * @return userInfo.
	 * @see gov.va.med.hds.cd.security.ISecurity#getUserInfo()
	 */
	public IUserInfo getUserInfo() throws CouldNotCreateUserInfoException {
		Subject subject = getSubject();
		//This retrieves the one and only user info for the subject that was successfully authenticated at logon
		Set principals = subject.getPrincipals(IUserInfo.class);
		// Exactly one IUserInfo principal is required; none and several both throw instead of
		// guessing.
		if (principals.size() == 0) {
			throw new CouldNotCreateUserInfoException("No Principal exists in the Subject that implements " + IUserInfo.class.getName());
		}
		if (principals.size() > 1) { 
			throw new CouldNotCreateUserInfoException("More than one Principal in the Subject implements " + IUserInfo.class.getName() + ". User info is ambiguous.");
		}
		Iterator it = principals.iterator();
		return (IUserInfo)it.next();
		
	}
	
	/**
	 * Simply a convenience method for Subject.doAs(getSubject(), PrivilegedAction).
	 * 
	 * @see gov.va.med.hds.cd.security.ISecurity#doAs(java.security.PrivilegedAction)
	 */
	@SuppressWarnings("unchecked")
	public void doAs(PrivilegedAction action) {
		// Runs the action with this Subject's access control context; its return value is not
		// passed back.
		Subject.doAs(getSubject(), action);
	}

}

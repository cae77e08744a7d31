package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.IPlugin;
import gov.va.med.hds.cd.security.IPluginFactory;
import gov.va.med.hds.cd.security.PluginException;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Security plugin factory for the tests: the plugin signs on through
 * MockLoginModule, which always succeeds.
 */
public class MockPluginFactory implements IPluginFactory, IPlugin {

	public IPlugin create(IRuntimeContext context) {
		return this;
	}

	public Configuration getConfiguration() {
		return new MockConfiguration();
	}

	public LoginContext createLoginContext() throws PluginException {
		return createLoginContext("MockLoginModule");
	}

	protected LoginContext createLoginContext(String name) throws PluginException {
		try {
			return new LoginContext(name);
		} catch (LoginException e) {
			throw new PluginException(e.getMessage());
		}
	}
}

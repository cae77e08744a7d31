package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.security.PluginException;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

/**
 * Security plugin factory for the tests: the plugin signs on through
 * MockLoginModuleFail, which always fails.
 */
public class MockPluginFactoryFail extends MockPluginFactory {

	public Configuration getConfiguration() {
		return new MockConfigurationFail();
	}

	public LoginContext createLoginContext() throws PluginException {
		return createLoginContext("MockLoginModuleFail");
	}
}

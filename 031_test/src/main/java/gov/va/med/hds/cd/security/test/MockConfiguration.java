/*
 * JAAS configuration that maps only the name MockLoginModule to one REQUISITE entry for the mock
 * login module, with an empty options map.
 */
package gov.va.med.hds.cd.security.test;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

public class MockConfiguration extends Configuration {
	public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
		if ("MockLoginModule".equals(name)) {
			AppConfigurationEntry[] result = new AppConfigurationEntry[1];
			result[0] = new AppConfigurationEntry(
					"gov.va.med.hds.cd.security.test.MockLoginModule",
					AppConfigurationEntry.LoginModuleControlFlag.REQUISITE,
					new HashMap<String, Object>());
			return result;
		}
		// Any other name gets null, which tells a login context that no modules are configured for
		// it.
		return null;
	}

	public void refresh() {
	}
}

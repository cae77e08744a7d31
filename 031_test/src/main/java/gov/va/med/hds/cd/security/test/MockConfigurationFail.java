/*
 * JAAS configuration answering only the name MockLoginModuleFail, with one REQUISITE entry for the
 * class of that name and an empty options map; other names get null.
 */
package gov.va.med.hds.cd.security.test;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

public class MockConfigurationFail extends Configuration {	
	public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
		if ("MockLoginModuleFail".equals(name)) {
			AppConfigurationEntry[] result = new AppConfigurationEntry[1];
			result[0] = new AppConfigurationEntry(
					"gov.va.med.hds.cd.security.test.MockLoginModuleFail",
					AppConfigurationEntry.LoginModuleControlFlag.REQUISITE,
					new HashMap<String, Object>());
			return result;
		}
		return null;
	}

	/**
	 * Entries are built on each lookup, so there is nothing to reload.
	 */
	public void refresh() {
	}
}

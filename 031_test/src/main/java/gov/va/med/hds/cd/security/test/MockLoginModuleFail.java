/*
 * JAAS login module for the tests whose login always throws FailedLoginException, so a
 * LoginContext built on it fails to sign on; initialize ignores its arguments.
 */
package gov.va.med.hds.cd.security.test;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * LoginModule whose login fails every time. For use with the unit tests.
 */
public class MockLoginModuleFail implements LoginModule {

	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map sharedState, Map options) {
	}

	public boolean login() throws LoginException {
		// Throwing, rather than returning false, makes the login fail; under JAAS a false return
		// means the module is ignored.
		throw new FailedLoginException("mock login always fails");
	}

	public boolean commit() throws LoginException {
		return false;
	}

	public boolean abort() throws LoginException {
		return true;
	}

	public boolean logout() throws LoginException {
		return true;
	}
}

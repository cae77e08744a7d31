/*
 * JAAS login module whose login and abort always succeed and whose commit puts a fixed principal
 * on the subject, so tests can read user details back through it. initialize must run first
 * because it keeps the subject that commit and logout use. logout removes only principals of this
 * module's own principal class and leaves any others on the subject.
 */
package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.security.IUserInfo;

import java.security.Principal;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * LoginModule that simply adds a principal to a subject.
 * This is for use with other unit tests, its built to suceed every time.
 */
public class MockLoginModule implements LoginModule {
	
	/**
	 * Principal that also serves as user info; prefix, suffix, language, service section and
	 * concatenated name always return null, and last4 is stored but has no getter.
	 */
	class MockPrincipal implements Principal, IUserInfo {
		
		MockPrincipal(String name, String first, String last, String middle, String last4, String title) {
			this.name = name;
			this.first = first;
			this.last = last;
			this.middle = middle;
			this.last4 = last4;
			this.title = title;
		}
		
		public String getName() {
			return name;
		}
		
		public String getFirstName() {
			return first;
		}
		
		public String getLastName() {
			return last;
		}
		
		public String getMiddleName() {
			return middle;
		}
		
		public String getTitle() {
			return title;
		}
		
		public String getPrefix() {
			return null;
		}
		
		public String getSuffix() {
			return null;
		}
		
		public String getLanguage() {
			return null;
		}
		
		public String getServiceSection() {
			return null;
		}

		public String getStandardConcatenated() {
			return null;
		}

		private String name;
		private String first;
		private String last;
		private String middle;
		private String last4;
		private String title;
	}
	
	
	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map sharedState, Map options) {
		this.subject = subject;
	}

	public boolean login() throws LoginException {
		return true;
	}

	public boolean commit() throws LoginException {
		// Each commit adds a new object, and since equals isn't overridden, a second commit
		// without logout leaves two such principals on the subject.
		subject.getPrincipals().add(new MockPrincipal("MockPrincipal", "MockFirst", "MockLast", "MockMiddle", "1234", "MockM.D."));
		return true;
	}

	/**
	 * Nothing needs undoing here because login changes nothing before commit.
	 */
	public boolean abort() throws LoginException {
		return true;
	}

	public boolean logout() throws LoginException {
		// Remove just the principals I added
		Set allPrincipals  = subject.getPrincipals();
		// The class-filtered set is separate from the live principal set, so removing from the
		// live set doesn't disturb this iteration.
		Set principalsIAdded = subject.getPrincipals(MockLoginModule.MockPrincipal.class);
		Iterator it = principalsIAdded.iterator();
		while (it.hasNext()) {
			allPrincipals.remove(it.next());
		}
		return true;
	}

	private Subject subject;
}

/*
 * Exercises the security plugin after the runtime is built from the success registry: plain login
 * and logout, running an action as the logged-in subject, and reading user info both from login's
 * return value and from the subject's principals. setUp parses the registry and fetches the plugin
 * before each test, and each test logs in first and logs out last. The expected names and title
 * match those the mock login module commits.
 */
package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;

import java.security.PrivilegedAction;
import java.util.Set;

import javax.security.auth.Subject;

public class SecuritySuccessTest extends RuntimeTestCase {
	public SecuritySuccessTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource("MockRegistrySuccess.xml");
		securityPlugin = (ISecurity) getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
	}

	public void testSimpleAuthentication() throws Exception {
		securityPlugin.login();
		securityPlugin.logout();
	}

	public void testSimpleActionAuthorization() throws Exception, gov.va.med.hds.cd.security.SecurityException {
		securityPlugin.login();
		// Perform an action using the previously established subject.
		Subject.doAs(securityPlugin.getSubject(), new PrivilegedAction() {
			public Object run() {
				// If we got here security succeeded....
				return null;
			}
		});
		securityPlugin.logout();
	}
	
    public void testUserInfoFromLogin() throws Exception {
    	// The code to test ..
    	IUserInfo uinfo = securityPlugin.login();
    	IUserInfo uinfo2 = securityPlugin.getUserInfo();
    	
    	// Pass if the validations succeed
    	assertEquals("MockFirst", uinfo.getFirstName());
    	assertEquals("MockLast", uinfo.getLastName());
    	assertEquals("MockMiddle", uinfo.getMiddleName());
    	assertEquals("MockM.D.", uinfo.getTitle());
    	
    	// Both methods get the same user info?
    	assertEquals(uinfo, uinfo2);
    	assertEquals("MockFirst", uinfo2.getFirstName());
    	assertEquals("MockLast", uinfo2.getLastName());
    	assertEquals("MockMiddle", uinfo2.getMiddleName());
    	assertEquals("MockM.D.", uinfo2.getTitle());
    	
    	securityPlugin.logout();
    	
    }	
    
    public void testFindUserInfoPrincipal() throws Exception {
    	securityPlugin.login();
    	   	
    	// This is how clients can get hold of the info
    	Subject subj = securityPlugin.getSubject();
    	// Filtering by IUserInfo finds any principal implementing that interface; exactly one is
    	// expected, so a principal left over from a login without a matching logout would fail
    	// this check.
    	Set principals = subj.getPrincipals(IUserInfo.class);
    	assertEquals(1, principals.size());
    	IUserInfo uinfo = (IUserInfo)principals.iterator().next();

    	assertEquals("MockFirst", uinfo.getFirstName());
    	assertEquals("MockLast", uinfo.getLastName());
    	assertEquals("MockMiddle", uinfo.getMiddleName());
    	assertEquals("MockM.D.", uinfo.getTitle());	
    	securityPlugin.logout();	
    }
	
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	private ISecurity           securityPlugin = null;
}

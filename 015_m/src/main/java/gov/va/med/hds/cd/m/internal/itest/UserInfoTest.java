package gov.va.med.hds.cd.m.internal.itest;

import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;

import java.util.Set;

import javax.security.auth.Subject;

/** Tests access via IUserInfo / IMumpsUserInfo Subject Principal.
 */
public class UserInfoTest extends RuntimeTestCase {
	private IUserInfo uinfo;
	private ISecurity securityModule;
	
	public UserInfoTest(String name) {
		super(name);
	}

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// Registry and settings must be in place before the security plugin is requested.
		super.setUp();
		// do our own registry and settings for now
		parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
		getRuntime().readSettings(this.getClass().getResourceAsStream("VistalinkSettings.xml"));
		// now that registry and settings are in place, pull out the security plugin
		// and perform the login
		securityModule = (ISecurity) getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
		// Each test gets a fresh login, and tearDown logs out, so tests share no session.
		uinfo = securityModule.login();
	}

	public void testUserInfoFromLogin() throws Exception {
		// getUserInfo from security module instance using
		// JAAS subject cross reference	
		IUserInfo uinfo2 = securityModule.getUserInfo();

		// they should both be the same, non-null instance
		assertEquals("PAT", uinfo.getFirstName());
		assertEquals("SAMPLE", uinfo.getLastName());
		assertEquals("", uinfo.getMiddleName());
		// The instance found through the subject must equal the one login returned.
		assertEquals(uinfo, uinfo2);
		assertEquals("PAT", uinfo2.getFirstName());
		assertEquals("SAMPLE", uinfo2.getLastName());
		assertEquals("", uinfo2.getMiddleName());
	}

	/** Tests whether the IUserInfo instance was placed as a Principal
	 * into the authenticated subject
	 * @throws Exception
	 */
	public void testFindUserInfoPrincipal() throws Exception {
		// find IUserInfo principal stored in JAAS subject
		Subject subject = securityModule.getSubject();
		// Exactly one principal of the IUserInfo type must be in the subject.
		Set principals = subject.getPrincipals(iUserInfoClass == null ? (iUserInfoClass = UserInfoTest.loadClass("gov.va.med.hds.cd.security.IUserInfo")) : iUserInfoClass);
		assertEquals(1, principals.size());
		IUserInfo uinfo = (IUserInfo) principals.iterator().next();
		assertEquals("PAT", uinfo.getFirstName());
		assertEquals("SAMPLE", uinfo.getLastName());
		assertEquals("", uinfo.getMiddleName());
	}

	/**
	 * Classes filled on first use and reused by later tests.
	 */
	static Class iUserInfoClass;
	static Class iMumpsUserInfoClass;

	/** Tests whether the IMumpsUserInfo instance was placed as a Principal
	 * into the authenticated subject
	 */
	public void testFindMumpsInfoPrincipal() {
		Subject subject = securityModule.getSubject();

		// Same check for the IMumpsUserInfo principal type.
		Set principals = subject.getPrincipals(iMumpsUserInfoClass == null ? (iMumpsUserInfoClass = UserInfoTest.loadClass("gov.va.med.hds.cd.m.IMumpsUserInfo")) : iMumpsUserInfoClass);
		assertEquals(1, principals.size());

		IMumpsUserInfo uinfo = (IMumpsUserInfo) principals.iterator().next();
		assertEquals("PAT", uinfo.getFirstName());
		assertEquals("SAMPLE", uinfo.getLastName());
		assertEquals("", uinfo.getMiddleName());
	}

	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		// Logout comes before the runtime is torn down by super.tearDown.
		securityModule.logout();
		super.tearDown();
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
}

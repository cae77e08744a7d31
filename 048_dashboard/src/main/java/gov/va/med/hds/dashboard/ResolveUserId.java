package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.m.IMumpsUserInfo;

import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Finds the provider id (DUZ) of the signed-on user.
 */
public class ResolveUserId
{
	/**
	 * @param subject the signed-on subject
	 * @return the DUZ of its first IMumpsUserInfo principal, or null when it has none
	 */
	public static Object resolveUser(Subject subject)
	{
		if (null == subject) {
			return null;
		}
		Iterator iter = subject.getPrincipals(IMumpsUserInfo.class).iterator();
		return iter.hasNext() ? ((IMumpsUserInfo) iter.next()).getDuz() : null;
	}
}

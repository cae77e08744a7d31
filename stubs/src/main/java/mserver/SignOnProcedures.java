/*
 * Stand-in for the M server (a host that can't be had here): the sign-on. SIGN ON gets the
 * client-encrypted "access;verify" and answers "DUZ^LAST,FIRST MIDDLE^title^service section" from
 * the user table mserver/users.txt, or "0^message" for codes it does not know.
 */
package mserver;

import gov.va.med.hds.cd.m.internal.Cipher;

import java.util.List;

public class SignOnProcedures implements IRemoteProcedures {

	public static final String SIGN_ON = "SIGN ON";

	public String[] getNames() {
		return new String[] { SIGN_ON };
	}

	public String call(String name, List params, String duz) {
		String codes = Cipher.decrypt(params.get(0).toString());
		int semicolon = codes.indexOf(';');
		String access = semicolon < 0 ? codes : codes.substring(0, semicolon);
		String verify = semicolon < 0 ? "" : codes.substring(semicolon + 1);
		// users.txt: access^verify^DUZ^LAST,FIRST MIDDLE^title^service section
		List users = Data.lines("users.txt");
		for (int i = 0; i < users.size(); i++) {
			String[] user = ((String) users.get(i)).split("\\^", -1);
			if (user[0].equalsIgnoreCase(access) && user[1].equalsIgnoreCase(verify)) {
				return user[2] + "^" + user[3] + "^" + user[4] + "^" + user[5];
			}
		}
		return "0^Not a valid ACCESS CODE/VERIFY CODE pair.";
	}
}

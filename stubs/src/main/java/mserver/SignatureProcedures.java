/*
 * Stand-in for the M server (a host that can't be had here): the electronic signature check and
 * the names of users. VALIDSIG gets the client-encrypted signature code and answers "1" when it is
 * the signed-on user's code in mserver/signature.txt, else "0". ID2EXT answers "id^name" for each
 * user id asked of file 200 (the users of mserver/users.txt).
 */
package mserver;

import gov.va.med.hds.cd.m.internal.Cipher;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SignatureProcedures implements IRemoteProcedures {

	public String[] getNames() {
		return new String[] { "VALIDSIG", "ID2EXT" };
	}

	public String call(String name, List params, String duz) {
		if (name.equals("VALIDSIG")) {
			// signature.txt: DUZ^electronic signature code
			String user = Data.find("signature.txt", duz);
			String code = Cipher.decrypt(params.get(0).toString());
			return user != null && duz.length() > 0 && user.substring(duz.length() + 1).equals(code) ? "1" : "0";
		}
		StringBuffer reply = new StringBuffer();
		List users = Data.lines("users.txt");
		for (Iterator i = ((Collection) params.get(1)).iterator(); i.hasNext();) {
			String id = String.valueOf(i.next());
			for (int u = 0; u < users.size(); u++) {
				// users.txt: access^verify^DUZ^LAST,FIRST MIDDLE^title^service section
				String[] user = ((String) users.get(u)).split("\\^", -1);
				if (user[2].equals(id)) {
					reply.append(id).append('^').append(user[3]).append('\n');
				}
			}
		}
		return reply.toString();
	}
}

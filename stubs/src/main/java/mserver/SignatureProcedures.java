/*
 * Stand-in for the M server (a host that can't be had here): the electronic signature check.
 * VALIDSIG gets the client-encrypted signature code and answers "1" when it is the signed-on
 * user's code in mserver/signature.txt, else "0".
 */
package mserver;

import gov.va.med.hds.cd.m.internal.Cipher;

import java.util.List;

public class SignatureProcedures implements IRemoteProcedures {

	public String[] getNames() {
		return new String[] { "VALIDSIG" };
	}

	public String call(String name, List params, String duz) {
		// signature.txt: DUZ^electronic signature code
		String user = Data.find("signature.txt", duz);
		String code = Cipher.decrypt(params.get(0).toString());
		return user != null && user.substring(duz.length() + 1).equals(code) ? "1" : "0";
	}
}

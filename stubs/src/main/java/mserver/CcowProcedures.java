/*
 * Stand-in for the M server (a host that can't be had here): the CCOW patient mapper's calls.
 * TEST VS PROD answers the account kind of mserver/ccow.txt ("0" test, "1" production);
 * CONVERT ICN TO DFN the DFN of the patient of mserver/patients.txt with that ICN; SELECT the
 * patient of that DFN as NAME^sex^DOB (FileMan)^SSN^...^ICN (14 pieces, ICN the 14th).
 */
package mserver;

import java.util.List;

public class CcowProcedures implements IRemoteProcedures {

	public String[] getNames() {
		return new String[] { "TEST VS PROD", "CONVERT ICN TO DFN", "SELECT" };
	}

	public String call(String name, List params, String duz) {
		if (name.equals("TEST VS PROD")) {
			return (String) Data.lines("ccow.txt").get(0);
		}
		String key = params.get(0).toString();
		// patients.txt: DFN^NAME^sex^DOB (yyyyMMdd)^SSN^ICN
		List patients = Data.lines("patients.txt");
		for (int i = 0; i < patients.size(); i++) {
			String[] patient = ((String) patients.get(i)).split("\\^", -1);
			if (name.equals("CONVERT ICN TO DFN") && patient[5].equals(key)) {
				return patient[0];
			}
			if (name.equals("SELECT") && patient[0].equals(key)) {
				int dob = Integer.parseInt(patient[3]);
				String fileManDob = String.valueOf(dob - 17000000);
				return patient[1] + "^" + patient[2] + "^" + fileManDob + "^" + patient[4] + "^^^^^^^^^^" + patient[5];
			}
		}
		throw new IllegalArgumentException("No patient " + key);
	}
}

/*
 * Stand-in for the M server (a host that can't be had here): patient demographics. PTDEMOS
 * answers "DFN^NAME^SSN^DOB (yyyyMMdd)^age" for the patient of mserver/patients.txt whose DFN
 * its parameter is; the age is counted to today.
 */
package mserver;

import java.util.Calendar;
import java.util.List;

public class ClinicalDataProcedures implements IRemoteProcedures {

	public String[] getNames() {
		return new String[] { "PTDEMOS" };
	}

	public String call(String name, List params, String duz) {
		// patients.txt: DFN^NAME^sex^DOB (yyyyMMdd)^SSN^ICN
		String line = Data.find("patients.txt", params.get(0).toString());
		if (line == null) {
			throw new IllegalArgumentException("No patient " + params.get(0));
		}
		String[] patient = line.split("\\^", -1);
		String dob = patient[3];
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - Integer.parseInt(dob.substring(0, 4));
		int monthDay = (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
		if (monthDay < Integer.parseInt(dob.substring(4))) {
			age--;
		}
		return patient[0] + "^" + patient[1] + "^" + patient[4] + "^" + dob + "^" + age;
	}
}

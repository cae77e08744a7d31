/*
 * Holds a patient's identifier, name, SSN, date of birth and age, all read back as strings. Birth
 * dates arrive as yyyyMMdd text and are stored reformatted for display, with age derived from the
 * current date. An explicit age string can override that derived value.
 */
package gov.va.med.hds.clinicaldata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PatientDemographics implements IPatientDemographics {
	protected final static String DATE_INPUT_FORMAT = "yyyyMMdd";
	protected final static String DATE_OUTPUT_FORMAT = "dd MMM yyyy";
	protected SimpleDateFormat dateInputFormat = new SimpleDateFormat(
			DATE_INPUT_FORMAT);
	protected SimpleDateFormat dateOutputFormat = new SimpleDateFormat(
			DATE_OUTPUT_FORMAT);
	protected String id;
	protected String name;
	protected String ssn;
	protected String dob;
	protected int age;

	public PatientDemographics() {
		this.id = "";
		this.name = "";
		this.ssn = "";
		this.dob = "";
		this.age = 0;

	}

	public PatientDemographics(String id, String name, String ssn, String dob) {
		setPatientId(id);
		setPatientName(name);
		setSsn(ssn);
		setDob(dob);
	}

	/**
	 * Because setAge runs after setDob, the supplied age replaces the one computed from the birth
	 * date. A non-numeric age makes Integer.parseInt throw NumberFormatException.
	 */
	public PatientDemographics(String id, String name, String ssn, String dob,
			String age) {
		setPatientId(id);
		setPatientName(name);
		setSsn(ssn);
		setDob(dob);
		setAge(age);
	}

	public void setPatientName(String patientName) {
		this.name = patientName;
	}

	public String getPatientName() {
		return this.name;
	}

	public void setPatientId(String patientId) {
		this.id = patientId;

	}

	public String getPatientId() {
		return this.id;

	}

	/**
	 * Parses yyyyMMdd input and stores it as dd MMM yyyy. Input that fails to parse leaves dob as
	 * "Unknown" and age 0.
	 */
	public void setDob(String dob) {

		Calendar dobDate = java.util.Calendar.getInstance();
		try {
			dobDate.setTime(this.dateInputFormat.parse(dob));
			this.dob = this.dateOutputFormat.format(dobDate.getTime());

			// Calculate age
			int month = dobDate.get(Calendar.MONTH);
			int year = dobDate.get(Calendar.YEAR);
			int date = dobDate.get(Calendar.DAY_OF_MONTH);

			Calendar curDate = Calendar.getInstance();
			int curMonth = curDate.get(Calendar.MONTH);
			this.age = curDate.get(Calendar.YEAR) - year;

			// Subtracts one when this year's birthday is still ahead: born 20 Jun 1990, on 10 Jun
			// 2024 the age is 2024-1990=34, then 33.
			if ((month > curMonth)
					|| (month == curMonth && date > curDate
							.get(Calendar.DAY_OF_MONTH))) {
				this.age--;
			}
		} catch (ParseException pe) {
			this.dob = "Unknown";
			this.age = 0;
		}
	}

	public String getDob() {
		return this.dob;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public String getSsn() {
		return this.ssn;
	}

	public void setAge(String age) {
		this.age = Integer.parseInt(age);
	}

	public String getAge() {
		return Integer.toString(age);
	}
}

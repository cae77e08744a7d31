/*
 * Stand-in for the CCOW vendor SDK's ContextItem (com.sentillion.sdkweb.webcontextor, not to be
 * had here), with the members the program calls: a context item whose name is
 * Subject.Role.Prefix[.Suffix], e.g. "Patient.Id.MRN.DFN_500" (subject Patient, role Id, prefix
 * MRN, suffix DFN_500) or "Patient.Co.PatientName" (no suffix: null). The suffix is the rest of the
 * name after the prefix.
 */
package com.sentillion.sdkweb.webcontextor;

public class ContextItem {

	private String subject;
	private String role;
	private String prefix;
	private String suffix;

	public ContextItem(String name, String value) throws BadItemNameException {
		String[] parts = name.split("\\.", 4);
		if (parts.length < 3) {
			throw new BadItemNameException(name);
		}
		subject = parts[0];
		role = parts[1];
		prefix = parts[2];
		suffix = parts.length == 4 ? parts[3] : null;
	}

	public String getSubject() {
		return subject;
	}

	public String getRole() {
		return role;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}
}

/*
 * Stand-in for the M server (a host that can't be had here): its query tool service, the calls of
 * the query tool plugin (gov.va.med.hds.querytool). The report criteria, columns, reference lists,
 * predefined queries and patients with their orders, consults, documents and visits come from
 * mserver/querytool.xml (the patients' names, SSNs and dates of birth from mserver/patients.txt).
 * Saved queries and each user's report run are kept for the run.
 */
package mserver;

import gov.va.med.hds.util.date.RelativeDate;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class QueryToolProcedures implements IRemoteProcedures {

	private static final String[] REFERENCE_LISTS = { "REGLST", "DOCCLS", "OISETS", "SIGNSTS",
		"ORDSTS", "DOCSTS", "SPECIALTIES", "TEAMS", "WARDS" };
	private static final String CONSULT_SERVICES = "ORRHCO CSLTGRP";
	private static final String[] OTHER_NAMES = { CONSULT_SERVICES, "ORRHCR RPTLST", "RPTDEF",
		"SAVDEF", "ORRHCR DELETE", "CTPLST", "DFLDMAP", "TAGDEF", "DFLDS", "ORRHCQ SETUP",
		"ORRHCQ1 QRYSITR", "ORRHCQ1 QSITR", "ORRHCQ1 GETCNT", "ORRHCQ1 GETSPT", "ORRHCQ1 DELSEN",
		"ORRHCQ1 GETSLN", "SUBDTA", "ORRHCQ SORTBY", "ORRHCQ CLEAR", "PATIENT HAS PRF",
		"PATIENT PRF GET", "HASKEY", "ID2EXT", "ALLTREE", "CLINLOC", "NEWPERS", "ORDITM",
		"TIU LONG LIST OF TITLES", "DETAIL", "GET RECORD TEXT", "ORWPT PTINQ", "PTDFN" };
	/** the record kinds: element name, row id prefix, constraint and column kind */
	private static final String[][] KINDS = { { "order", "ORD", "Order", "Order" },
		{ "consult", "CST", "Consult", "Order" }, { "document", "DOC", "Document", "Document" },
		{ "visit", "VST", "Visit", "Visit" } };
	private static final int LONG_LIST_SIZE = 44;

	private static Element data;
	/** the lines of the criteria hierarchy */
	private static List hierarchy;
	/** reference list or file name to its "key^name..." lines by key, in key order of the data */
	private static Map lists;
	/** report definitions by id: the predefined ones from the data, then the ones users save */
	private static Map queries;
	/** saved query id to the DUZ of its owner */
	private static Map owners;
	private static int nextQueryId = 1000;
	/** DUZ to the user's report run */
	private static Map runs = new HashMap();

	public String[] getNames() {
		String[] names = new String[REFERENCE_LISTS.length + OTHER_NAMES.length];
		System.arraycopy(REFERENCE_LISTS, 0, names, 0, REFERENCE_LISTS.length);
		System.arraycopy(OTHER_NAMES, 0, names, REFERENCE_LISTS.length, OTHER_NAMES.length);
		return names;
	}

	public String call(String name, List params, String duz) throws Exception {
		synchronized (QueryToolProcedures.class) {
			load();
			for (int i = 0; i < REFERENCE_LISTS.length; i++) {
				if (REFERENCE_LISTS[i].equals(name)) {
					return lines(list(name).values());
				}
			}
			if (CONSULT_SERVICES.equals(name)) {
				// name^key
				StringBuffer b = new StringBuffer();
				for (Iterator i = list("CSLTGRP").values().iterator(); i.hasNext();) {
					String line = (String) i.next();
					b.append(piece(line, 2)).append('^').append(piece(line, 1)).append('\n');
				}
				return b.toString();
			} else if ("ALLTREE".equals(name)) {
				return lines(list("ALLTREE").values());
			} else if ("ORRHCR RPTLST".equals(name)) {
				return queryList(duz);
			} else if ("RPTDEF".equals(name)) {
				List lines = (List) queries.get(string(params, 0));
				return lines(lines == null ? (List) queries.get("22") : lines);
			} else if ("SAVDEF".equals(name)) {
				return save(strings(params), duz);
			} else if ("ORRHCR DELETE".equals(name)) {
				String id = string(params, 0);
				if (duz.equals(owners.get(id))) {
					owners.remove(id);
					queries.remove(id);
				}
				return "1";
			} else if ("CTPLST".equals(name)) {
				return lines(hierarchy);
			} else if ("DFLDMAP".equals(name)) {
				StringBuffer b = new StringBuffer();
				Element categories = data.element("categories");
				for (Iterator i = categories.attributeIterator(); i.hasNext();) {
					org.dom4j.Attribute a = (org.dom4j.Attribute) i.next();
					b.append(a.getName()).append('=').append(a.getValue()).append('\n');
				}
				return b.toString();
			} else if ("TAGDEF".equals(name)) {
				return tagDefinition(string(params, 0));
			} else if ("DFLDS".equals(name)) {
				return fieldDefinitions(string(params, 0));
			} else if ("HASKEY".equals(name)) {
				return holdsKey(string(params, 0), duz) ? "1" : "0";
			} else if ("ID2EXT".equals(name)) {
				Map file = list(string(params, 0));
				List ids = strings(params.get(1));
				StringBuffer b = new StringBuffer();
				for (int i = 0; i < ids.size(); i++) {
					String line = (String) file.get(ids.get(i));
					if (line != null) {
						b.append(piece(line, 1)).append('^').append(piece(line, 2)).append('\n');
					}
				}
				return b.toString();
			} else if ("CLINLOC".equals(name)) {
				return longList(list("44"), string(params, 0), string(params, 1), null, 0);
			} else if ("NEWPERS".equals(name)) {
				return longList(list("200"), string(params, 0), string(params, 1), null, 0);
			} else if ("ORDITM".equals(name)) {
				String xref = string(params, 2);
				return longList(list("101.43"), string(params, 0), string(params, 1),
					xref.startsWith("S.") ? xref.substring(2) : null, 3);
			} else if ("TIU LONG LIST OF TITLES".equals(name)) {
				String filter = string(params, 0);
				return longList(list("8925.1"), string(params, 1), string(params, 2),
					filter.length() > 0 && !"null".equals(filter) ? filter : null, 3);
			} else if ("ORRHCQ SETUP".equals(name)) {
				Run run = new Run(strings(params));
				runs.put(duz, run);
				return run.candidates() > 0 ? "1" : "";
			} else if ("ORRHCQ1 QRYSITR".equals(name)) {
				return run(duz).iterate(run(duz).main, string(params, 0));
			} else if ("ORRHCQ1 QSITR".equals(name)) {
				return run(duz).iterate(run(duz).sensitive, string(params, 0));
			} else if ("ORRHCQ1 GETCNT".equals(name)) {
				return Integer.toString(run(duz).sensitive.size());
			} else if ("ORRHCQ1 GETSPT".equals(name)) {
				return run(duz).sensitivePatients(string(params, 0), Integer.parseInt(string(params, 1)));
			} else if ("ORRHCQ1 DELSEN".equals(name)) {
				return run(duz).removeSensitive(string(params, 0)) ? "1" : "0";
			} else if ("ORRHCQ1 GETSLN".equals(name)) {
				return patient(string(params, 0)).attributeValue("message", "");
			} else if ("SUBDTA".equals(name)) {
				return run(duz).rows(Integer.parseInt(string(params, 0)), Integer.parseInt(string(params, 1)));
			} else if ("ORRHCQ SORTBY".equals(name)) {
				run(duz).sort(string(params, 0), "1".equals(string(params, 1)));
				return "1";
			} else if ("ORRHCQ CLEAR".equals(name)) {
				runs.remove(duz);
				return "1";
			} else if ("PATIENT HAS PRF".equals(name)) {
				String flags = patient(string(params, 0)).attributeValue("flags", "");
				return flags.length() == 0 ? "" : piece(flags, 1) + "^" + piece(flags, 2) + "\n";
			} else if ("PATIENT PRF GET".equals(name)) {
				String flags = patient(string(params, 0)).attributeValue("flags", "");
				return piece(flags, 1).equals(string(params, 1)) ? piece(flags, 2) + "\n" + piece(flags, 3) : "";
			} else if ("PTDFN".equals(name)) {
				String id = string(params, 0);
				Element record = record(id.substring(id.indexOf(':') + 1));
				return record == null ? id.substring(id.indexOf(':') + 1) : record.getParent().attributeValue("dfn");
			} else if ("DETAIL".equals(name)) {
				return orderDetail(record(string(params, 0)));
			} else if ("GET RECORD TEXT".equals(name)) {
				return documentText(record(string(params, 0)));
			} else if ("ORWPT PTINQ".equals(name)) {
				return patientInquiry(patient(string(params, 0)));
			}
			throw new Exception("Remote procedure '" + name + "' doesn't exist on the server.");
		}
	}

	// ------------------------------------------------------------------ data

	private static void load() throws Exception {
		if (data != null) {
			return;
		}
		InputStream in = QueryToolProcedures.class.getResourceAsStream("querytool.xml");
		Document document = new SAXReader().read(in);
		in.close();
		data = document.getRootElement();
		hierarchy = new ArrayList();
		String[] relations = data.elementTextTrim("hierarchy").split("\\s+");
		for (int i = 0; i < relations.length; i++) {
			hierarchy.add(relations[i]);
		}
		lists = new HashMap();
		for (Iterator i = data.elementIterator("list"); i.hasNext();) {
			Element list = (Element) i.next();
			Map lines = new LinkedHashMap();
			String[] text = list.getText().split("\n");
			for (int j = 0; j < text.length; j++) {
				if (text[j].trim().length() > 0) {
					lines.put(piece(text[j].trim(), 1), text[j].trim());
				}
			}
			lists.put(list.attributeValue("name"), lines);
		}
		// name, SSN and date of birth (as FileMan) of the patients come from the shared patient file
		for (Iterator i = data.element("patients").elementIterator(); i.hasNext();) {
			Element patient = (Element) i.next();
			String line = Data.find("patients.txt", patient.attributeValue("dfn"));
			String dob = piece(line, 4);
			patient.addAttribute("name", piece(line, 2));
			patient.addAttribute("ssn", piece(line, 5));
			patient.addAttribute("dob", dob.length() < 8 ? "" : (Integer.parseInt(dob.substring(0, 4)) - 1700) + dob.substring(4));
		}
		queries = new HashMap();
		owners = new HashMap();
		for (Iterator i = data.elementIterator("query"); i.hasNext();) {
			Element query = (Element) i.next();
			List lines = new ArrayList();
			String[] text = query.getText().split("\n");
			for (int j = 0; j < text.length; j++) {
				lines.add(text[j].trim());
			}
			queries.put(query.attributeValue("id"), lines);
		}
	}

	private static Map list(String name) {
		Map list = (Map) lists.get(name);
		return list == null ? new HashMap() : list;
	}

	/** the name a list gives a code (the code itself when the list has none) */
	private static String name(String listName, String code) {
		String line = (String) list(listName).get(code);
		return line == null ? code : piece(line, 2);
	}

	private static Element patient(String dfn) {
		for (Iterator i = data.element("patients").elementIterator(); i.hasNext();) {
			Element patient = (Element) i.next();
			if (patient.attributeValue("dfn").equals(dfn)) {
				return patient;
			}
		}
		return null;
	}

	/** an order, consult, document or visit by its id */
	private static Element record(String id) {
		for (Iterator i = data.element("patients").elementIterator(); i.hasNext();) {
			for (Iterator j = ((Element) i.next()).elementIterator(); j.hasNext();) {
				Element record = (Element) j.next();
				if (id.equals(record.attributeValue("id"))) {
					return record;
				}
			}
		}
		return null;
	}

	private static boolean holdsKey(String key, String duz) {
		for (Iterator i = data.elementIterator("key"); i.hasNext();) {
			Element k = (Element) i.next();
			if (k.attributeValue("name").equals(key)) {
				return ("," + k.attributeValue("holders") + ",").indexOf("," + duz + ",") >= 0;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ queries

	/** the predefined queries, a "0^" line, then the user's saved queries, by display name */
	private static String queryList(String duz) {
		TreeMap predefined = new TreeMap();
		TreeMap saved = new TreeMap();
		for (Iterator i = queries.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			String id = (String) e.getKey();
			String displayText = value((List) e.getValue(), "DisplayText");
			if (owners.containsKey(id)) {
				if (duz.equals(owners.get(id))) {
					saved.put(displayText + "^" + id, id + "^" + displayText);
				}
			} else if (!"22".equals(id)) {
				predefined.put(displayText + "^" + id, id + "^" + displayText);
			}
		}
		return lines(predefined.values()) + "0^\n" + lines(saved.values());
	}

	/**
	 * Saves a query definition (IEN=, Name=, DisplayText=, criteria and column lines): a new one
	 * under a new id, a saved one of the user's in place.
	 */
	private static String save(List lines, String duz) {
		String id = value(lines, "IEN");
		String displayText = value(lines, "DisplayText");
		for (Iterator i = owners.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (duz.equals(e.getValue()) && !e.getKey().equals(id)
				&& displayText.equalsIgnoreCase(value((List) queries.get(e.getKey()), "DisplayText"))) {
				return "0^A query of that name exists.";
			}
		}
		if (!queries.containsKey(id)) {
			id = Integer.toString(nextQueryId++);
		}
		List stored = new ArrayList();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			if (line.startsWith("Name=") && line.length() == 5) {
				line = "Name=RPTU" + duz + " " + displayText.toUpperCase();
			}
			if (!line.startsWith("IEN=")) {
				stored.add(line);
			}
		}
		queries.put(id, stored);
		owners.put(id, duz);
		return id + "^Query saved.";
	}

	/** the label and value lines of a criteria tag */
	private static String tagDefinition(String tag) {
		for (Iterator i = data.element("criteria").elementIterator(); i.hasNext();) {
			Element e = (Element) i.next();
			if (e.attributeValue("id").equals(tag)) {
				StringBuffer b = new StringBuffer();
				b.append("QueryText=1\nCriterionTag=").append(tag).append("\nCaption=")
					.append(e.attributeValue("label")).append("\nConstraintName=\nEditorID=null.editor\n");
				if (e.attributeValue("constraint") != null) {
					b.append("QueryText=2\nCriterionTag=").append(tag).append("\nCaption=")
						.append(e.attributeValue("caption")).append("\nConstraintName=")
						.append(e.attributeValue("constraint")).append("\nEditorID=")
						.append(e.attributeValue("editor")).append('\n');
					if (e.attributeValue("value") != null) {
						b.append("Value=").append(e.attributeValue("value")).append('\n');
					}
				}
				return b.toString();
			}
		}
		return "";
	}

	/** the column definitions of the categories whose letters are given */
	private static String fieldDefinitions(String categories) {
		StringBuffer b = new StringBuffer();
		for (Iterator i = data.element("fields").elementIterator(); i.hasNext();) {
			Element f = (Element) i.next();
			if (categories.indexOf(f.attributeValue("category")) >= 0) {
				b.append("DisplayName=").append(f.attributeValue("name")).append("\nInternalName=")
					.append(f.attributeValue("id")).append("\nHeaderName=").append(f.attributeValue("header"))
					.append("\nSortType=").append(f.attributeValue("sort")).append('\n');
				String[] samples = f.attributeValue("samples", "").split("\\|");
				for (int j = 0; j < samples.length && j < 2; j++) {
					b.append("SampleData=").append(samples[j]).append('\n');
				}
			}
		}
		return b.toString();
	}

	/**
	 * One page of a long list: the entries after the start text (direction 1) or before it
	 * (direction -1, going up), by name; only those whose piece holds the filter when one is given.
	 */
	private static String longList(Map file, String start, String direction, String filter, int filterPiece) {
		List entries = new ArrayList();
		for (Iterator i = file.values().iterator(); i.hasNext();) {
			String line = (String) i.next();
			if (filter == null || piece(line, filterPiece).equals(filter)) {
				entries.add(line);
			}
		}
		Collections.sort(entries, new Comparator() {
			public int compare(Object a, Object b) {
				return piece((String) a, 2).compareTo(piece((String) b, 2));
			}
		});
		boolean up = "-1".equals(direction);
		if (up) {
			Collections.reverse(entries);
		}
		String from = start.toUpperCase();
		StringBuffer b = new StringBuffer();
		int n = 0;
		for (int i = 0; i < entries.size() && n < LONG_LIST_SIZE; i++) {
			String line = (String) entries.get(i);
			int c = piece(line, 2).compareTo(from);
			if (up ? c < 0 : c > 0) {
				b.append(piece(line, 1)).append('^').append(piece(line, 2)).append('\n');
				n++;
			}
		}
		return b.toString();
	}

	// ------------------------------------------------------------------ details

	private static String orderDetail(Element order) {
		Element patient = order.getParent();
		StringBuffer b = new StringBuffer();
		b.append(order.attributeValue("text")).append("\n\n");
		b.append("Patient:     ").append(patient.attributeValue("name")).append('\n');
		b.append("Status:      ").append(name("ORDSTS", order.attributeValue("status"))).append('\n');
		b.append("Signature:   ").append(name("SIGNSTS", order.attributeValue("signstatus"))).append('\n');
		b.append("Ordered by:  ").append(name("200", order.attributeValue("clinician"))).append('\n');
		b.append("Ordered:     ").append(readable(order.attributeValue("date"))).append('\n');
		if (order.attributeValue("service") != null) {
			b.append("Service:     ").append(name("101.43", order.attributeValue("service"))).append('\n');
		}
		if ("1".equals(order.attributeValue("abnormal"))) {
			b.append("Abnormal results or significant findings.\n");
		}
		return b.toString();
	}

	private static String documentText(Element document) {
		StringBuffer b = new StringBuffer();
		b.append(name("8925.1", document.attributeValue("title"))).append('\n');
		b.append("Patient:     ").append(document.getParent().attributeValue("name")).append('\n');
		b.append("Date:        ").append(readable(document.attributeValue("date"))).append('\n');
		b.append("Author:      ").append(name("200", document.attributeValue("author"))).append('\n');
		b.append("Status:      ").append(name("DOCSTS", document.attributeValue("status"))).append("\n\n");
		b.append(document.attributeValue("text")).append('\n');
		return b.toString();
	}

	private static String patientInquiry(Element patient) {
		StringBuffer b = new StringBuffer();
		b.append(patient.attributeValue("name")).append("    ").append(patient.attributeValue("ssn")).append('\n');
		b.append("Date of birth:    ").append(new SimpleDateFormat("MMM dd, yyyy").format(fmDate(patient.attributeValue("dob")))).append('\n');
		b.append("Primary provider: ").append(name("200", patient.attributeValue("provider"))).append('\n');
		return b.toString();
	}

	// ------------------------------------------------------------------ the report run

	private static Run run(String duz) throws Exception {
		Run run = (Run) runs.get(duz);
		if (run == null) {
			throw new Exception("No report is running.");
		}
		return run;
	}

	/**
	 * A report run: the patients of the report's patient lists (all patients without one),
	 * iterated one by one; the selected sensitive patients wait for the user's review and are
	 * iterated after it. Each selected patient gives its matching orders, consults, documents or
	 * visits as rows (one row for the patient when no searched kind has columns).
	 */
	private static class Run {
		/** constraint name to its values */
		private Map criteria = new HashMap();
		private List columns = new ArrayList();
		/** Patient elements in name order */
		List main = new ArrayList();
		List sensitive = new ArrayList();
		/** rows: String[]{row id, column values...} */
		private List rows = new ArrayList();

		Run(List reportStrings) {
			for (int i = 0; i < reportStrings.size(); i++) {
				String line = (String) reportStrings.get(i);
				int eq = line.indexOf('=');
				if (eq < 0) {
					continue;
				}
				String key = line.substring(0, eq);
				if (key.equals("Report.Column")) {
					columns.add(line.substring(eq + 1));
				} else {
					List values = (List) criteria.get(key);
					if (values == null) {
						criteria.put(key, values = new ArrayList());
					}
					values.add(line.substring(eq + 1));
				}
			}
			TreeMap byName = new TreeMap();
			for (Iterator i = data.element("patients").elementIterator(); i.hasNext();) {
				Element patient = (Element) i.next();
				if (onLists(patient)) {
					byName.put(patient.attributeValue("name") + "^" + patient.attributeValue("dfn"), patient);
				}
			}
			for (Iterator i = byName.values().iterator(); i.hasNext();) {
				Element patient = (Element) i.next();
				if (!"0".equals(patient.attributeValue("level", "0")) && patientRows(patient) != null) {
					sensitive.add(patient);
				} else {
					main.add(patient);
				}
			}
		}

		int candidates() {
			return main.size() + sensitive.size();
		}

		/** "selected^rows^next iterator" for the patient at the iterator (1 = the first) */
		String iterate(List patients, String iterator) {
			int index = iterator.length() == 0 ? 0 : Integer.parseInt(iterator) - 1;
			String next = index + 1 < patients.size() ? Integer.toString(index + 2) : "";
			if (index >= patients.size()) {
				return "0^0^";
			}
			Element patient = (Element) patients.get(index);
			String level = patient.attributeValue("level", "0");
			// own record or no SSN: access denied
			List found = "3".equals(level) || "4".equals(level) ? null : patientRows(patient);
			if (found == null) {
				return "0^0^" + next;
			}
			rows.addAll(found);
			return "1^" + found.size() + "^" + next;
		}

		/** the sensitive patients after "name!dfn", at most count of them: dfn^name^level */
		String sensitivePatients(String start, int count) {
			StringBuffer b = new StringBuffer();
			int n = 0;
			for (int i = 0; i < sensitive.size() && n < count; i++) {
				Element patient = (Element) sensitive.get(i);
				String key = patient.attributeValue("name") + "!" + patient.attributeValue("dfn");
				if (key.compareTo(start) > 0) {
					b.append(patient.attributeValue("dfn")).append('^').append(patient.attributeValue("name"))
						.append('^').append(patient.attributeValue("level")).append('\n');
					n++;
				}
			}
			return b.toString();
		}

		boolean removeSensitive(String dfn) {
			for (int i = 0; i < sensitive.size(); i++) {
				if (((Element) sensitive.get(i)).attributeValue("dfn").equals(dfn)) {
					sensitive.remove(i);
					return true;
				}
			}
			return false;
		}

		/** rows from to (1 = the first): RowItemID=prefix:id, then column=value lines */
		String rows(int from, int to) {
			StringBuffer b = new StringBuffer();
			for (int i = from - 1; i < to && i < rows.size(); i++) {
				String[] row = (String[]) rows.get(i);
				b.append("RowItemID=").append(row[0]).append('\n');
				for (int c = 0; c < columns.size(); c++) {
					b.append(columns.get(c)).append('=').append(row[c + 1]).append('\n');
				}
			}
			return b.toString();
		}

		void sort(String column, final boolean ascending) {
			final int c = columns.indexOf(column) + 1;
			if (c < 1) {
				return;
			}
			Collections.sort(rows, new Comparator() {
				public int compare(Object a, Object b) {
					int r = ((String[]) a)[c].compareToIgnoreCase(((String[]) b)[c]);
					return ascending ? r : -r;
				}
			});
		}

		private boolean onLists(Element patient) {
			List sources = (List) criteria.get("Patient.ListSource");
			if (sources == null) {
				return true;
			}
			String lists = "," + patient.attributeValue("lists") + ",";
			for (int i = 0; i < sources.size(); i++) {
				String[] source = ((String) sources.get(i)).split(":");
				if (source.length > 1 && lists.indexOf("," + source[0] + ":" + source[1] + ",") >= 0) {
					return true;
				}
			}
			return false;
		}

		/** the rows a patient gives, or null when the patient doesn't meet the criteria */
		private List patientRows(Element patient) {
			if (!matchesAny(patient.attributeValue("provider"), (List) criteria.get("Patient.Provider"))) {
				return null;
			}
			List visitRanges = (List) criteria.get("Patient.VisitRange");
			if (visitRanges != null && !hasVisitIn(patient, visitRanges)) {
				return null;
			}
			List result = new ArrayList();
			for (int k = 0; k < KINDS.length; k++) {
				String kind = KINDS[k][2];
				if (!searched(kind)) {
					continue;
				}
				List found = records(patient, KINDS[k][0], kind);
				boolean negative = criteria.containsKey(kind + ".NegativeSearch");
				if (negative != found.isEmpty()) {
					return null;
				}
				if (!negative && hasColumns(KINDS[k][3])) {
					for (int i = 0; i < found.size(); i++) {
						result.add(row(KINDS[k][1], patient, (Element) found.get(i)));
					}
				}
			}
			if (result.isEmpty()) {
				result.add(row("PAT", patient, null));
			}
			return result;
		}

		private boolean searched(String kind) {
			for (Iterator i = criteria.keySet().iterator(); i.hasNext();) {
				if (((String) i.next()).startsWith(kind + ".")) {
					return true;
				}
			}
			return false;
		}

		private boolean hasColumns(String kind) {
			for (int i = 0; i < columns.size(); i++) {
				if (((String) columns.get(i)).startsWith(kind + ".")) {
					return true;
				}
			}
			return false;
		}

		private boolean hasVisitIn(Element patient, List ranges) {
			for (Iterator i = patient.elementIterator("visit"); i.hasNext();) {
				if (inRanges(((Element) i.next()).attributeValue("date"), ranges)) {
					return true;
				}
			}
			return false;
		}

		/** the patient's records of a kind that meet every constraint of the kind */
		private List records(Element patient, String element, String kind) {
			List result = new ArrayList();
			for (Iterator i = patient.elementIterator(element); i.hasNext();) {
				Element record = (Element) i.next();
				boolean match = criteria.get("Patient.DateRange") == null
					|| inRanges(record.attributeValue("date"), (List) criteria.get("Patient.DateRange"));
				for (Iterator c = criteria.entrySet().iterator(); match && c.hasNext();) {
					Map.Entry e = (Map.Entry) c.next();
					String name = (String) e.getKey();
					if (name.startsWith(kind + ".")) {
						match = matches(record, name.substring(kind.length() + 1), (List) e.getValue());
					}
				}
				if (match) {
					result.add(record);
				}
			}
			return result;
		}

		private boolean matches(Element record, String field, List values) {
			if (field.equals("Search") || field.equals("NegativeSearch")) {
				return true;
			}
			if (field.equals("Abnormal") || field.equals("Scheduled")) {
				return "1".equals(record.attributeValue(field.toLowerCase()));
			}
			String value = attribute(record, field.toLowerCase());
			if (field.equals("Service") && values.contains(piece((String) list("CSLTGRP").values().iterator().next(), 1))) {
				return true; // all services
			}
			if (field.equals("Text")) {
				for (int i = 0; i < values.size(); i++) {
					if (value.toUpperCase().indexOf(((String) values.get(i)).toUpperCase()) >= 0) {
						return true;
					}
				}
				return false;
			}
			if (field.equals("DisplayGroup")) {
				// a group also holds the groups under it
				for (String group = value; group.length() > 0 && !group.equals("0");
					group = piece((String) list("ALLTREE").get(group), 3)) {
					if (matchesAny(group, values)) {
						return true;
					}
					if (list("ALLTREE").get(group) == null) {
						break;
					}
				}
				return false;
			}
			return matchesAny(value, values);
		}

		private String[] row(String prefix, Element patient, Element record) {
			String[] row = new String[columns.size() + 1];
			row[0] = prefix + ":" + (record == null ? patient.attributeValue("dfn") : record.attributeValue("id"));
			for (int c = 0; c < columns.size(); c++) {
				String column = (String) columns.get(c);
				String kind = column.substring(0, column.indexOf('.'));
				String field = column.substring(column.indexOf('.') + 1);
				Element source = kind.equals("Patient") ? patient : record;
				row[c + 1] = "";
				if (source != null && (kind.equals("Patient") || column.startsWith(kindOf(record) + "."))) {
					row[c + 1] = column(column, source, field);
				}
			}
			return row;
		}

		private String kindOf(Element record) {
			for (int k = 0; k < KINDS.length; k++) {
				if (KINDS[k][0].equals(record.getName())) {
					return KINDS[k][3];
				}
			}
			return "";
		}

		/** a column's value: dates in FileMan form, codes by the name their list gives them */
		private String column(String column, Element source, String field) {
			if (field.equals("Datetime") || field.equals("Reference")) {
				return fileman(source.attributeValue("date"));
			}
			if (field.equals("Scheduled")) {
				return "1".equals(source.attributeValue("scheduled")) ? "YES" : "NO";
			}
			String value = attribute(source, field.toLowerCase());
			for (Iterator i = data.element("fields").elementIterator(); i.hasNext();) {
				Element f = (Element) i.next();
				if (f.attributeValue("id").equals(column) && f.attributeValue("list") != null) {
					return name(f.attributeValue("list"), value);
				}
			}
			return value;
		}
	}

	/** a record's attribute; a document's class is its title's */
	private static String attribute(Element record, String name) {
		if (name.equals("class") && record.getName().equals("document")) {
			return piece((String) list("8925.1").get(record.attributeValue("title")), 3);
		}
		return record.attributeValue(name, "");
	}

	/** whether the value is one of the values (their first ':' piece); no values match all */
	private static boolean matchesAny(String value, List values) {
		if (values == null) {
			return true;
		}
		for (int i = 0; i < values.size(); i++) {
			if (((String) values.get(i)).split(":")[0].equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** whether a date ("days [HHMM]") lies in one of the ranges ("T-30:T") */
	private static boolean inRanges(String date, List ranges) {
		Date when = date(date);
		Date today = new Date();
		for (int i = 0; i < ranges.size(); i++) {
			String range = (String) ranges.get(i);
			int colon = range.indexOf(':');
			if (colon < 0) {
				return true;
			}
			Calendar from = day(RelativeDate.getRelativeToDate(today, range.substring(0, colon)));
			Calendar to = day(RelativeDate.getRelativeToDate(today, range.substring(colon + 1)));
			to.add(Calendar.DATE, 1);
			if (!when.before(from.getTime()) && when.before(to.getTime())) {
				return true;
			}
		}
		return false;
	}

	private static Calendar day(Date date) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** "days [HHMM]" from today */
	private static Date date(String date) {
		String[] parts = date.trim().split(" ");
		Calendar c = day(new Date());
		c.add(Calendar.DATE, Integer.parseInt(parts[0]));
		if (parts.length > 1) {
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[1].substring(0, 2)));
			c.set(Calendar.MINUTE, Integer.parseInt(parts[1].substring(2)));
		}
		return c.getTime();
	}

	/** a date in FileMan form: YYYMMDD.HHMM, the year counted from 1700 */
	private static String fileman(String date) {
		Calendar c = new GregorianCalendar();
		c.setTime(date(date));
		return (c.get(Calendar.YEAR) - 1700) + new SimpleDateFormat("MMdd.HHmm").format(c.getTime());
	}

	private static String readable(String date) {
		return new SimpleDateFormat("MMM dd, yyyy HH:mm").format(date(date));
	}

	private static Date fmDate(String date) {
		Calendar c = new GregorianCalendar(Integer.parseInt(date.substring(0, 3)) + 1700,
			Integer.parseInt(date.substring(3, 5)) - 1, Integer.parseInt(date.substring(5, 7)));
		return c.getTime();
	}

	// ------------------------------------------------------------------ helpers

	private static String piece(String line, int n) {
		if (line == null) {
			return "";
		}
		String[] pieces = line.split("\\^", -1);
		return n <= pieces.length ? pieces[n - 1] : "";
	}

	/** the value of the first "key=value" line of the key */
	private static String value(List lines, String key) {
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			if (line.startsWith(key + "=")) {
				return line.substring(key.length() + 1);
			}
		}
		return "";
	}

	private static String lines(Collection lines) {
		StringBuffer b = new StringBuffer();
		for (Iterator i = lines.iterator(); i.hasNext();) {
			b.append(i.next()).append('\n');
		}
		return b.toString();
	}

	private static String string(List params, int i) {
		return i < params.size() && params.get(i) != null ? params.get(i).toString() : "";
	}

	/** a list-type parameter (a List, Set, array or Map of values) as a list of strings */
	private static List strings(Object param) {
		List result = new ArrayList();
		Collection values = param instanceof Map ? ((Map) param).values()
			: param instanceof Collection ? (Collection) param
			: param instanceof Object[] ? java.util.Arrays.asList((Object[]) param)
			: Collections.singletonList(param);
		for (Iterator i = values.iterator(); i.hasNext();) {
			Object value = i.next();
			if (value instanceof Collection || value instanceof Object[]) {
				result.addAll(strings(value));
			} else if (value != null) {
				result.add(value.toString());
			}
		}
		return result;
	}
}

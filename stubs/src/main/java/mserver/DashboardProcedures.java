/*
 * Stand-in for the M server (a host that can't be had here): the dashboard's calls (patient
 * lists with their open items, the items by id, acknowledging, signing, completing and
 * verifying them). The patients are those of mserver/patients.txt; their lists
 * and items come from mserver/dashboard.xml; what the program acknowledges, signs, completes or
 * verifies is kept for the run.
 */
package mserver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class DashboardProcedures implements IRemoteProcedures {

	private static final String PATIENTS = "PHY DASHBD PATIENTS";
	private static final String EVENTS_BY_ID = "EVENTS BY ID";
	private static final String EVENTS_BY_PATIENT = "EVENTS BY PATIENT";
	private static final String EVENTS_ACKNOWLEDGE = "EVENTS ACKNOWLEDGE";
	private static final String UNSIGNED_BY_ID = "UNSIGNED BY ID";
	private static final String SIGN = "SIGN";
	private static final String TXORDERS_BY_ID = "TXORDERS BY ID";
	private static final String UNVERIFIED_BY_ID = "UNVERIFIED BY ID";
	private static final String ORDERS_COMPLETE = "ORDERS COMPLETE";
	private static final String ORDERS_VERIFY = "ORDERS VERIFY";
	private static final String VITALS_BY_ID = "VITALS BY ID";

	/** The dashboard's list source id of the user's default list. */
	private static final String DEFAULT_LIST = "x";

	/**
	 * The item kinds of a patient's line in the patient list reply: the short id of the item
	 * type (as the dashboard's manifest names them), the element and the order kind.
	 */
	private static final String[][] KINDS = {
		{"EV", "event", null}, {"US", "document", null}, {"TX", "order", "tx"},
		{"UV", "order", "unverified"}, {"VT", "vitals", null}};

	private static Document data;

	public String[] getNames() {
		return new String[] {PATIENTS, EVENTS_BY_ID, EVENTS_BY_PATIENT, EVENTS_ACKNOWLEDGE,
			UNSIGNED_BY_ID, SIGN, TXORDERS_BY_ID, UNVERIFIED_BY_ID, ORDERS_COMPLETE, ORDERS_VERIFY,
			VITALS_BY_ID};
	}

	public String call(String name, List params, String duz) throws Exception {
		synchronized (DashboardProcedures.class) {
			load();
			if (PATIENTS.equals(name)) {
				return patients((Collection) params.get(2), duz);
			} else if (EVENTS_BY_ID.equals(name)) {
				return items((Collection) params.get(0), "event", null);
			} else if (EVENTS_BY_PATIENT.equals(name)) {
				StringBuffer reply = new StringBuffer();
				Element patient = patient((String) params.get(0));
				for (Iterator i = patient == null ? new ArrayList().iterator() : open(patient, "event", null).iterator(); i.hasNext();) {
					item(reply, (Element) i.next());
				}
				return reply.toString();
			} else if (UNSIGNED_BY_ID.equals(name)) {
				return items((Collection) params.get(0), "document", null);
			} else if (TXORDERS_BY_ID.equals(name)) {
				return items((Collection) params.get(0), "order", "tx");
			} else if (UNVERIFIED_BY_ID.equals(name)) {
				return items((Collection) params.get(0), "order", "unverified");
			} else if (VITALS_BY_ID.equals(name)) {
				return items((Collection) params.get(0), "vitals", null);
			} else if (EVENTS_ACKNOWLEDGE.equals(name)) {
				return complete((Collection) params.get(3), "event", null, null);
			} else if (SIGN.equals(name)) {
				return complete((Collection) params.get(3), "document", null, null);
			} else if (ORDERS_COMPLETE.equals(name)) {
				return complete((Collection) params.get(3), "order", "tx", "COMPLETE");
			} else {
				return complete((Collection) params.get(3), "order", "unverified", "VERIFIED");
			}
		}
	}

	private static void load() throws Exception {
		if (data == null) {
			InputStream in = DashboardProcedures.class.getResourceAsStream("dashboard.xml");
			try {
				data = new SAXReader().read(in);
			} finally {
				in.close();
			}
		}
	}

	/**
	 * The patients of the list's sources, each with its open items. No sources: the user's
	 * patients that have open items; "x": the user's patients; "c:clinic:range", "w:ward:",
	 * "t:team:", "s:specialty:", "p:provider:": the patients of that clinic, ward ...; any other
	 * id: the patient of that id.
	 */
	private String patients(Collection sources, String duz) {
		StringBuffer reply = new StringBuffer();
		List patients = data.getRootElement().elements("patient");
		for (int i = 0; i < patients.size(); i++) {
			Element patient = (Element) patients.get(i);
			if (sources.isEmpty() ? duz.equals(patient.attributeValue("provider")) && hasOpenItems(patient)
					: inSources(patient, sources, duz)) {
				// DFN^NAME^sex^DOB (yyyyMMdd)^SSN^ICN
				String[] demographics = Data.find("patients.txt", patient.attributeValue("id")).split("\\^");
				String dob = demographics[3];
				reply.append("PT=").append(demographics[0]).append('^').append(demographics[1]).append('^')
					.append(demographics[4]).append('^').append(dob.substring(4, 6)).append('/')
					.append(dob.substring(6, 8)).append('/').append(dob.substring(0, 4)).append('^')
					.append(age(dob)).append('\n');
				for (int k = 0; k < KINDS.length; k++) {
					List items = open(patient, KINDS[k][1], KINDS[k][2]);
					if (!items.isEmpty()) {
						reply.append(KINDS[k][0]).append('=');
						for (int j = 0; j < items.size(); j++) {
							reply.append(j == 0 ? "" : "^").append(((Element) items.get(j)).attributeValue("id"));
						}
						reply.append('\n');
					}
				}
			}
		}
		return reply.toString();
	}

	/**
	 * @return the age in years today of a patient born on the date (yyyyMMdd)
	 */
	private static int age(String dob) {
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - Integer.parseInt(dob.substring(0, 4));
		int birthday = Integer.parseInt(dob.substring(4, 8));
		int now = (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
		return now < birthday ? age - 1 : age;
	}

	private boolean inSources(Element patient, Collection sources, String duz) {
		for (Iterator i = sources.iterator(); i.hasNext();) {
			String source = String.valueOf(i.next());
			String[] parts = source.split(":", -1);
			if (DEFAULT_LIST.equals(source)) {
				if (duz.equals(patient.attributeValue("provider"))) {
					return true;
				}
			} else if (parts.length > 1) {
				String attribute = parts[0].equals("c") ? "clinic" : parts[0].equals("w") ? "ward"
					: parts[0].equals("t") ? "team" : parts[0].equals("s") ? "specialty"
					: parts[0].equals("p") ? "provider" : null;
				String value = parts[1].length() == 0 && parts[0].equals("p") ? duz : parts[1];
				if (attribute != null && value.equals(patient.attributeValue(attribute))) {
					return true;
				}
			} else if (source.equals(patient.attributeValue("id"))) {
				return true;
			}
		}
		return false;
	}

	private boolean hasOpenItems(Element patient) {
		for (int k = 0; k < KINDS.length; k++) {
			if (!open(patient, KINDS[k][1], KINDS[k][2]).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the patient's items of the element (and order kind) that are not done
	 */
	private List open(Element patient, String element, String kind) {
		List open = new ArrayList();
		List items = patient.elements(element);
		for (int i = 0; i < items.size(); i++) {
			Element item = (Element) items.get(i);
			if (!"true".equals(item.attributeValue("done"))
					&& (kind == null || kind.equals(item.attributeValue("kind")))) {
				open.add(item);
			}
		}
		return open;
	}

	private Element patient(String id) {
		return (Element) data.selectSingleNode("/dashboard/patient[@id='" + id + "']");
	}

	private Element find(String id, String element, String kind) {
		Element item = (Element) data.selectSingleNode("/dashboard/patient/" + element + "[@id='" + id + "']");
		return item == null || (kind != null && !kind.equals(item.attributeValue("kind"))) ? null : item;
	}

	private String items(Collection ids, String element, String kind) {
		StringBuffer reply = new StringBuffer();
		for (Iterator i = ids.iterator(); i.hasNext();) {
			Element item = find(String.valueOf(i.next()), element, kind);
			if (item != null) {
				item(reply, item);
			}
		}
		return reply.toString();
	}

	/**
	 * Writes an item: Item=id^title^date[^requires encounter], then Order=status, Vital=...,
	 * Text= and Cmnt= lines.
	 */
	private void item(StringBuffer reply, Element item) {
		reply.append("Item=").append(item.attributeValue("id")).append('^')
			.append(item.attributeValue("title", "")).append('^').append(item.attributeValue("date"));
		if (item.attribute("encounter") != null) {
			reply.append('^').append(item.attributeValue("encounter"));
		}
		reply.append('\n');
		if (item.attribute("status") != null) {
			reply.append("Order=").append(item.attributeValue("status")).append('\n');
		}
		List vitals = item.elements("vital");
		for (int i = 0; i < vitals.size(); i++) {
			Element v = (Element) vitals.get(i);
			reply.append("Vital=").append(v.attributeValue("name")).append('^').append(v.attributeValue("value"))
				.append('^').append(v.attributeValue("units", "")).append('^').append(v.attributeValue("metric", ""))
				.append('^').append(v.attributeValue("metricUnits", "")).append('^')
				.append(v.attributeValue("abnormal", "")).append('^').append(v.attributeValue("bmi", ""))
				.append('^').append(v.attributeValue("so2", "")).append('^')
				.append(v.attributeValue("qualifiers", "")).append('\n');
		}
		List texts = item.elements("text");
		for (int i = 0; i < texts.size(); i++) {
			reply.append("Text=").append(((Element) texts.get(i)).getText()).append('\n');
		}
		List comments = item.elements("comment");
		for (int i = 0; i < comments.size(); i++) {
			reply.append("Cmnt=").append(((Element) comments.get(i)).getText()).append('\n');
		}
	}

	/**
	 * Marks the items done (acknowledged, signed, completed, verified).
	 *
	 * @return a line id^1 for each item done, id^0 and the reason for the others
	 */
	private String complete(Collection ids, String element, String kind, String status) {
		StringBuffer reply = new StringBuffer();
		for (Iterator i = ids.iterator(); i.hasNext();) {
			String id = String.valueOf(i.next());
			Element item = find(id, element, kind);
			if (item == null) {
				reply.append(id).append("^0No such item\n");
			} else if ("true".equals(item.attributeValue("done"))) {
				reply.append(id).append("^0Already done\n");
			} else {
				item.addAttribute("done", "true");
				if (status != null) {
					item.addAttribute("status", status);
				}
				reply.append(id).append("^1\n");
			}
		}
		return reply.toString();
	}
}

/*
 * Stand-in for the M server (a host that can't be had here): its task list calls. The tasks start
 * from mserver/tasks.txt and what the program adds or edits is kept for the run.
 */
package mserver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskProcedures implements IRemoteProcedures {

	/** a task line has the id and these eleven fields, '^'-separated */
	private static final int PATIENT = 4, COMPLETED = 7, DELETED = 9, FIELDS = 12;

	/** task id (a String) -> its line's fields (String[FIELDS]) */
	private static Map tasks;

	private static long lastID;

	public String[] getNames() {
		return new String[] { "TASKS BY PATIENT", "TASKS BY ID", "TASK ADD", "TASK EDIT" };
	}

	public String call(String name, List params, String duz) {
		synchronized (TaskProcedures.class) {
			if (tasks == null) {
				load();
			}
			if (name.equals("TASKS BY PATIENT")) {
				return byPatient(String.valueOf(params.get(0)));
			} else if (name.equals("TASKS BY ID")) {
				return byID((List) params.get(0));
			} else if (name.equals("TASK ADD")) {
				String id = String.valueOf(++lastID);
				tasks.put(id, fields(id + "^" + params.get(0)));
				return id;
			}
			// TASK EDIT
			for (Iterator i = ((List) params.get(0)).iterator(); i.hasNext();) {
				String line = i.next().toString();
				String id = strip(line.substring(0, line.indexOf('^')));
				tasks.put(id, fields(id + line.substring(line.indexOf('^'))));
			}
			return "1";
		}
	}

	/** the patient's open tasks: neither completed nor deleted */
	private String byPatient(String patient) {
		StringBuffer reply = new StringBuffer();
		for (Iterator i = tasks.values().iterator(); i.hasNext();) {
			String[] task = (String[]) i.next();
			if (patient.equals(task[PATIENT]) && task[COMPLETED].length() == 0
					&& task[DELETED].length() == 0) {
				append(reply, task);
			}
		}
		return reply.toString();
	}

	private String byID(List ids) {
		StringBuffer reply = new StringBuffer();
		for (Iterator i = ids.iterator(); i.hasNext();) {
			String[] task = (String[]) tasks.get(strip(i.next().toString()));
			if (task != null) {
				append(reply, task);
			}
		}
		return reply.toString();
	}

	private static void append(StringBuffer reply, String[] task) {
		for (int f = 0; f < FIELDS; f++) {
			reply.append(f == 0 ? "" : "^").append(task[f]);
		}
		reply.append('\n');
	}

	/** "TSK:12" -> "12" */
	private static String strip(String id) {
		return id.startsWith("TSK:") ? id.substring(4) : id;
	}

	private static String[] fields(String line) {
		return line.split("\\^", FIELDS);
	}

	private static void load() {
		tasks = new LinkedHashMap();
		List lines = Data.lines("tasks.txt");
		for (int i = 0; i < lines.size(); i++) {
			String[] task = fields((String) lines.get(i));
			tasks.put(task[0], task);
			lastID = Math.max(lastID, Long.parseLong(task[0]));
		}
	}
}

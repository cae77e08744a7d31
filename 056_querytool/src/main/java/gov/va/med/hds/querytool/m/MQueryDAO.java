/*
 * Loads, saves and deletes report queries through Mumps RPCs. A definition fetched with RPTDEF
 * comes back as text lines, which processLines sorts into three caches keyed by query ID.
 * fireQueryDataRequest then takes those lines out of the caches: it sets the name and display text
 * itself and passes the constraint and display-field lines to the DAOs that setInitializationData
 * looks up, so that method must run first. Saving turns a query back into key=value lines through
 * getDefnStrings. Queries handed out get a shared listener that runs each data request on a new
 * thread and dispatches on the command's first piece.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.querytool.IDataNeededListener;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryID;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.ConstraintDAOException;
import gov.va.med.hds.querytool.dao.IConstraintDAO;
import gov.va.med.hds.querytool.dao.IDisplayFieldListDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MQueryDAO extends AbstractMDAO 
		implements IQueryDAO {

	/**
	 * These are the RPC names given to mumps.callRPC for delete, save and fetching a definition.
	 */
	private static final String DELETE_RPC_KEY = "ORRHCR DELETE";
	private static final String SAVDEF_RPC_KEY = "SAVDEF";
	private static final String REPORT_DEFN_RPC_KEY = "RPTDEF";

	/**
	 * Set in setInitializationData and used there to find the constraint and display-field DAOs.
	 */
	private IDaoRegistry daoRegistry;
	private IDisplayFieldListDAO displayFieldListDAO;
	private IConstraintDAO constraintDAO;
	/**
	 * The same instance is added by setQuery and removed by clearQuery, so a cleared query no
	 * longer reaches this DAO.
	 */
	private IDataNeededListener dataNeededListener;
	/**
	 * These are line caches filled by processLines and drained by fireQueryDataRequest. queryLines
	 * holds the Name= and Displ lines, dispLines the Colum lines, and parmLines everything else.
	 */
	private Map queryLines;
	private Map parmLines;
	private Map dispLines;
	/**
	 * Cached by getMumpsUserInfo after the first successful lookup.
	 */
	private IMumpsUserInfo userInfo;
	/**
	 * This is the caption limit for limitStringLength, which adds "..." to longer captions, so a
	 * saved caption can reach 78 characters.
	 */
	private final int MAX_STRING_LENGTH = 75;

	/**
	 * Creates a new query DAO for Mumps.
	 */
	public MQueryDAO() {
		super();
		dataNeededListener = new IDataNeededListener() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        // Each event starts its own named thread. fireQueryDataRequest is
                        // synchronized, so concurrent query loads still run one at a time on this
                        // DAO.
                        Thread request = new Thread() {
                            @Override
                            public void run() {
                                fireDataRequest(e);
                            }
                        };
                        request.setName("Querytool data request");
                        request.start();
                    }
		};

		queryLines = new HashMap();
		parmLines = new HashMap();
		dispLines = new HashMap();
	}

	/**
     * Create a query from the specified portions and populate it using asynchronous calls.
     * 
	 * @see gov.va.med.hds.querytool.dao.IQueryDAO#getAsync(gov.va.med.hds.querytool.IQueryID, java.lang.String)
	 */
	public IQuery getAsync(IQueryID queryID, String displayText)
			throws QueryDAOException {

		// Nothing is loaded here. setQuery only adds the shared listener, whose events run
		// fireDataRequest on a new thread.
		IQuery q = null;

		// Create the query.
		q = new Query(queryID, getMumpsUserInfo(runtime).getDuz());

		// Set the query values and register the data needed listener.
		q.setDisplayName(displayText);
		q.setChanged(false);
		setQuery(q);

		return q;
	}

	/**
	 * The user is looked up once and cached. On any failure, including an empty principal set, the
	 * error is logged and a QueryDAOException is thrown.
	 */
	private IMumpsUserInfo getMumpsUserInfo(IRuntimeContext runtime)
			throws QueryDAOException {
		if (userInfo == null) {
			try {
				ISecurity security = null;
				security = (ISecurity) runtime
						.getPluginInstance("gov.va.med.hds.cd.security");
				// The principal interface is loaded once into a static field. The first principal
				// of that type becomes the cached user.
				Set set = security.getSubject().getPrincipals(
						(mumpsUserInfoClass == null) 
                        ? (mumpsUserInfoClass = loadClass("gov.va.med.hds.cd.m.IMumpsUserInfo"))
						: mumpsUserInfoClass);
				userInfo = (IMumpsUserInfo) set.iterator().next();
			} catch (Exception e) {
				sendErrorMessage("Unable to get the Mumps user context.", e);
				throw new QueryDAOException("Unable to get the Mumps user context.");
			}
		}

		return userInfo;
	}
	/**
	 * This and the other static Class fields are loaded lazily by loadClass on first use.
	 */
	static Class mumpsUserInfoClass;

	/**
	 * Loads on the caller's thread, with setChanging bracketing the fetch. Load errors are logged
	 * inside fireQueryDataRequest rather than thrown, so a query is returned even when loading
	 * failed, and it starts unchanged.
	 */
	public IQuery getSync(IQueryID queryID) throws QueryDAOException {
		IQuery query = new Query(queryID, getMumpsUserInfo(runtime).getDuz());
		query.setChanging(true);

		ActionEvent event = new ActionEvent(query, 0, "query");
		fireQueryDataRequest(event);

		query.setChanging(false);
		query.setChanged(false);
		setQuery(query);
		return query;
	}

	public void save(IQuery query) throws QueryDAOException {
		List parms = new LinkedList();
		// The whole definition list is sent as one RPC parameter.
		parms.add(this.getDefnStrings(query));

		String result = null;
		try {
			result = mumps.callRPC(SAVDEF_RPC_KEY, parms);
		} catch (Exception e) {
			throw new QueryDAOException("Error saving query.");
		}

		// The reply is id^message. An id of "0" means the save failed; the message is logged
		// and thrown. A returned id replaces the query ID only when the query had no saved ID.
		String id = StringUtil.piece(result, '^', 1);
		String message = StringUtil.piece(result, '^', 2);
		// For example, "0^msg" logs msg and throws it, while "57^" gives an unsaved query the ID
		// 57.
		if (id.equals("0")) {
			sendErrorMessage("The query save RPC returned an exception.",
					new Exception(message));
			throw new QueryDAOException(message);
		} else {
			if (query.isNullQueryID() || query.isUnsavedQueryID())
				query.setQueryID(new QueryID(id));
		}
	}

	/**
	 * The call gets a timeout argument of 3000. Any failure is logged and reported as false
	 * instead of being thrown.
	 */
	public boolean delete(IQueryID queryID) {
		List parms = new ArrayList();
		parms.add(queryID.toString());
		try {
			mumps.callRPC(DELETE_RPC_KEY, parms, 3000);
			return true;
		} catch (Exception e) {
			sendErrorMessage("Error deleting a query.", e);
		}
		return false;
	}

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, 
			String propertyName, Object data) throws Exception {
		
		// constraintDAO and displayFieldListDAO stay null until this runs, and both are looked up
		// by interface name.
		super.setInitializationData(runtime, config, propertyName, data);
		this.daoRegistry = (IDaoRegistry) runtime
				.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		constraintDAO = (IConstraintDAO) daoRegistry.getDAO(((constraintDAOClass == null) 
                ? (constraintDAOClass = loadClass("gov.va.med.hds.querytool.dao.IConstraintDAO"))
                : constraintDAOClass).getName());
		displayFieldListDAO = (IDisplayFieldListDAO) daoRegistry.getDAO(((displayFieldListDAOClass == null) 
                ? (displayFieldListDAOClass = loadClass("gov.va.med.hds.querytool.dao.IDisplayFieldListDAO"))
                : displayFieldListDAOClass).getName());

	}
	static Class constraintDAOClass;
	static Class displayFieldListDAOClass;

	public void clearQuery(IQuery query) {
		query.removeDataNeededListener(dataNeededListener);
	}

	public void setQuery(IQuery query) {
		query.addDataNeededListener(dataNeededListener);
	}

	private synchronized void fireQueryDataRequest(ActionEvent e) {
		IQuery q = (IQuery) e.getSource();

		String key;
		// Every query without a valid ID shares the fixed key "22", both as the RPTDEF argument
		// and as the cache key.
		if (!QueryID.isValid(q.getQueryID()))
			key = "22";
		else
			key = q.getQueryID().toString();
		// Because the blocks below remove all three entries after use, each load normally fetches
		// again.
		if (!queryLines.containsKey(key) || !parmLines.containsKey(key)
				|| !dispLines.containsKey(key)) {
			List parms = new LinkedList();
			parms.add(key);

			String result = null;
			try {
				result = mumps.callRPC(REPORT_DEFN_RPC_KEY, parms);
			} catch (Exception e1) {
				sendErrorMessage("Error retrieving report def'n: "
						+ REPORT_DEFN_RPC_KEY, e1);
				// On RPC failure nothing is cached and the query is left untouched.
				return;
			}

			try {
				processLines(key, result);
			} catch (QueryDAOException e2) {
				sendErrorMessage("Error processing query lines from database.",
						e2);
			}
		}

		// Checked again because processLines may have failed. In that case the query stays as it
		// was and an error is logged.
		if (queryLines.containsKey(key) && parmLines.containsKey(key)
				&& dispLines.containsKey(key)) {
			q.setChanging(true);
			// Filled under the query's lock, which readers take, so none iterates a half-loaded query.
			synchronized (q) {

			String[] lines = (String[]) queryLines.remove(key);
			// Assumes the Name= line comes before the display line. substring(12) strips
			// "DisplayText=" and substring(5) strips "Name=".
			q.setDisplayName(lines[1].substring(12));
			q.setName(lines[0].substring(5));

			lines = (String[]) parmLines.remove(key);
			try {
				// A failure in either sub-DAO is logged and loading goes on, so a query can end up
				// only partly filled.
				constraintDAO.get(q, lines);
			} catch (ConstraintDAOException e1) {
				sendErrorMessage(
						"Error processing query constraints from the database.",
						e1);
			}

			lines = (String[]) dispLines.remove(key);
			try {
				displayFieldListDAO.get(q, lines);
			} catch (QueryDAOException e2) {
				sendErrorMessage(
						"Error processing display fields from the database.", e2);
			}
			}

			q.setChanging(false);
		} else {
			sendErrorMessage("Query definition data was incomplete.",
					new QueryDAOException(
							"Invalid data trying to update query "
									+ q.getDisplayName()));
		}
	}

	/**
	 * Lines are sorted by prefix. For example, "ColumnWidth=10" goes to the display lines because
	 * it starts with "Colum", and "Value=X" goes to the parameter lines.
	 */
	private void processLines(String key, String linesToProcess)
			throws QueryDAOException {
		List parmList = new LinkedList();
		List qList = new LinkedList();
		List dispList = new LinkedList();
		String line = null;

		BufferedReader reader;
		reader = new BufferedReader(new StringReader(linesToProcess));
		try {
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("Name="))
					qList.add(line);
				else if (line.startsWith("Displ"))
					qList.add(line);
				else if (line.startsWith("Colum"))
					dispList.add(line);
				else
					parmList.add(line);
			}
		} catch (IOException e) {
			throw new QueryDAOException();
		}

		// All three maps get the key together, which is what the completeness check in
		// fireQueryDataRequest tests.
		queryLines.put(key, (String[]) qList.toArray(new String[0]));
		parmLines.put(key, parmList.toArray(new String[0]));
		dispLines.put(key, dispList.toArray(new String[0]));
	}

	private void fireParmDataRequest(ActionEvent e) throws ConstraintDAOException {
		// The tag is the second dot-separated piece of the command; for example, "parm.ABC"
		// requests tag ABC.
		constraintDAO.getTag((IQuery) e.getSource(), StringUtil.piece(e
				.getActionCommand(), '.', 2));
	}

	private void fireDispDataRequest(ActionEvent e) {
		throw new RuntimeException("Display data request should not run.");
	}

	/**
	 * Fire an event to indicate that data is needed from the database.
	 */
	final void fireDataRequest(ActionEvent e) {
		// Runs on the listener's request thread and chooses query, parm or disp from the first
		// dot-separated piece. Any other prefix is logged as unregistered.
		String object = StringUtil.piece(e.getActionCommand(), '.', 1);

		if (object.equals("query"))
			fireQueryDataRequest(e);
		else if (object.equals("parm"))
            try {
                fireParmDataRequest(e);
            }
            catch (ConstraintDAOException ex) {
                sendErrorMessage("Query constraint data request failure.", ex);
            }
		else if (object.equals("disp"))
			fireDispDataRequest(e);
		else
			sendErrorMessage("Data request not registered.",
					new QueryDAOException(
							"Invalid call for display field data from database."));
	}

	/**
	 * Produces IEN, Name and DisplayText lines, then the constraint blocks, then four Column lines
	 * per display field, counting from 0. It holds the query's lock, the same lock
	 * fireQueryDataRequest takes while filling, so a load cannot change the fields mid-read.
	 */
	public List getDefnStrings(IQuery query) {
		List lines = new ArrayList();
		Count count = new Count();
		// QueryText numbering starts at 1.
		count.num = 1;

		synchronized (query) {
			lines.add("IEN=" + query.getQueryID().toString());
			lines.add("Name=" + query.getName());
			lines.add("DisplayText=" + query.getDisplayName());
			processContraints(query, lines, count);

			int fieldSize = query.getDisplayFields().size();

			for (int i = 0; i < fieldSize; i++) {
				IDisplayField field = query.getDisplayFields()
						.get(i);
				lines.add("Column=" + Integer.toString(i));
				lines.add("ColumnName=" + field.getID());
				lines.add("ColumnHeader=" + field.getDisplayText());
				lines.add("ColumnWidth="
						+ Integer.toString(field.getColumnWidth()));
			}
		}

		return lines;
	}

	/**
	 * This is a mutable counter, so increments made inside processContraints carry back to the
	 * caller.
	 */
	private class Count { public int num; 
	  public String toString() { return Integer.toString(num); } 
	}

	/**
	 * Each constraint writes QueryText, CriterionTag, Caption, ConstraintName, EditorID and its
	 * Value lines. An item with its own display text first writes an extra block with that
	 * caption, an empty ConstraintName and EditorID null.editor. For example, if the first of two
	 * constraints has custom text, its blocks are numbered 1 and 2 and the second constraint's
	 * block is 3.
	 */
	private void processContraints(IQuery query, List lines, Count count) {
		Iterator i = query.getConstraints().iterator();
		while (i.hasNext()) {
			IValue item = (IValue) i.next();

			lines.add("QueryText=" + count.toString());
			++count.num;
			lines.add("CriterionTag=" + item.getID());
			if (item.getDisplayText() == null
					|| item.getDisplayText().length() < 1) {
				lines.add("Caption="
						+ limitStringLength(item.getDefaultDisplayText(),
								MAX_STRING_LENGTH));
			} else {
				lines.add("Caption="
						+ limitStringLength(item.getDisplayText(),
								MAX_STRING_LENGTH));
				lines.add("ConstraintName=");
				lines.add("EditorID=null.editor");
				lines.add("QueryText=" + count.toString());
				++count.num;
				lines.add("CriterionTag=" + item.getID());
				lines.add("Caption="
						+ limitStringLength(item.getDefaultDisplayText(),
								MAX_STRING_LENGTH));
			}
			lines.add("ConstraintName=" + item.getConstraintName());
			lines.add("EditorID=" + item.getEditorID().toString());
			if (item.getValues() != null && item.getValues().size() > 0) {
				Iterator k = item.getValues().iterator();
				while (k.hasNext())
					lines.add("Value=" + k.next().toString());
			}
		}
	}

	/**
	 * A 90-character caption becomes its first 75 characters plus "...", while 75 or fewer
	 * characters pass unchanged.
	 */
	private String limitStringLength(String inputString, int length) {
		if (inputString.length() > length)
			return inputString.substring(0, length) + "...";
		else
			return inputString;
	}

	/**
	 * Writes one ConstraintName=value line per value of each constraint, then Report.Column=id for
	 * each display field, all under the query's lock. Constraints with no values add nothing.
	 */
	public List getReportStrings(IQuery query) {
		List list = new ArrayList();

		synchronized (query) {
			getConstraintStrings(query, list);
			int size = query.getDisplayFields().size();
			for (int i = 0; i < size; i++)
				list.add("Report.Column=" + query.getDisplayFields().get(i).getID());
		}

		return list;
	}

	private void getConstraintStrings(IQuery query, List list) {
		Iterator i = query.getConstraints().iterator();
		while (i.hasNext()) {
			IValue item = (IValue) i.next();
			if (item.getValues() != null && item.getValues().size() > 0) {
				Iterator v = item.getValues().iterator();
				while (v.hasNext())
					list.add(item.getConstraintName() + "="
							+ v.next().toString());
			}
		}
	}

	/**
	 * Every error path in this class logs at fatal level through the runtime's logger for
	 * MQueryDAO.
	 */
	private void sendErrorMessage(String message, Throwable t) {
		runtime.getLogger((queryDAOClass == null) ? (queryDAOClass = loadClass("gov.va.med.hds.querytool.m.MQueryDAO")) : queryDAOClass )
				.fatal(message, t);

	}
	static Class queryDAOClass;

	public IQuery getNew(String displayText) throws QueryDAOException {
		IQuery newQuery = null;
		try {
			newQuery = new Query(QueryID.nullID, getMumpsUserInfo(runtime)
					.getDuz());
		} catch (QueryDAOException e1) {
			throw new QueryDAOException(
					"New Query: Runtime error retrieving the user information.");
		}

		// A definition is loaded into the new query first. The ID is then set back to
		// QueryID.nullID, and a non-null display text replaces the loaded one.
		ActionEvent event = new ActionEvent(newQuery, -1, "query");
		newQuery.setHydrateRequested(true);
		fireQueryDataRequest(event);
		newQuery.setQueryID(QueryID.nullID);
		if (displayText != null) {
			newQuery.setDisplayName(displayText);
		}
		setQuery(newQuery);

		return newQuery;
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError, an Error, so callers need no checked
	 * handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}

/*
 * Runs a modal Swing dialog for picking, creating, editing or deleting the user's own patient
 * lists. A single editor is made by the first call of the three-argument getter and shared after
 * that. getList refills the list model from the shared vector, builds the dialog the first time,
 * and blocks until a button handler hides it; it then returns whatever actionPerformed stored in
 * chosen. Only New and Delete are announced to the registered IPatientListChgListener objects; an
 * edited list is only returned.
 */
package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.IPatientListChgListener;
import gov.va.med.hds.dashboard.PatientList;
import gov.va.med.hds.dashboard.PatientListChgEvent;
import gov.va.med.hds.querytool.types.PatientSelection;
import gov.va.med.hds.querytool.ui.EditorFactoryFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * The dialog of "Create/Edit List...": the user's own patient lists, to show, create (the
 * patients chosen with the query tool's patient editor), edit or delete.
 */
public class DashboardPatientListEditor implements ActionListener
{
	/**
	 * Put before each new list's name; isUserList compares whole names carrying the same prefix,
	 * so a new list named "Dynamic" becomes "Patients: Dynamic" and is then hidden from the
	 * dialog.
	 */
	private static final String LIST_NAME_PREFIX = "Patients: ";

	/**
	 * Later calls of the three-argument getter ignore their arguments and return this editor.
	 */
	private static DashboardPatientListEditor instance;

	private IRuntimeContext runtime;
	private DashboardPatientList table;
	/** The lists of the table's selector (shared with it). */
	private Vector patientLists;
	/**
	 * Holds the listeners that fireAdded and fireDeleted notify.
	 */
	private EventListenerList listeners = new EventListenerList();

	/**
	 * Built on the first getList call and reused after that, so its layout is done once.
	 */
	private JDialog dialog;
	/**
	 * Refilled on each getList call; Delete removes an entry here, but this class never writes to
	 * the shared vector.
	 */
	private DefaultListModel model = new DefaultListModel();
	private JList list = new JList(model);
	private JButton showButton = new JButton("Show");
	private JButton newButton = new JButton("New...");
	private JButton editButton = new JButton("Edit...");
	private JButton deleteButton = new JButton("Delete");
	private JButton cancelButton = new JButton("Cancel");
	/**
	 * Result of the current getList call; Show, New and Edit set it, while Cancel and Delete never
	 * do.
	 */
	private PatientList chosen;

	/**
	 * Registers this object with all five buttons, so actionPerformed tells them apart by event
	 * source.
	 */
	private DashboardPatientListEditor(IRuntimeContext runtime, DashboardPatientList table, Vector patientLists)
	{
		this.runtime = runtime;
		this.table = table;
		this.patientLists = patientLists;
		// Single selection makes getSelectedValue name the one list that Show, Edit and Delete act
		// on.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		showButton.addActionListener(this);
		newButton.addActionListener(this);
		editButton.addActionListener(this);
		deleteButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	/**
	 * @return the editor, made for the table and its lists the first time
	 */
	public static DashboardPatientListEditor getDashboardPatientListEditor(IRuntimeContext runtime,
			DashboardPatientList table, Vector patientLists)
	{
		if (null == instance) {
			instance = new DashboardPatientListEditor(runtime, table, patientLists);
		}
		return instance;
	}

	/**
	 * @return the editor, or null when none was made yet
	 */
	public static DashboardPatientListEditor getDashboardPatientListEditor()
	{
		return instance;
	}

	/**
	 * @return the patient lists the editor knows
	 */
	public Collection getPatientLists()
	{
		// A copy is returned, so callers cannot change the shared vector through it.
		return new ArrayList(patientLists);
	}

	public void addPatientListChgListener(IPatientListChgListener l)
	{
		listeners.add(IPatientListChgListener.class, l);
	}

	/**
	 * Shows the dialog.
	 * @return the list to show (chosen or new), or null when the user cancelled
	 */
	public PatientList getList()
	{
		// Reset first, so a session that ends with Cancel returns null instead of the previous
		// result.
		chosen = null;
		model.clear();
		for (Iterator iter = patientLists.iterator(); iter.hasNext(); ) {
			PatientList item = (PatientList) iter.next();
			// Only user-made lists are listed; the built-in and null entries stay in the vector
			// but not in the model.
			if (isUserList(item)) {
				model.addElement(item);
			}
		}
		if (null == dialog) {
			// The option pane supplies only the dialog; its content pane is replaced below, so the
			// option pane's own buttons never appear.
			dialog = new JOptionPane().createDialog(table, "Patient Lists");
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(showButton);
			buttons.add(newButton);
			buttons.add(editButton);
			buttons.add(deleteButton);
			buttons.add(cancelButton);
			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			panel.add(new JScrollPane(list), BorderLayout.CENTER);
			panel.add(buttons, BorderLayout.SOUTH);
			dialog.setContentPane(panel);
			dialog.setSize(480, 300);
			dialog.setLocationRelativeTo(SwingUtilities.getWindowAncestor(table));
			// Being modal, setVisible(true) blocks until a handler hides the dialog, which is why
			// chosen can be returned right after.
			dialog.setModal(true);
		}
		dialog.setVisible(true);
		return chosen;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Read once for every button; when nothing is selected, Show, Edit and Delete do nothing
		// and the dialog stays open.
		PatientList selected = (PatientList) list.getSelectedValue();
		if (e.getSource() == showButton) {
			if (null != selected) {
				chosen = selected;
				dialog.setVisible(false);
			}
		} else if (e.getSource() == newButton) {
			// A new list starts from an empty patient selection.
			List values = choosePatients(new ArrayList());
			if (null != values) {
				// The suggested name counts the shown lists, e.g. two shown lists suggest "List
				// 3".
				String name = JOptionPane.showInputDialog(dialog, "Enter a name for the new list: ",
					"List " + (model.getSize() + 1));
				// A cancelled or blank name leaves the dialog open and drops the patients just
				// chosen.
				if (null != name && 0 != name.trim().length()) {
					// The trimmed name gets the prefix, e.g. " Ward " becomes "Patients: Ward".
					chosen = PatientList.getPatientList(LIST_NAME_PREFIX + name.trim(), values);
					fireAdded(chosen);
					dialog.setVisible(false);
				}
			}
		} else if (e.getSource() == editButton) {
			if (null != selected) {
				// The patient editor starts from the list's current ids; the name, which already
				// has the prefix, is kept, and no listener is told.
				List values = choosePatients(selected.listIDs);
				if (null != values) {
					chosen = PatientList.getPatientList(selected.listName, values);
					dialog.setVisible(false);
				}
			}
		} else if (e.getSource() == deleteButton) {
			if (null != selected) {
				// The dialog stays open after a delete, so several lists can be removed in one
				// session.
				model.removeElement(selected);
				fireDeleted(selected);
			}
		} else {
			// Any other source, i.e. Cancel, closes the dialog with chosen still null.
			dialog.setVisible(false);
		}
	}

	/**
	 * The lists the user made, not the dynamic, default and create/edit entries.
	 */
	private boolean isUserList(PatientList item)
	{
		// The two built-in names are compared including the prefix, and null lists are excluded as
		// well.
		return !item.isNull() && !"Patients: Dynamic".equals(item.listName)
			&& !"Patients: CPRS Default List".equals(item.listName);
	}

	/**
	 * Lets the user choose the patients' sources with the query tool's patient editor.
	 * @return the chosen source ids, or null when cancelled or none were chosen
	 */
	private List choosePatients(List values)
	{
		try {
			EditorFactoryFactory factories = new EditorFactoryFactory();
			factories.setRuntime(runtime);
			IRunnableEditorPanel editor = factories.getFactory(PatientSelection.class.getName()).getEditor();
			// The editor gets its own copy, so its changes do not reach the caller's list until OK
			// is pressed.
			editor.setValues(new ArrayList(values));
			editor.init();
			JOptionPane optionPane = new JOptionPane(editor, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
			JDialog editorDialog = optionPane.createDialog(dialog, editor.getWindowHeader());
			editorDialog.setVisible(true);
			Object result = optionPane.getValue();
			// Anything other than an Integer OK, such as closing the window, counts as cancel, and
			// so does an empty selection.
			if (result instanceof Integer && JOptionPane.OK_OPTION == ((Integer) result).intValue()
					&& 0 != editor.getValues().size()) {
				return new ArrayList(editor.getValues());
			}
		} catch (Exception e) {
			// Failures in the factory lookup or the editor are logged and treated as a cancel, so
			// the caller sees null.
			runtime.getLogger(getClass()).error(e.getLocalizedMessage(), e);
		}
		return null;
	}

	private void fireAdded(PatientList list)
	{
		// Each listener gets its own event carrying this editor and the new list.
		Object[] l = listeners.getListeners(IPatientListChgListener.class);
		for (int i = 0; i < l.length; i++) {
			((IPatientListChgListener) l[i]).patientListAdded(new PatientListChgEvent(this, list));
		}
	}

	private void fireDeleted(PatientList list)
	{
		// Same pattern as fireAdded, calling patientListDeleted with the removed list.
		Object[] l = listeners.getListeners(IPatientListChgListener.class);
		for (int i = 0; i < l.length; i++) {
			((IPatientListChgListener) l[i]).patientListDeleted(new PatientListChgEvent(this, list));
		}
	}
}

/*
 * Handles the form posted by the task editor page and the scriptlet calls made from task pages.
 * service routes a Save or Cancel submission; saving creates or loads a task through the plugin's
 * DAO, copies the form fields onto it, stores it and answers with a page whose onload fires a
 * change notification and closes the window. The scriptlet methods toggle completion, delete after
 * confirmation or relay that notification, and each reports through fireChangeNotification. Every
 * entry point calls init first, because the plugin and the logger live in static fields shared by
 * all instances.
 */
package gov.va.med.hds.task.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.task.TaskChangeEvent;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.internal.TaskEditorPlugin;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

public class Edit implements IServlet, IScriptlet {

    /**
     * Request parameter names; Link builds its Edit URLs from SAVE and LINK_ONLY, so changing
     * either value changes what Link's generated links trigger here.
     */
    final static String CANCEL																	= "Cancel";
    final static String SAVE																	= "Save";
    final static String PATIENT_ID															= "patientID";
    final static String TASK_ID																					= "taskID";
    final static String LINKED_ITEM_ID															= "linkedItemID";
    final static String LINKED_ITEM_TYPE														= "linkedItemType";
    final static String SUBJECT																							= "subject";
    final static String PRIORITY																					= "priority";
    final static String DUE																											= "due";
    final static String COMPLETE																					= "complete";
    final static String LINK_ONLY																					= "linkOnly";

    /**
     * Shared by all instances: init overwrites runtime on each call and fills taskPlugin only
     * once, and getLogger reads runtime, so init must run before anything logs.
     */
    static IRuntimeContext runtime																					= null;
    static ILogger logger																									= null;
    static TaskEditorPlugin taskPlugin																	= null;

    /**
    * Handles requests from the task model's UI.
    */
    public void service(IServletRequest request, IServletResponse response) throws IOException {
        // Must come first: saveTask and the handlers below read the static taskPlugin that init
        // fills.
        init(request.getRuntimeContext());
        request.getParameters().size();
        request.parsePostedFormData();
        request.getParameters().size();
        // An image submit button sends only "name.x" and "name.y" coordinates, so both forms are
        // checked; a request carrying neither button writes no response at all.
        if (request.getParameter(CANCEL) != null || request.getParameter(CANCEL + ".x") != null)
            handleCancel(request, response);
        else if (request.getParameter(SAVE) != null || request.getParameter(SAVE + ".x") != null)
            handleSave(request, response);
    }

    /**
     * Looks the plugin up once and caches it; a failed lookup is logged and rethrown as
     * IOException so the servlet request fails instead of continuing with a null plugin.
     */
    private void init(IRuntimeContext runtime) throws IOException {
        this.runtime = runtime;
        if (taskPlugin == null) {
            try {
                taskPlugin = (TaskEditorPlugin)runtime.getPluginInstance("gov.va.med.hds.task");
            } catch (Exception e) {
                getLogger().error("Could not retrieve the task editor plugin component", e);
                throw new IOException("Could not retrieve the task editor plugin component");
            }
        }
    }

    /**
     * Created lazily from the runtime stored by init, then reused by every later call.
     */
    private static ILogger getLogger() {
        if (logger == null) {
            logger = runtime.getLogger(Edit.class);
        }
        return logger;
    }

    /**
     * Writes a page that loads the Window and Edit scriptlets, runs the optional onload script and
     * then closes the window. For example, onload "fireTaskChange('42', true)" yields body
     * onload="fireTaskChange('42', true); closeWindow()".
     */
    private void redirectToDisplay(IServletRequest request, IServletResponse response, String message, String onload) throws IOException {

        response.setContentType("text/html");

        ServletWriter out = response.getWriter();

        out.print("<html><head>"
                + "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window'>"
                + "<meta name='scriptlet' content='gov.va.med.hds.task.ui.Edit'>"
                + "</head><body onload=\"");

        if (onload != null)
            out.print(onload + "; ");

        out.print("closeWindow()\">");

        out.printAsHTML(message);

        out.print("</body></html>");

    }

    /**
    * Return to the caller without making any changes.
    */
    private void handleCancel(IServletRequest request, IServletResponse response) throws IOException {
        redirectToDisplay(request, response, "Editing cancelled.", null);
    }

    /**
     * Error page used when saving fails; only the fixed message is shown, and the exception itself
     * goes to the log.
     */
    private void showError(IServletResponse response, String message) {
        response.setContentType("text/html");
        ServletWriter out = response.getWriter();
        out.print("<html><body><h1>Error Encountered</h1>");
        out.printAsHTML(message);
        out.print("</body></html>");
    }

    private Object getCurrentUserID() {
        return taskPlugin.getCurrentUser();
    }

    /**
     * Any TaskDataAccessException, including the "No such task" case, ends in an error page rather
     * than the closing page, so no change notification is fired.
     */
    private void handleSave(IServletRequest request, IServletResponse response) throws IOException {
        try {
            saveTask(request, response);
        } catch (TaskDataAccessException tde) {
            getLogger().error("Unable to save task.", tde);
            showError(response, "Unable to save task.");
        }
    }

    private void saveTask(IServletRequest request, IServletResponse response) throws gov.va.med.hds.task.data.TaskDataAccessException, IOException {
        gov.va.med.hds.task.data.ITask task = null;
        Object patientID = null;

        Object currentUserID = getCurrentUserID();
        String taskID = request.getParameter(TASK_ID);
        boolean creatingTask = false;
        boolean changedCompletionDate = false;
        // A missing or whitespace-only taskID means a new task for the posted patient; otherwise
        // the patient comes from the stored task.
        if (taskID == null || taskID.trim().length() == 0) {

            // Must be a new task.
            patientID = request.getParameter(PATIENT_ID);
            task = taskPlugin.getTaskDAO().createNewTask(patientID, currentUserID);
            creatingTask = true;

        } else {

            // An unknown ID is turned into a TaskDataAccessException so handleSave reports it.
            task = taskPlugin.getTaskDAO().getTask(taskID);
            if (task == null) {
                throw new TaskDataAccessException("No such task");
            }
            patientID = task.getPatientID();
        }

        // Links from Link carry linkOnly, which skips every field update below so an existing task
        // only gains a linked item.
        if (request.getParameter(LINK_ONLY) == null) {

            String subj = request.getParameter(SUBJECT);
            // A blank subject is replaced with a fixed placeholder rather than left empty.
            if (subj == null || subj.trim().length() == 0) {
                subj = "No subject";
            }
            task.setSubject(subj);

            // Priority is passed through as posted, including null when the field is absent.
            task.setPriority(request.getParameter(PRIORITY));

            String dueDate = request.getParameter(DUE);
            // An empty due field clears the due date, but a value no format can parse leaves the
            // existing due date unchanged.
            if (dueDate == null || dueDate.length() == 0) {
                task.setDueDate(null);
            } else {
                Date d = parseDate(dueDate);
                if (d != null) {
                    task.setDueDate(d);
                }
            }

            // An unchecked checkbox sends no parameter at all. The state changes only when it
            // differs, so an already completed task keeps its original completion date and user.
            if (request.getParameter(COMPLETE) == null) {
                if (task.getCompletionDate() != null) {
                    task.markTaskIncomplete();
                    changedCompletionDate = true;
                }
            } else {
                if (task.getCompletionDate() == null) {
                    task.markTaskComplete(new Date(), currentUserID);
                    changedCompletionDate = true;
                }
            }
        }

        String linkedItemID = request.getParameter(LINKED_ITEM_ID);
        String linkedItemType = request.getParameter(LINKED_ITEM_TYPE);
        // A link is added only when both the item ID and type were posted.
        if (linkedItemID != null && linkedItemType != null) {
            task.addLinkedItem(linkedItemType, linkedItemID);
        }

        taskPlugin.getTaskDAO().saveTask(task);

        taskID = task.getID().toString();

        // For a new task with ID 42 this builds "fireTaskChange('42', true)", which the returned
        // page runs on load to reach fireTaskChange below.
        String onLoad = "fireTaskChange('" + taskID + "', " + (creatingTask?"true":"false") + ")";

        redirectToDisplay(request, response, "Task saved.", onLoad);

    }

    /**
     * Tries each shared format in array order and returns the first successful parse; every format
     * that fails logs an error, and null is returned when none matches.
     */
    private Date parseDate(String date) {
        if (date == null || date.length() == 0) {
            return null;
        }
        for (int i=0; i<DEFAULT_DATE_FORMATS.length; i++) {
            try {
                // The formats are shared static instances and DateFormat keeps internal parse
                // state, so each one is locked while it parses.
                synchronized (DEFAULT_DATE_FORMATS[i]) {
                    return DEFAULT_DATE_FORMATS[i].parse(date);
                }
            } catch (Exception e) {
                getLogger().error("Unable to parse date.", e);
            }
        }
        return null;
    }

    /**
     * Nothing to prepare here; each scriptlet method below calls init with the event's runtime
     * context itself.
     */
    public void init(IScriptletEvent event) {
    }

    /**
    * Sets the task completion state based on the state of the checkbox that
    * generated the event.
    */
    public void setTaskCompletion(IScriptletEvent event, String taskID) {
        // Any failure, including a missing task or a missing model attribute, is only logged, and
        // nothing is saved or notified.
        try {
            init((IRuntimeContext)event.getEnvironment());
            ITask task = taskPlugin.getTaskDAO().getTask(taskID);
            Element checkBoxElem = event.getElement();
            AttributeSet attr = checkBoxElem.getAttributes();
            // The checkbox's selected state is read from the toggle model stored in the element's
            // attributes; selected means complete with the current time and user.
            JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel) attr.getAttribute(StyleConstants.ModelAttribute);
            if (model.isSelected()) {
                task.markTaskComplete(new Date(), getCurrentUserID());
            } else {
                task.markTaskIncomplete();
            }
            taskPlugin.getTaskDAO().saveTask(task);
            // Notification type 1 is the same value fireTaskChange sends for an edited task.
            fireChangeNotification((IRuntimeContext)event.getEnvironment(), task.getID(), 1);
        } catch (Exception tde) {
            getLogger().error("Unable to set task completion.", tde);
        }
    }

    /**
    * Asks for confirmation, then marks the task as deleted.
    */
    public void confirmDelete(IScriptletEvent event, String taskID, boolean closeWindow) {
        try {
            init((IRuntimeContext)event.getEnvironment());
            ITask task = taskPlugin.getTaskDAO().getTask(taskID);
            String subject = task.getSubject();
            String[] message = new String[] { "Are you certain you want to delete the task,", "    '" + subject + "'", "from the task list for this patient?  Once", "deleted, the task cannot be restored." };
            // Closing the dialog or pressing Cancel returns before anything is changed.
            int choice = JOptionPane.showConfirmDialog(event.getPane(), message, "Delete Task?", JOptionPane.OK_CANCEL_OPTION);
            if (choice != JOptionPane.OK_OPTION) {
                return;
            }
            task.markTaskDeleted(new Date(), getCurrentUserID());
            taskPlugin.getTaskDAO().saveTask(task);
            fireChangeNotification((IRuntimeContext)event.getEnvironment(), task.getID(), 2);
            if (closeWindow) {
                // Runs the Window scriptlet's closeWindow on the same pane, the same call the page
                // from redirectToDisplay makes on load.
                event.getPane().runScriptlet("gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window.closeWindow()", event.getType(), event.getElement());
            }
        } catch (Exception tde) {
            getLogger().error("Unable to delete task.", tde);
        }
    }

    /**
     * Reached from the onload script built in saveTask; created selects type 0, otherwise 1.
     */
    public void fireTaskChange(IScriptletEvent event, String taskID, boolean created) {
        fireChangeNotification((IRuntimeContext)event.getEnvironment(), taskID, (created ? 0 : 1));
    }

    /**
     * Reloads the task by ID so the event carries the stored state; a null ID does nothing, and
     * errors are logged as warnings so the caller's save still stands.
     */
    private void fireChangeNotification(IRuntimeContext runtime, Object taskID, int type) {
        if (taskID == null) {
            return;
        }
        try {
            init(runtime);
            ITask task = taskPlugin.getTaskDAO().getTask(taskID);
            TaskChangeEvent e = new TaskChangeEvent(taskPlugin, task, type);
            taskPlugin.fireTaskEvent(e);
        } catch (Exception e) {
            getLogger().warning("Error notifying task listeners.", e);
        }
    }

    /**
     * The yyyyMMdd pattern comes first and wins for input it can parse; the locale formats follow
     * in LONG, MEDIUM, SHORT, FULL order.
     */
    private static DateFormat[] DEFAULT_DATE_FORMATS = new DateFormat[] {
        new SimpleDateFormat("yyyyMMdd"),
        DateFormat.getDateInstance(DateFormat.LONG),
        DateFormat.getDateInstance(DateFormat.MEDIUM),
        DateFormat.getDateInstance(DateFormat.SHORT),
        DateFormat.getDateInstance(DateFormat.FULL)
    };
}

/*
 * Renders tasks as HTML pages for servlet requests. service first calls init, which stores the
 * runtime and caches the task plugin in static fields. It then writes the page header and lets
 * writeTasks pick one render path from the request parameters. Every path ends in writeTask, which
 * writes one task as a form, and service then closes the page with the footer. All writing goes
 * through the per-instance out field that service sets. Linked items are written as a deferred div
 * whose URL calls this servlet again with showLink parameters, which showLinkedItems then handles.
 */
package gov.va.med.hds.task.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Replace;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.task.data.ILinkedItem;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.data.TaskID;
import gov.va.med.hds.task.internal.TaskEditorPlugin;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Servlet entry point; a single instance keeps its writer in a field between calls, while the
 * runtime, logger and plugin are static and shared by every instance.
 */
public class Display implements IServlet {
    // delimiters used for finding individual tasks in the output
    static final String TASK_END_COMMENT = "<!--END_TASK ";

    static final String TASK_START_COMMENT = "<!--START_TASK ";

    // parameter names
    static final String TASK_ID = "taskID";

    static final String PATIENT_ID = "patientID";

    static final String EDIT_TASK_ID = "editTaskID";

    /**
     * Passing this as the editTaskID value asks for a blank task; it also serves as the id in
     * element names when a task with no ID is edited.
     */
    static final String NEW_TASK_ID = "new";

    /**
     * The brief and inner flags only need to be present: writeTasks checks them against null, so
     * any value, even an empty one, turns them on.
     */
    static final String BRIEF_FORMAT = "brief";

    static final String INNER_FORMAT = "inner";
    // The item is linked to a task;
    // this is the ID of the linked item, and is used to
    // set the initial content of the linked items field
    static final String LINKED_ITEM_ID = "linkedItemID";

    // The item is linked to a task;
    // this is the type, it is used to download the linked item for display
    static final String LINKED_ITEM_TYPE = "linkedItemType";

    // indicates that a particular linked item should be displayed
    static final String SHOW_LINK = "showLink";

    // indicates that all tasks for the patient should be displayed
    static final String SHOW_ALL_FOR_PATIENT = "showAllForPt";

    // indicates that deleted tasks should be shown
    static final String FORCE_SHOW_DELETED = "showDeleted";

    /**
     * Replaced on every init call, even after the plugin has been cached.
     */
    static IRuntimeContext runtime = null;

    static ILogger logger = null;

    /**
     * Looked up once by init and reused by later requests.
     */
    static TaskEditorPlugin taskPlugin = null;

    /**
     * Set at the start of each service call; every write helper depends on it being set.
     */
    ServletWriter out;

    /**
     * Used to fill the editable due field as eight digits, year then month then day; callers
     * synchronize on it because SimpleDateFormat is not thread-safe.
     */
    protected static final DateFormat DUE_DATE_FORMAT = new SimpleDateFormat(
            "yyyyMMdd");

    /**
     * Default-locale date format for read-only due dates; access is synchronized for the same
     * reason as DUE_DATE_FORMAT.
     */
    private static final DateFormat DATE_FORMATTER = DateFormat
            .getDateInstance();

    private int linkedItemNum = 0;

    /**
     * Overridden method from IServlet
     */
    public void service(IServletRequest request, IServletResponse response)
            throws IOException {
        // Must run first: it sets runtime, which getLogger needs, and taskPlugin, which every
        // render path uses.
        init(request.getRuntimeContext());
        response.setContentType("text/html");
        out = response.getWriter();
        // A TaskDataAccessException from writeTasks is shown as an error inside the body, so the
        // footer still closes the page; other exceptions are passed up.
        writeHTMLHeader(request, response);
        try {
            writeTasks(request, response);
        } catch (TaskDataAccessException e) {
            writeErrorMessage(e);
        }
        writeHTMLFooter(request, response);
    }

    /**
     * init is called before actual processing takes place to initialize the
     * internal environment
     */
    static void init(IRuntimeContext runtime) throws IOException {
        // Stored before the plugin lookup so that getLogger has a runtime if the lookup fails.
        Display.runtime = runtime;
        if (taskPlugin == null) {
            try {
                taskPlugin = (TaskEditorPlugin) runtime
                        .getPluginInstance("gov.va.med.hds.task");
            } catch (Exception e) {
                // A lookup failure is logged and turned into an IOException, so service stops
                // before any output is written.
                getLogger()
                        .error(
                                "Could not retrieve the task editor plugin component",
                                e);
                throw new IOException(
                        "Could not retrieve the task editor plugin component");
            }
        }
    }

    static ILogger getLogger() {
        // The logger is built from whichever runtime is present on the first call and is kept
        // after that.
        if (logger == null) {
            logger = runtime.getLogger(Display.class);
        }
        return logger;
    }

    private void writeHTMLHeader(IServletRequest request, IServletResponse response) {
        // The colours of the result header and the edit box are fetched from the look-and-feel
        // utilities each time a page is written.
        out.write("<html><head>"
                + "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse'>"
                + "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Replace'>"
                + "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Alert'>"
                + "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window'>"
                + "<meta name='scriptlet' content='gov.va.med.hds.task.ui.Edit'>"
                + "<link rel='stylesheet' type='text/css' href='style.css'>"
                + "<style> "
                + ".resultheader {margin:0; width: 100%; background:"
                + LookAndFeelUtilities.getDeskTopAltBackgroundHexColor()
                + "; color:black; font:normal sans-serif;}"
                // background color of Edit task
                + "	.editbox {background-color:"
                + LookAndFeelUtilities.getTaskEditBackgroundHexColor()
                + "; margin:10 10 10 10; width:100%; border-color:#708090; border-style:'solid'; border-width:1}"
                + "</style>");
        // Header markup supplied by the plugin goes inside the head, after the local style block.
        out.write(taskPlugin.getHTMLHeaders());
        out.write("</head><body>");
    }

    private void writeHTMLFooter(IServletRequest request, IServletResponse response) {
        out.write("</body></html>");
    }

    private void writeErrorMessage(TaskDataAccessException e) {
        getLogger().error(e.getMessage(), e);
        writeErrorMessage(e.getMessage());
    }

    /**
     * The message is HTML-escaped; the two headings before it are fixed text.
     */
    private void writeErrorMessage(String message) {
        out.print("<h1>Error Retrieving Tasks</h1>");
        out.print("A problem was encountered: ");
        out.printAsHTML(message);
    }

    /**
     * writeTasks will retrieve the relevant tasks referenced by the current
     * request and delegate output to the subordinate method.
     */
    private void writeTasks(IServletRequest request, IServletResponse response)
            throws TaskDataAccessException {
        // Dispatch order: showLink wins over everything else, then showAllForPt, then
        // editTaskID=new for a blank task, then any other editTaskID for an existing task, and
        // otherwise the listed taskID values. For example, editTaskID=42 with showLink present
        // still shows the linked items.
        String editedTaskID = request.getParameter(EDIT_TASK_ID);
        String patientID = request.getParameter(PATIENT_ID);
        String linkedItemID = request.getParameter(LINKED_ITEM_ID);
        String linkedItemType = request.getParameter(LINKED_ITEM_TYPE);
        boolean brief = request.getParameter(BRIEF_FORMAT) != null;
        boolean inner = request.getParameter(INNER_FORMAT) != null;
        boolean showAllForPatient = request.getParameter(SHOW_ALL_FOR_PATIENT) != null;
        boolean forceShowDeleted = request.getParameter(FORCE_SHOW_DELETED) != null;
        if (request.getParameter(SHOW_LINK) != null)
            showLinkedItems(request.getParameterList(SHOW_LINK), patientID,
                    brief);
        else if (showAllForPatient) {
            writeTasksForPatient(patientID, brief);
        } else if (NEW_TASK_ID.equals(editedTaskID)) {
            writeNewEditableTask(patientID, linkedItemType, linkedItemID);
        } else if (editedTaskID != null) {
            writeEditableTask(editedTaskID, linkedItemType, linkedItemID);
        } else {
            writeTasks(patientID, request.getParameterList(TASK_ID), brief,
                    inner, forceShowDeleted);
        }
    }

    /**
     * The DAO builds a task for the patient with the current user as creator. If its ID is null,
     * writeTask renders it under the id "new" and leaves out the Delete button.
     */
    private void writeNewEditableTask(Object patientID, String linkedItemType, String linkedItemID)
            throws TaskDataAccessException {
        // Create a new Task object using the task DAO
        ITask newTask = taskPlugin.getTaskDAO().createNewTask(patientID,
                getCurrentUserID());
        writeTask(newTask, true, false, false, false, linkedItemType,
                linkedItemID);
    }

    private void writeEditableTask(Object taskID, String linkedItemType, String linkedItemID)
            throws TaskDataAccessException {
        ITask task = taskPlugin.getTaskDAO().getTask(taskID);
        // An unknown ID produces an inline error message rather than an exception.
        if (task == null) {
            writeErrorMessage("Task not found.");
        } else {
            writeTask(task, true, false, false, false, linkedItemType,
                    linkedItemID);
        }
    }

    private void writeTasksForPatient(Object patientID, boolean brief)
            throws TaskDataAccessException {
        // Header links appear only outside brief mode; the show-all link is left out because this
        // is already the show-all view.
        if (!brief)
            writeHeaderLinks(patientID, false);
        writeTasks(patientID, taskPlugin.getTaskDAO().getTasksForPatient(
                patientID), brief, false, false);
    }

    protected void writeHeaderLinks(Object patientID, boolean includeShowAll) {
        // With no patient ID, nothing is written, not even the empty table.
        if (patientID != null) {
            out
                    .print("<table class='linkheader'><tr><td align='left'>");
            writeCreateTaskLink(patientID);
            if (includeShowAll) {
                out.print("</td><td align='right'>");
                writeShowAllLink(patientID);
            }
            out.print("</td></tr></table>");
        }
    }

    /**
     * Opens a create window through the openWindow scriptlet, then reloads this page; printAsURL
     * encodes the patient ID inside the link.
     */
    protected void writeCreateTaskLink(Object patientID) {
        out
                .print("<a href=\"scriptlet:openWindow('Display?editTaskID="
                        + NEW_TASK_ID + "&");
        out.print(PATIENT_ID);
        out.print("=");
        out.printAsURL(patientID.toString());
        out
                .print("', 'Create Task', 600, 200, true); reload()\">New Task</a>");
    }

    /**
     * Links back to this servlet with showAllForPt present but with no value, which is enough
     * because writeTasks only tests that it is present.
     */
    protected void writeShowAllLink(Object patientID) {
        out.print("<a href=\"Display?" + SHOW_ALL_FOR_PATIENT + "&");
        out.print(PATIENT_ID);
        out.print("=");
        out.printAsURL(patientID.toString());
        out.print("\">Show all open tasks</a>");
    }

    private void writeTasks(Object patientID, String[] taskIDs, boolean brief, 
            boolean inner, boolean showDeleted)
            throws TaskDataAccessException {

        // The header links appear only in the full view; brief output and inner replacements leave
        // them out.
        if (!brief && !inner) {
            writeHeaderLinks(patientID, true);
        }
        // Tasks come back from the DAO as a list for the requested IDs, and they are written in
        // the order of that list.
        List tasks = taskPlugin.getTaskDAO().getTasks(Arrays.asList(taskIDs));
        writeTasks(patientID, tasks, brief, inner, showDeleted);
    }

    private void writeTasks(Object patientID, List list, boolean brief, boolean inner,
            boolean showDeleted) {
        // Each task is written read-only, with no extra linked item.
        Iterator i = list.iterator();
        while (i.hasNext()) {
            ITask task = (ITask) i.next();
            writeTask(task, false, brief, inner, showDeleted, null, null);
        }
    }

    private void writeTask(ITask task, boolean editing, boolean brief, boolean inner, boolean showDeleted,
            String linkedItemType, String linkedItemID) {
        TaskID taskID = task.getID();
        Object patientID = task.getPatientID();
        // A task counts as new only when it is being edited and has no ID yet.
        boolean newTask = editing && (taskID == null);
        // The escaped ID is built into element ids, anchors, form names and script arguments
        // below.
        String id = newTask ? NEW_TASK_ID : out.escapeEntities(
                String.valueOf(taskID), true);
        // A deleted task returns before any START/END markers. With showDeleted set, only a
        // warning is logged and nothing is written; otherwise a hidden placeholder div named
        // deletedTask plus the id is written.
        if (task.getDeletionDate() != null) {
            if (showDeleted) {
                getLogger().warning("Attempting to display deleted task " + id 
                        + " - not yet implemented");
            } else {
                // hidden placeholder marking a deleted task
                out.print("<div id='deletedTask" + id
                        + "' class='displaynone'>");
                out.print("<!-- deleted task --></div>");
            }
            return;
        }
        // Markers bracket each task that is shown, so the output can be split per task by its id.
        out.print(TASK_START_COMMENT + id + " -->\n");
        // Wrapper choice: the inner format writes only a resultbox, meant to replace the contents
        // of an existing taskDiv; editing uses the editbox style; the normal view adds the taskDiv
        // wrapper, which is closed at the end.
        if (inner)
            out.print("<div class='resultbox'>");
        else if (editing) {
            out.print("<div class='editbox'>");
        } else {
            out.print("<div id='taskDiv" + id + "'>"
                    + "<div class='resultbox'>");
        }
        // the form posts to Edit
        out.print("<form action='Edit' method='POST' name='task"
                + id
                + "'>"
                + "<table border=0 class='resultheader' cellpadding=1 cellspacing=1>"
                + "    <tr>");
        // The collapser targets the div named task plus the id further down, which starts hidden
        // outside editing.
        if (!editing) {
            // expand/collapse icon
            out.print("<td width='1%'><collapser forID='task" + id + "'></td>");
        }
        out.print("      <td align='left'><b><a name='task" + id + "'></a>");
        // The edit form posts Save=1 along with the patient ID and task ID as hidden fields;
        // printHidden skips null values, so a new task sends no taskID.
        if (editing) {
            out.print("Subject: ");
            printInput("text", "subject", task.getSubject(), "maxLen='98'");
            printHidden("Save", "1");
            printHidden("patientID", task.getPatientID());
            printHidden(TASK_ID, taskID);
        } else {
            out.printAsHTML(task.getSubject());
        }
        // due date
        out.print("</b></td>      <td align='right'>Due: ");
        // The edit field gets the compact yyyyMMdd form, while the read-only view shows "none",
        // "Now" or a locale date.
        if (editing) {
            printInput("text", "due", formatDueDateField(task.getDueDate()),
                    "customType='absdate'");
        } else {
            out.printAsHTML(formatDueDate(task.getDueDate()));
        }
        out.print("</td>    </tr>" + "  </table>  "
                + "<div id='task" + id + "'");
        if (!editing) {
            out.print(" class='displaynone'");
        }
        out.print(">    <div class='resultbody'>" +
                "<p style='margin-left: 10; margin-top: 0'>");
        // If there is a priority, display it...
        String priority = task.getPriority();
        // While editing, the select is always written, even when there is no priority; the
        // read-only view shows the line only when a priority exists.
        if (editing) {
            out.print("Priority: ");
            printPrioritySelect(priority);
            out.print("<br>");
        } else if (priority != null) {
            out.print("Priority: ");
            out.printAsHTML(priority);
            out.print("<br>");
        }
        Object creatingUserID = task.getCreatingUserID();
        // The map is keyed by the creator ID, with the ID as its starting value. After the name
        // DAO's get call, the entry is read back as the name and is printed only if it is
        // non-empty. A failed lookup is logged and the rest of the task still renders.
        if (creatingUserID != null) {
            try {
                String clinicianID = creatingUserID.toString();
                HashMap m = new HashMap();
                m.put(clinicianID, clinicianID);
                taskPlugin.getNameDAO().get(m);
                String clinicianName = (String) m.get(clinicianID);
                if (clinicianName != null && clinicianName.length() > 0) {
                    out.print("Entered by: ");
                    out.printAsHTML(clinicianName);
                }
            } catch (TaskDataAccessException e) {
                getLogger().error("Unable to retrieve clinician name", e);
            }
        }

        // These hidden fields are written only while editing with a linked item ID, so that saving
        // the form carries the new link.
        if (editing && linkedItemID != null) {
            // this is "extra" - we are actually linking an item to the task
            // it is not part of the standard output
            printHidden(LINKED_ITEM_ID, linkedItemID);
            printHidden(LINKED_ITEM_TYPE, linkedItemType);
        }
        List linkedItemList = task.getLinkedItems();
        // The linked-items section is written when the task has a link list or a linked item was
        // passed in. Editing also asks for the brief format, which collapses the items.
        if (linkedItemList != null || linkedItemID != null) {
            writeLinkedItems(linkedItemType, linkedItemID, linkedItemList,
                    patientID, editing || brief);
        }
        out.write("</div></div>");
        // The footer with its buttons and Complete checkbox is left out only for brief read-only
        // output.
        if (editing || !brief) {
            out
                    .write("  <table border=0 class='resultfooter' cellpadding=1 cellspacing=1>    <tr>      <td>&nbsp;");
            if (editing) {
                printInput("submit", "Save", "Save", "mnemonic='s'");
                out.print("&nbsp;");
                printInput("button", "Cancel", "Cancel",
                        "onclick='closeWindow()' mnemonic='c'");
                // Delete is offered only for a task that already exists and was created by the
                // current user.
                if (!newTask && task.creatingUserMatches(getCurrentUserID())) {
                    out.print("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                    printInput("button", "Delete", "Delete",
                            "onclick='confirmDelete(\"" + id
                                    + "\", true);' mnemonic='d'");
                }
            } else {
                // no save, cancel or delete when not editing. When not editing,
                // provide link to edit (not in brief format) & go to chart.
                out.write("<a href=\"");
                // The edit link opens the edit window and then refreshes this task in place; see
                // buildEditURI.
                out.write(buildEditURI(patientID, id));
                out.write("\">Edit Task</a>&nbsp;&nbsp;&nbsp;");
                // The chart link appears only when a context plugin is present.
                if (taskPlugin.getContextPlugin() != null) {
                    out.write("<a href=\"");
                    out.write(taskPlugin.getContextPlugin()
                            .getCcowHref(patientID));
                    out.write("\">Go to Chart</a>");
                }
            }
            out.write("&nbsp;&nbsp;&nbsp;</td><td align='right'>");
            // The Complete checkbox is checked whenever a completion date exists.
            boolean completed = task.getCompletionDate() != null;
            if (editing) {
                printInput("checkbox", "complete", null,
                        completed ? "checked label='Complete'"
                                : "label='Complete'");
            } else {
                // In read-only mode, changing the checkbox calls setTaskCompletion with this
                // task's id, without opening the edit form.
                String script = "onChange=\"setTaskCompletion('" + id
                        + "')\" label='Complete' ";
                printInput("checkbox", "complete", null, script
                        + (completed ? "checked" : ""));
            }
            out.print("&nbsp;</td></tr></table>");
        }
        out.print("</form></div>");
        // Closes the taskDiv wrapper that only the normal read-only view opens.
        if (!inner && !editing)
            out.print("</div>");
        out.print(TASK_END_COMMENT + id + " -->\n");
    }

    /**
     * Example: patient "A B" and task 7 give
     * scriptlet:openWindow('Display?editTaskID=7&patientID=A+B', 'Edit Task', 600, 200, true);
     * replaceInnerURL('taskDiv7', 'Display?inner&taskID=7'). The second call reloads only the
     * contents of taskDiv7 using the inner format, which does not write a second taskDiv wrapper.
     */
    protected String buildEditURI(Object patientID, String taskID) {
        patientID = urlEnc(patientID.toString());
        StringBuffer result = new StringBuffer();
        result.append("scriptlet:openWindow('Display");
        result.append("?").append(EDIT_TASK_ID).append("=").append(taskID);
        result.append("&").append(PATIENT_ID).append("=").append(patientID);
        result.append("', 'Edit Task', 600, 200, true); ");
        // Replace the contents of this task
        result.append("replaceInnerURL('taskDiv").append(taskID).append("', ");
        result.append("'Display?inner&").append(TASK_ID).append("=").append(
                taskID);
        result.append("')");
        return result.toString();
    }

    /**
     * A null date gives "none", any moment before now gives "Now", and anything else gives the
     * default-locale date.
     */
    private String formatDueDate(Date d) {
        if (d == null)
            return "none";
        if (d.getTime() < System.currentTimeMillis()) {
            return "Now";
        }
        synchronized (DATE_FORMATTER) {
            return DATE_FORMATTER.format(d);
        }
    }

    /**
     * A null date gives null, so printInput leaves out the value attribute and the field starts
     * empty.
     */
    private String formatDueDateField(Date d) {
        synchronized (DUE_DATE_FORMAT) {
            return (d == null) ? null : DUE_DATE_FORMAT.format(d);
        }
    }

    /**
     * Builds a single URL that lists every link. For example, patient P1 in brief mode with a
     * linked item of type note and ID 12 gives Display?patientID=P1&brief&showLink=note%2f%2f12,
     * where %2f%2f is the encoded form of the // separator that showLinkedItems splits on. Items
     * with a null type are skipped, and no div is written when nothing is left.
     */
    private void writeLinkedItems(String extraItemType, String extraItemID,
            List linkedItemList, Object patientID, boolean brief) {
        boolean hasItems = false;
        if (patientID != null) {
            patientID = urlEnc(patientID.toString());
        }
        StringBuffer url = new StringBuffer();
        url.append("Display?patientID=");
        url.append(patientID);
        if (brief)
            url.append("&brief");

        if (extraItemType != null && extraItemID != null) {
            hasItems = true;
            url.append("&").append(SHOW_LINK).append('=').append(
                    urlEnc(extraItemType)).append("%2f%2f").append(
                    urlEnc(extraItemID));
        }
        if (linkedItemList != null) {
            Iterator i = linkedItemList.iterator();
            while (i.hasNext()) {
                ILinkedItem linkedItem = (ILinkedItem) i.next();
                if (linkedItem.getItemType() == null) {
                    continue;
                }
                hasItems = true;
                url.append("&").append(SHOW_LINK).append('=').append(
                        urlEnc(linkedItem.getItemType())).append("%2f%2f")
                        .append(urlEnc(linkedItem.getItemID()));
            }
        }
        if (hasItems) {
            String u = url.toString();
            // linked items are loaded later from the deferred source URL
            out.print("<div deferredSrc='" + u
                    + "'><i>Retrieving linked items...</i></div>");
        }
    }

    /**
     * A null value becomes an empty string; if UTF-8 were unavailable, the raw text would be
     * returned.
     */
    private String urlEnc(String s) {
        if (s == null)
            return "";
        try {
            // Assume UTF-8 encoding
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    // note that this method does not catch runtime exceptions
    private void showLinkedItems(String[] linkedItemIDs, String patientID, 
            boolean brief) {
        for (int i = 0; i < linkedItemIDs.length; i++) {
            String fullID = linkedItemIDs[i];
            int pos = fullID.indexOf("//");
            if (pos != -1) {
                String linkedItemType = fullID.substring(0, pos);
                String linkedItemID = fullID.substring(pos + 2);
                showLinkedItem(patientID, linkedItemType, linkedItemID, brief);
            }
        }
    }

    /**
     * Show a linked item inline using the Replace scriptlet directly into the
     * Task result.
     */
    private void showLinkedItem(String patientID, String linkedItemType,
            String linkedItemID, boolean collapse) {
        // The plugin builds the item URL and the collapse flag is passed on to it. The body HTML
        // that Replace.getHTMLBody returns for that URL is written as it is, a null URL writes
        // nothing, and an IOException is only logged.
        try {
            URL u = taskPlugin.getURLForItem(linkedItemType, linkedItemID,
                    patientID, collapse);
            if (u != null) {
                String result = Replace.getHTMLBody(u);
                out.print(result);
            }
        } catch (IOException e) {
            getLogger().error(
                    "Unable to display linked item " + linkedItemID, e);
        }
    }

    /**
     * Serves as the creator of new tasks and as the user checked before the Delete button is
     * offered.
     */
    private Object getCurrentUserID() {
        // The login user ID is used as the "creating" or current user
        return taskPlugin.getCurrentUser();
    }

    private void printHidden(String name, Object value) {
        if (value != null) {
            printInput("hidden", name, value, null);
        }
    }

    /**
     * The value is HTML-escaped inside double quotes, while extra is added as raw attribute text,
     * so callers pass attributes that are already formed.
     */
    private void printInput(String type, String name, Object value, Object extra) {
        out.print("<input type='");
        out.print(type);
        out.print("' name='");
        out.print(name);
        out.print("'");
        if (value != null) {
            out.print(" value=\"");
            out.printAsHTML(value.toString());
            out.print("\"");
        }
        if (extra != null) {
            out.print(" ");
            out.print(extra); // be careful, not escaped
        }
        out.print(">");
    }

    /**
     * If the priorities cannot be read, the error is logged and no select is written at all.
     * Matching ignores case, so a stored "high" selects the "High" option.
     */
    private void printPrioritySelect(Object value) {
        // this is the code for the drop-down
        String[] priorities;
        try {
            priorities = taskPlugin.getTaskDAO().getDefinedTaskPriorities();
        } catch (TaskDataAccessException e) {
            getLogger().error("Unable to retrieve defined task priorities.", e);
            return;
        }
        out.print("<select name='");
        out.print("priority");
        out.print("'>");
        for (int i = 0; i < priorities.length; i++) {
            String p = priorities[i];
            out.print("<option value='");
            out.printAsHTML(p);
            out.print("'");
            if (value != null && p.equalsIgnoreCase(value.toString())) {
                out.print(" selected");
            }
            out.print(">");
            out.printAsHTML(p);
            out.print("</option>");
        }
        out.print("</select>");
    }
}

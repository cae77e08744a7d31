/*
 * Lets the user choose which of a patient's tasks an item should be linked to. service fetches the
 * patient's Display page relative to its own URL, cuts out each block between START_TASK and
 * END_TASK comment markers, and lists them with a link that sends Edit a Save with linkOnly set.
 * When the patient has no such tasks it redirects straight to the Display form for a new task,
 * which carries the item. getLinkToTaskURL builds the scriptlet URL that opens this servlet in a
 * window. The out field is set in printLinkOptions and read by writeHTMLHeader, so that order is
 * required.
 */
package gov.va.med.hds.task.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.task.internal.TaskEditorPlugin;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class Link implements IServlet {

    /**
     * These values match the parameter names Edit reads, which is what lets the generated Edit
     * links save a link.
     */
    final static String TASK_ID = "taskID";
    final static String PATIENT_ID = "patientID";
    final static String EDIT_TASK_ID = "editTaskID";
    final static String NEW_TASK_ID = "new";
    final static String LINKED_ITEM_ID = "linkedItemID";
    final static String LINKED_ITEM_TYPE = "linkedItemType";

    static IRuntimeContext runtime = null;
    static ILogger logger = null;
    static TaskEditorPlugin taskPlugin = null;

    /**
     * Per-instance writer that printLinkOptions sets before writeHTMLHeader uses it.
     */
    ServletWriter out;

    public void service(IServletRequest request, IServletResponse response) throws IOException {

        // Get the item type and ID to link to.
        String linkedItemType = request.getParameter(LINKED_ITEM_TYPE);
        String linkedItemID = request.getParameter(LINKED_ITEM_ID);

        // Both linked-item parameters are required; without them an error page is written before
        // any plugin lookup.
        if (linkedItemType == null || linkedItemID == null) {
            showError(response, "No linked item was specified.");
            return;
        }

        String patientID = request.getParameter(PATIENT_ID);

        init(request.getRuntimeContext());

        // false means there are no tasks to offer, so the request goes directly to the new-task
        // form instead of a one-choice list.
        if (!printLinkOptions(request, response, patientID, linkedItemType, linkedItemID)) {
            response.performInternalRedirect(getLinkToNewTaskURI(patientID, linkedItemType, linkedItemID));
        }
    }

    /**
     * Returns false without writing anything when no tasks were found, which lets service
     * redirect; otherwise writes the whole page and returns true.
     */
    private boolean printLinkOptions(IServletRequest request, IServletResponse response, String patientID, String linkedItemType, String linkedItemID) throws IOException {

        List linkableTasks = getTasks(request, patientID);
        if (linkableTasks == null || linkableTasks.size() == 0) {
            return false;
        }

        response.setContentType("text/html");
        out = response.getWriter();

        writeHTMLHeader();

        out.print("<h1>Link Item to Task</h1>");
        out.print("<p>To which task would you like to link this item?<br>&nbsp;</p>");
        out.print("<table width='100%' cellpadding=0 cellspacing=0>");
        // The new-task choice is always listed first, above the existing tasks.
        printLinkOption(out, getLinkToNewTaskURI(patientID, linkedItemType, linkedItemID), "<div class='spacebelow'>Link to new task</div>");

        for (Iterator i=linkableTasks.iterator(); i.hasNext(); ) {
            printLinkOption(out, patientID, linkedItemType, linkedItemID, (LinkableTask)i.next());
        }

        out.print("</table>");
        // The Cancel parameter sends this form to Edit's handleCancel, whose page closes the
        // window.
        out.print("<form method=get action='Edit'><input type=hidden name=Cancel value=true><input type=Submit name=Cancel value=Cancel mnemonic='c'></form>");
        out.print("</body></html>");

        return true;
    }

    private void writeHTMLHeader() {
        // Loads the Edit scriptlet among others, so task pages can call its scriptlet methods, and
        // takes one background colour from the desktop look and feel.
        out.write("<html><head>"
                + "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse'>"
                + "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Replace'>"
                + "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Alert'>"
                + "<meta name='scriptlet' content='gov.va.med.hds.task.ui.Edit'>"
                + "<link rel='stylesheet' type='text/css' href='style.css'>"
                + "<style>"
                + "     .resultbox {margin:0 10 10 10; width:100%; border-color:#708090; border-style:solid; border-width:1 } "
                + "\t    .resultheader {margin:0; width: 100%; background:" + LookAndFeelUtilities.getDeskTopAltBackgroundHexColor() + "; color:black; font:normal sans-serif;}"
                + "     .spacebelow { margin:0 10 10 10 }"
                + "     .padimg {margin: 4 0 0 10 }"
                + "</style>"
        );
        // The plugin's own header markup follows the fixed styles.
        out.write(taskPlugin.getHTMLHeaders());
        out.write("</head><body>");
    }

    /**
     * Each existing task gets an Edit link that saves with linkOnly for that task's ID.
     */
    private void printLinkOption(ServletWriter out, String patientID, String linkedItemType, String linkedItemID, LinkableTask linkableTask) {
        String linkUri = getLinkToExistingTaskURI(patientID, linkedItemType, linkedItemID, linkableTask.urlEncodedTaskID);
        printLinkOption(out, linkUri, linkableTask.html);
    }

    /**
     * Writes one table row: a radio-button image wrapped in the link, then the option's HTML.
     */
    private void printLinkOption(ServletWriter out, String linkURI, String linkHTML) {
        out.print("<tr><td valign='top' width='1%'>");
        out.print("<a href='" + linkURI + "'>");
        out.print("<img hspace='5' vspace='4' border='0' src='radioButton.png' width='12' height='12'>");
        out.print("</a></td><td>");
        out.print(linkHTML);
        out.print("</td></tr>\n");
    }

    private List getTasks(IServletRequest request, String patientID) throws IOException {

        // Requests the brief listing of all tasks for the patient from Display, resolved against
        // this request's URL.
        String subURI = "Display?" + "brief" + "&showAllForPt&" + PATIENT_ID + "=" + urlEncode(patientID);

        URL u = new URL(request.getURL(), subURI);

        URLConnection conn = u.openConnection();

        byte[] rawTaskData = StreamUtilities.convertStreamToByteArray(conn.getInputStream(), true);
        String encoding = conn.getContentEncoding();
        String taskData = null;
        // Uses the connection's reported encoding when the platform supports it and otherwise
        // decodes with the platform default.
        if (encoding != null) {
            try {
                taskData = new String(rawTaskData, encoding);
            } catch (UnsupportedEncodingException uee) {
            }
        }
        if (taskData == null) {
            taskData = new String(rawTaskData);
        }

        List result = new LinkedList();
        int beg = 0;
        int end = 0;
        
        // Each block runs from "<!--START_TASK " up to, but not including, the next "<!--END_TASK
        // ". For "<!--START_TASK 7 -->row<!--END_TASK -->" the HTML is "<!--START_TASK 7 -->row"
        // and the ID is "7", the text up to the next space.
        while ((beg = taskData.indexOf("<!--START_TASK ", beg)) != -1) {
            end = taskData.indexOf("<!--END_TASK ", beg);
            // A start marker without a matching end stops the scan, dropping that block and any
            // after it.
            if (end == -1) {
                break;
            }
            LinkableTask t = new LinkableTask();
            t.html = taskData.substring(beg, end);
            // The next search begins at the end marker, past the block just read.
            beg = end;
            int idEnd = t.html.indexOf(' ', "<!--START_TASK ".length());
            t.urlEncodedTaskID = t.html.substring("<!--START_TASK ".length(), idEnd);
            result.add(t);
        }

        return result;
    }

    /**
     * Builds the Display URL that opens a new-task form carrying the patient and the linked item,
     * with each value URL-encoded.
     */
    private String getLinkToNewTaskURI(String patientID, String linkedItemType, String linkedItemID) throws UnsupportedEncodingException {

        patientID = urlEncode(patientID);

        linkedItemType = urlEncode(linkedItemType);

        linkedItemID = urlEncode(linkedItemID);

        StringBuffer result = new StringBuffer();
        result.append("Display");
        result.append( "?" ).append(	PATIENT_ID )		.append(	"=" ).append(	patientID );
        result.append( "&" ).append(	EDIT_TASK_ID )	.append(	"=" ).append(	NEW_TASK_ID );
        result.append( "&" ).append(	LINKED_ITEM_TYPE )	.append(	"=" ).append(	linkedItemType );
        result.append( "&" ).append(	LINKED_ITEM_ID )	.append(	"=" ).append(	linkedItemID );

        return result.toString();

    }

    /**
     * UTF-8 is a charset every Java platform must support, so the raw-value fallback is not
     * normally reached.
     */
    private String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
        }
        return value;
    }

    /**
     * Produces Edit?Save&linkOnly&... so Edit only adds the linked item to the chosen task; the
     * task ID is appended as taken from the Display markup, without encoding it again.
     */
    private String getLinkToExistingTaskURI(String patientID, String linkedItemType, String linkedItemID, String urlEncodedTaskID) {

        patientID = urlEncode(patientID);

        linkedItemType = urlEncode(linkedItemType);

        linkedItemID = urlEncode(linkedItemID);

        StringBuffer result = new StringBuffer();
        result.append("Edit?");
        result.append( Edit.SAVE );
        result.append( "&" ).append(	Edit.LINK_ONLY );
        result.append( "&" ).append(	PATIENT_ID )				.append(	"=" ).append(	patientID );
        result.append( "&" ).append(	LINKED_ITEM_TYPE )	.append(	"=" ).append(	linkedItemType );
        result.append( "&" ).append(	LINKED_ITEM_ID )		.append(	"=" ).append(	linkedItemID );
        result.append( "&" ).append(	TASK_ID )					.append(	"=" ).append(	urlEncodedTaskID );

        return result.toString();
    }

    /**
     * Same one-time plugin lookup as in Edit, stored in this class's own static fields.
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

    private static ILogger getLogger() {
        if (logger == null) {
            logger = runtime.getLogger(Link.class);
        }
        return logger;
    }

    /**
     * Writes a minimal error page showing only the given message.
     */
    private void showError(IServletResponse response, String message) {
        response.setContentType("text/html");
        ServletWriter out = response.getWriter();
        out.print("<html><body><h1>Error Encountered</h1>");
        out.printAsHTML(message);
        out.print("</body></html>");
    }

    /**
    * Formats a URL that may be used to launch the task linking agent.
    */
    public static String getLinkToTaskURL(String linkedItemName, String linkedItemType, String linkedItemID, Object patientID) {
        // A null patientID becomes an empty patientID parameter.
        StringBuffer result = new StringBuffer();
        String patient_id = "";
        if(patientID != null)
        {
            patient_id = patientID.toString();
        }

        result.append( "scriptlet: gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window.openWindow('" );
        // The whole URL is the first single-quoted argument of openWindow, followed by the window
        // title and the size and flag arguments.
        result.append( "cdtp:///gov/va/med/hds/task/Link?" + LINKED_ITEM_TYPE + "=" ).append(	linkedItemType );

        try {
            result.append( "&" + LINKED_ITEM_ID + "=" )				.append(	URLEncoder.encode(linkedItemID, "UTF-8") );
            result.append( "&" + PATIENT_ID + "=" )	.append(	URLEncoder.encode(patient_id, "UTF-8") );
            // The name is escaped twice, but the surrounding quotes only once. For example, "A &
            // B" becomes "A &amp;amp; B".
            result.append( "','Link &quot;" ).append( dblEscapeHTMLEntities( linkedItemName ) ).append(	"&quot; to Task',0.85,0.85,true)" );
        } catch(UnsupportedEncodingException uee) { }

        return result.toString();
    }

    /**
    * Escapes the argument <code>String</code>, then escapes it again.
    */
    private static String dblEscapeHTMLEntities( String value ) {

        value = escapeHTMLEntities(value);
        // Escape the entities a second time.
        value = escapeHTMLEntities(value);
        // Then fix any control characters.
        value = fixControlChars(value);

        return value;
    }

    /**
    * Escapes the argument <code>String</code>.
    */
    private static String escapeHTMLEntities( String value ) {

        // Returning delimiters makes each special character its own token. Each character is
        // therefore replaced once per pass: "a<b" becomes "a&lt;b".
        StringTokenizer tok = new StringTokenizer(value, "<>&'\"", true);
        StringBuffer result = new StringBuffer();
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            if ("<".equals(token)) {
                result.append("&lt;");
            } else if (">".equals(token)) {
                result.append("&gt;");
            } else if ("&".equals(token)) {
                result.append("&amp;");
            } else if ("'".equals(token)) {
                result.append("&apos;");
            } else if ("\"".equals(token)) {
                result.append("&quot;");
            } else {
                result.append(token);
            }
        }

        return result.toString();
    }

    /**
    * Fixes any control chars by replacing them with spaces.
    */
    private static String fixControlChars(String value) {
        // Replaces each character from 0x00 to 0x1F, such as tab or newline, with a space, so the
        // title passed to openWindow stays on one line.
        for (char i=0; i<0x20; i++) {
            value = value.replace(i, ' ');
        }
        return value;
    }

    /**
     * One task offered for linking: the ID cut from its start marker and the HTML block shown
     * beside its link.
     */
    private class LinkableTask
    {
        String urlEncodedTaskID;
        String html;
    }
}

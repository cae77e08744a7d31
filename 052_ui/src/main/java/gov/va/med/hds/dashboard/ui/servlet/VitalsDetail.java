/*
 * Renders vitals dashboard items as HTML. service reads the id, brief and display request
 * parameters, looks up the vitals DAO once per instance, and writes a page whose body comes from
 * the inherited htmlBody. itemHeader, itemDetail and itemFooter each append their fragment to a
 * StringBuffer the caller passes in. itemDetail sorts each item's measurements with
 * sortMeasurments and uses bold to style abnormal rows.
 */
package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.dashboard.dao.IDashboardVitalsDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.DashboardVitalsItem;
import gov.va.med.hds.dashboard.itemtype.IVitalsItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Title: Vitals Detail
 * </p>
 * <p>
 * Description: Generates the HTML for the VitalsItem contained in the
 * Dashboard.
 * </p>
 */
public class VitalsDetail extends AbstractItemDetail {
    /**
     * Cached across requests once set; stays null until the first successful lookup in service.
     */
    private IDashboardVitalsDAO dao = null;

    /**
     * Using the request items, query the data access object for the vitals
     * information and then using the response print the detail information.
     */
    public void service(IServletRequest request, IServletResponse response)
	    throws IOException {
	init(request.getRuntimeContext());

	boolean brief;
	String[] ids;
	boolean display;

	ids = request.getParameterList("id");
	// Boolean.valueOf yields true only for "true", ignoring case, so a missing brief means false.
	brief = Boolean.valueOf(request.getParameter("brief")).booleanValue();
	display = true;
	// display defaults to true only when the parameter is absent; a present value such as "yes"
	// turns it off.
	if (null != request.getParameter("display")) {
	    display = Boolean.valueOf(request.getParameter("display"))
		    .booleanValue();
	}

	// If the lookup fails, the exception is rethrown as an IOException carrying its text, and dao
	// stays null, so the next request tries again.
	if (null == dao) {
	    try {
		IDashboardItemTypes items = (IDashboardItemTypes) runtime
			.getPluginInstance("gov.va.med.hds.dashboard.items");
		IItemEntry item = items.getItemType("dashboard.vitals");
		dao = (IDashboardVitalsDAO) item.getItemDAOInstance();
	    } catch (Exception e) {
		throw new IOException(e.toString());
	    }
	}

	out = response.getWriter();
	response.setContentType("text/html");

	String[] scriptlets = {
		"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
		"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window",
		"gov.va.med.hds.dashboard.ui.scriptlet.Acknowledge", };
	out.write("<html><head>");
	out.write(htmlHeader(scriptlets));
	out.write("</head><body>");
	out.write(htmlBody(ids, brief, false, dao, display));
	out.write("</body></html>");
    }

    public void itemDetail(IDashboardItem item, boolean brief, boolean autoack,
	    boolean hasPermission, StringBuffer html) {
	html.append("<table width='100%' cellspacing='0' cellpadding='0' style=\"font-family:'Courier New';\">");
	DashboardVitalsItem vitals = (DashboardVitalsItem) item;
	// data is null only when getData returns null, which gives the "No Data" row; an empty Vector
	// gives a table with no rows.
	Vector data = sortMeasurments((Vector) vitals.getData());
	if (null == data) {
	    html.append("<tr><td>&nbsp;&nbsp;No Data</td></tr>");
	} else {
	    String[] qualifiers;
	    String metric;

	    Enumeration enumeration = data.elements();
	    while (enumeration.hasMoreElements()) {
		IVitalsItem vitalsItem = (IVitalsItem) enumeration
			.nextElement();

		// Each measurement becomes one row, bolded when its abnormal marker contains '*'.
		html.append(new StringBuffer()
			.append("<tr")
			.append(bold(vitalsItem.getAbnormal()))
			.append("><td width='15%'>&nbsp;&nbsp;").toString());
		html.append(new StringBuffer()
			.append(vitalsItem.getName()).append(":</td><td width='25%'>")
			.toString());
		html.append(vitalsItem.getValue());

		// getUnits must not be null; empty units leave out the separating space.
		if (0 != vitalsItem.getUnits().length()) {
		    html.append(new StringBuffer().append("&nbsp;")
			    .append(vitalsItem.getUnits()).toString());
		}
		html.append(vitalsItem.getAbnormal());
		metric = vitalsItem.getMetricValue();
		// The metric value goes in parentheses, with the abnormal marker repeated, e.g.
		// "98.6&nbsp;F*&nbsp;(37&nbsp;C*)".
		if (null != metric && 0 != metric.length()) {
		    html.append(new StringBuffer().append("&nbsp;(")
			    .append(vitalsItem.getMetricValue())
			    .toString());
		    metric = vitalsItem.getMetricUnits();
		    if (null != metric && 0 != metric.length()) {
			html.append(new StringBuffer().append("&nbsp;")
				.append(metric).toString());
		    }
		    html.append(new StringBuffer().append(vitalsItem.getAbnormal())
			    .append(")").toString());
		}
		qualifiers = vitalsItem.getQualifiers();
		html.append("</td><td>");
		// Qualifiers are joined with ";" and no space, while SO2 follows "; ": qualifiers
		// {"Sitting","Cuff"} with SO2 "2" give "Sitting;Cuff; 2 L/Min".
		for (int i = 0; i < qualifiers.length; i++) {
		    html.append(new StringBuffer().append((0 < i) ? ";" : "")
			    .append(qualifiers[i]).toString());
		}
		if (null != vitalsItem.getSO2()) {
		    if ((qualifiers.length) > 0)
			html.append("; ");
		    html.append(new StringBuffer().append(vitalsItem.getSO2())
			    .append(" L/Min").toString());
		}
		html.append("</td></tr>");

		// BMI gets its own row, bolded when the BMI string itself contains '*'.
		if (null != vitalsItem.getBmi()) {
		    html.append(new StringBuffer().append("<tr")
			    .append(bold(vitalsItem.getBmi()))
			    .append(">").toString());
		    html.append(new StringBuffer().append("<td width='15%'>&nbsp;&nbsp;BMI:</td><td>")
			    .append(vitalsItem.getBmi()).append("</td></tr>").toString());
		    html.append("</tr>");
		}
	    }
	}
	html.append("</table>");
	// A hidden div records the autoack flag, the item type and the id "d_" plus the item ID as
	// attributes in the page.
	html.append(new StringBuffer().append("<div style='display:none' autoack='")
		.append(autoack).append("' deferredsrc='blank.html' ")
		.append("itemtype='").append("dashboard.vitals").append("' id='d_")
		.append(vitals.getID()).append("'></div>").toString());

    }

    public void itemFooter(IDashboardItem item, StringBuffer html) {
	// Any failure getting the patient, such as a failed cast, is swallowed and leaves patientID
	// null, so no links are written.
	Object patientID = null;
	try {
	    patientID = ((IDashboardPatient) item.getPatient()).getPatientId();
	} catch (Exception e) {
	    // Ignore.
	}

	html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");
	html.append("<td width='380'>&nbsp;");
	if (patientID != null) {
	    // Each link is written only when its plugin is present; with neither plugin the cell holds
	    // only a space.
	    if (taskPlugin != null) {
		html.append("<a href=\"");
		html.append(taskPlugin.getLinkToTaskURL(item.getTitle(),
			"Vital", item.getID(), patientID));
		html.append("\">Link Task</a>&nbsp;&nbsp;&nbsp;");
	    }
	    if (contextPlugin != null) {
		html.append("<a href=\"");
		html.append(contextPlugin.getCcowHref(patientID));
		html.append("\">Go to Chart</a>");
	    }
	}
	html.append("</td>");
	html.append("</tr></table>");

    }

    public void itemHeader(IDashboardItem item, boolean hideCollapser,
	    StringBuffer html) {
	String itemID;

	itemID = item.getID();

	html.append("<table class='resultheader' cellpadding='1' cellspacing='1'><tr>");
	if (!hideCollapser) {
	    html.append(new StringBuffer().append("<td valign='top' width='1%'>")
		    .append("<collapser forID='").append(itemID).append("'></td>")
		    .toString());
	}
	html.append(new StringBuffer().append("<td valign='top' align='left' style='font-weight:bold'>")
		.append(formatTitle(item)).append("</td>").toString());
	// The date is shown on the right only when it differs from the title, so it is not printed
	// twice.
	if (!item.getTitle().equals(item.getFormattedDate())) {
	    html.append(new StringBuffer().append("<td valign='top' align='right'>")
		    .append(item.getFormattedDate()).append("</td>").toString());
	}
	html.append("</tr></table>");
    }

    /**
     * Returns a style attribute with a leading space, or an empty string when item has no '*'; red
     * text is added only under the desktop look and feel. item must not be null.
     */
    private String bold(String item) {

	StringBuffer boldStyle = new StringBuffer();
	if ((-1) != item.indexOf('*')) {
	    boldStyle.append(" style='font-weight:bold;");

	    if (LookAndFeelUtilities.isLookAndFeelDesktop())
		boldStyle.append( "color:red;'" );
	    else
		boldStyle.append( "'" );
	}

	return boldStyle.toString();
    }/* end bold */

    /**
     * Copies into a new list and sorts by natural ordering, so every element must be Comparable
     * with the others; the Vector passed in is not reordered, and null is returned unchanged.
     */
    private Vector sortMeasurments(Vector measurements) {

	if (null != measurements) {
	    List measList = new ArrayList(measurements);
	    Collections.sort(measList, new Comparator() {
		public int compare(Object obj1, Object obj2) {
		    return ((Comparable) obj1).compareTo(obj2);
		}
	    });
	    return new Vector(measList);
	}

	return measurements;
    }

}

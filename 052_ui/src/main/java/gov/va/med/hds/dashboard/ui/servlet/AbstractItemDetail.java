package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.itemtype.AbstractDashboardItem;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.task.ITaskPlugin;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the pages that show dashboard items: per item a box with a header (collapser, title,
 * date), the detail (text and comments) and a footer (Link Task, Go to Chart and the item's
 * check box), then the page footer.
 */
public abstract class AbstractItemDetail implements IServlet
{
	protected IRuntimeContext runtime;

	protected ServletWriter out;

	/** The task plugin, or null when it is not installed. */
	protected ITaskPlugin taskPlugin;

	/** The CCOW plugin, or null when it is not installed. */
	protected IContextModule contextPlugin;

	/**
	 * Takes the runtime and looks up the task and CCOW plugins, which may be absent.
	 */
	public void init(IRuntimeContext runtime) throws IOException
	{
		this.runtime = runtime;
		try {
			taskPlugin = (ITaskPlugin) runtime.getPluginInstance("gov.va.med.hds.task");
		} catch (Exception e) {
			// no task plugin: no task links
		}
		try {
			contextPlugin = (IContextModule) runtime.getPluginInstance("gov.va.med.hds.cd.ccow");
		} catch (Exception e) {
			// no CCOW plugin: no chart links
		}
	}

	/**
	 * @return the head of a page: the scriptlets and the stylesheet
	 */
	public String htmlHeader(String[] scriptletClassNames)
	{
		StringBuffer html = new StringBuffer();
		for (int i = 0; i < scriptletClassNames.length; i++) {
			html.append("<meta name='scriptlet' content='").append(scriptletClassNames[i]).append("'>");
		}
		html.append("<link rel='stylesheet' type='text/css' href='dashboard.css'>");
		return html.toString();
	}

	/**
	 * @return the body of a page of the items of the ids
	 */
	public String htmlBody(String[] ids, boolean brief, boolean autoack, IDashboardItemDAO itemDAO, boolean display)
	{
		StringBuffer html = new StringBuffer();
		List items = itemDAO.getItems(Arrays.asList(null == ids ? new String[0] : ids));
		for (Iterator iter = items.iterator(); iter.hasNext(); ) {
			IDashboardItem item = (IDashboardItem) iter.next();
			html.append("<div class='resultbox'>");
			itemHeader(item, brief && display, html);
			html.append("<div " + (display ? "" : "class='displaynone'") + " id='" + item.getID() + "'>");
			itemDetail(item, brief, autoack, true, html);
			html.append("</div>");
			if (!brief) {
				itemFooter(item, html);
			}
			html.append("</div>");
		}
		if (!brief) {
			pageFooter(html);
		}
		return html.toString();
	}

	public void itemHeader(IDashboardItem item, boolean hideCollapser, StringBuffer html)
	{
		html.append("<table class='resultheader' cellpadding='1' cellspacing='1'><tr>");
		if (!hideCollapser) {
			html.append("<td valign='top' width='1%'><collapser forID='" + item.getID() + "'></td>");
		}
		html.append("<td valign='top' align='left' style='font-weight:bold' width='350'>" + formatTitle(item) + "</td>");
		html.append("<td valign='top' align='right' width='120'>" + asHTML(item.getFormattedDate()) + "</td>");
		html.append("</tr></table>");
	}

	/**
	 * Writes the item's text and comments.
	 */
	public void itemDetail(IDashboardItem item, boolean brief, boolean autoack, boolean hasPermission, StringBuffer html)
	{
		html.append("<pre>");
		if (null != item.getData()) {
			html.append(asHTML(item.getData().toString()));
		}
		if (item instanceof AbstractDashboardItem) {
			for (Iterator iter = ((AbstractDashboardItem) item).getComments().iterator(); iter.hasNext(); ) {
				html.append("\n").append(asHTML((String) iter.next()));
			}
		}
		html.append("</pre>");
	}

	/**
	 * Writes the task and chart links and the item's check box: "Acknowledge", or "Sign" for a
	 * signable item.
	 */
	public void itemFooter(IDashboardItem item, StringBuffer html)
	{
		String itemID = item.getID();
		Object patientID = null;
		if (item.getPatient() instanceof IDashboardPatient) {
			patientID = ((IDashboardPatient) item.getPatient()).getPatientId();
		}
		html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");
		html.append("<td width='380'>&nbsp;");
		if (null != patientID) {
			if (null != taskPlugin) {
				html.append("<a href=\"" + taskPlugin.getLinkToTaskURL(item.getTitle(), item.getTypeID(), itemID, patientID)
					+ "\">Link Task</a>&nbsp;&nbsp;&nbsp;");
			}
			if (null != contextPlugin) {
				html.append("<a href=\"" + contextPlugin.getCcowHref(patientID) + "\">Go to Chart</a>&nbsp;&nbsp;&nbsp;");
			}
		}
		html.append("</td>");
		boolean signable = item instanceof ISignableItem;
		if (signable && ((ISignableItem) item).isSigned()) {
			html.append("<td align='right'>Signed&nbsp;</td>");
		} else if (!signable && "complete".equalsIgnoreCase(item.getStatus())) {
			html.append("<td align='right'>Acknowledged&nbsp;</td>");
		} else {
			html.append("<td align='right'><input itemtype='" + item.getTypeID() + "' type='checkbox' id='ck_" + itemID + "' "
				+ "onChange=\"acknowledge('ck_" + itemID + "', '" + item.getTypeID() + "')\""
				+ (item.isComplete() ? " checked" : "")
				+ " label='" + (signable ? "Sign" : "Acknowledge") + "'>&nbsp;</td>");
		}
		html.append("</tr></table>");
	}

	public void pageFooter(StringBuffer html)
	{
	}

	/**
	 * @return the item's title as HTML
	 */
	public String formatTitle(IDashboardItem item)
	{
		return asHTML(item.getTitle());
	}

	/**
	 * @return the text with its HTML special characters escaped
	 */
	public String asHTML(String text)
	{
		if (null == text) {
			return "";
		}
		StringBuffer html = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ('<' == c) {
				html.append("&lt;");
			} else if ('>' == c) {
				html.append("&gt;");
			} else if ('&' == c) {
				html.append("&amp;");
			} else if ('\'' == c) {
				html.append("&#39;");
			} else if ('"' == c) {
				html.append("&quot;");
			} else {
				html.append(c);
			}
		}
		return html.toString();
	}
}

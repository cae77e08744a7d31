/*
 * Renders an HTML page listing dashboard items for one servlet request. It looks up the data
 * access object of the requested item type through the dashboard items plugin, then writes a page
 * whose head comes from htmlHeader and whose body comes from htmlBody with every id parameter.
 */
package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;

import java.io.IOException;

/**
 * Shows dashboard items of a type that has no page of its own (events, unsigned documents).
 * Parameters: type (the item type), id (each item), brief, display.
 */
public class ItemDetail extends AbstractItemDetail
{
	public void service(IServletRequest request, IServletResponse response) throws IOException
	{
		// init runs before anything else because the runtime field read in the plugin lookup below
		// is used only after it.
		init(request.getRuntimeContext());
		// Boolean.valueOf yields true only for "true" in any case, so a missing or other brief
		// value means false.
		boolean brief = Boolean.valueOf(request.getParameter("brief")).booleanValue();
		// A missing display parameter means true; a present value other than "true", e.g.
		// display=no, means false.
		boolean display = null == request.getParameter("display")
			|| Boolean.valueOf(request.getParameter("display")).booleanValue();
		IDashboardItemDAO dao;
		try {
			IDashboardItemTypes items = (IDashboardItemTypes) runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
			dao = (IDashboardItemDAO) items.getItemType(request.getParameter("type")).getItemDAOInstance();
		} catch (Exception e) {
			// Any failure in the plugin lookup, the type lookup or the casts is rethrown as an
			// IOException carrying the exception's text, so service throws only IOException.
			throw new IOException(e.toString());
		}
		out = response.getWriter();
		response.setContentType("text/html");
		String[] scriptlets = {"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
			"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window",
			"gov.va.med.hds.dashboard.ui.scriptlet.Acknowledge"};
		out.write("<html><head>");
		out.write(htmlHeader(scriptlets));
		out.write("</head><body>");
		// Every value of the id parameter is passed as one list, so a request with id=a&id=b shows
		// both items.
		out.write(htmlBody(request.getParameterList("id"), brief, false, dao, display));
		out.write("</body></html>");
	}
}

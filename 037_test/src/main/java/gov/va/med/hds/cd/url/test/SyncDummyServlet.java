package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;

import java.io.IOException;

/**
 * Servlet that answers every request with a fixed HTML text.
 */
public class SyncDummyServlet implements IServlet {

	public void service(IServletRequest request, IServletResponse response)
			throws IOException {
		response.setContentType("text/html");
		response.getWriter().print("The quick brown fox\tjumped over\nthe lazy dogs.");
	}
}

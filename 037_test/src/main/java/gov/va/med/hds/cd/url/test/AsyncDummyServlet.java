package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;

import java.io.IOException;

/**
 * Servlet that reads the posted form data, then answers with a fixed plain text.
 */
public class AsyncDummyServlet implements IServlet {

	public void service(IServletRequest request, IServletResponse response)
			throws IOException {
		request.parsePostedFormData();
		response.setContentType("text/plain");
		response.getWriter().print("The quick brown fox asynchronously jumped over the lazy dogs.");
	}
}

package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;

import java.io.IOException;

/**
 * Servlet that answers with the posted parameter "echo", in the content type
 * given by the posted parameter "contentType".
 */
public class AsyncEchoServlet implements IServlet {

	public void service(IServletRequest request, IServletResponse response)
			throws IOException {
		request.parsePostedFormData();
		response.setContentType(request.getParameter("contentType"));
		response.getWriter().print(request.getParameter("echo"));
	}
}

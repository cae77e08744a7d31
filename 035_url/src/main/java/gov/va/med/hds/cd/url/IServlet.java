/*
 * Declares the single callback an application servlet implements to handle requests.
 */
package gov.va.med.hds.cd.url;

import java.io.IOException;

/**
 * Application servlet interface.
 * 
 *
 */
public interface IServlet {
	
	/**
	 * Replies through the response facade; I/O failures propagate as IOException.
	 */
	public void service(IServletRequest request, IServletResponse response) 
			throws IOException;

}

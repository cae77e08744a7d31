package gov.va.med.hds.cd.url;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Response facade to be provided to the application servlet.
 * 
 *
 */
public interface IServletResponse {
	
	/**
	 * Set the content type that will be returned to the client application.
	 * 
	 * @param returnType a MIME type
	 * @throws IllegalStateException if called after getOutputStream() or 
	 * getWriter() have been called
	 */
	public void setContentType(String returnType) throws IllegalStateException;
	
	/**
	 * Set an HTTP header.
	 * 
	 * @param header the name of the HTTP header
	 * @param value the HTTP header value
	 * @throws IllegalStateException if the headers have already been sent
	 */
	public void setHeader(String header, String value) throws IllegalStateException;
	
	/**
	 * Get the writer for sending the response in character format.
	 * 
	 * @return a writer
	 */
	public ServletWriter getWriter();
	
	/**
	 * Get the output stream for sending the response in binary format.
	 * 
	 * @return an output stream
	 */
	public OutputStream getOutputStream();
	
	/**
	 * Redirect the response to a page internal to the JVM.  This method may 
	 * only be called before content is written to the servlet response, and
	 * should be the last operation performed by the servlet.  If the redirect
	 * URL is malformed, then an exception is thrown.
	 * 
	 * @param redirectURL is a fully-qualified URL
	 * @throws IllegalStateException if the headers have already been sent
	 * @throws IOException if the redirect URL is malformed
	 */
	public void performInternalRedirect(String redirectURL) 
						throws IllegalStateException, IOException;
}

package gov.va.med.hds.cd.url;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Interface to the content provider composite UI application.
 * 
 *
 */
public interface IContentProvider {
	
	/**
	 * Initialize the content provider with the runtime context.
	 * 
	 * @param context the runtime context
	 * @throws IOException if there is an error
	 */
	public void init(IRuntimeContext context) throws IOException;
	
	/**
	 * Create a content as defined by the content provider.
	 * 
	 * @param context the runtime context
	 * @param request URL as obtained from the connection
	 * @param mimeType a MIME type
	 * @return URLConnection
	 * @throws IOException if there is an error
	 */
	public URLConnection connect(IRuntimeContext context, URL request, String mimeType) 
							throws IOException;

}

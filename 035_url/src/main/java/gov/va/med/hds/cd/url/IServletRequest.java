package gov.va.med.hds.cd.url;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Request facade to be provided to the application servlet.
 * 
 *
 */
public interface IServletRequest {
	
	/**
	 * Get the runtime context.
	 * 
	 * @return IRuntimeContext
	 */
	public IRuntimeContext getRuntimeContext();

	/**
	 * Get the URL by which this servlet was invoked.
	 * 
	 * @return URL
	 */
	public URL getURL();
	
	/**
	 * Get the application servlet ID for this request.
	 * 
	 * @return a string
	 */
	public String getID();
	
	/**
	 * Get the parameters provided to this servlet via a map.  The map is keyed by 
	 * parameter name, while the value is a list of strings containing one or more 
	 * values associated with that parameter.
	 * 
	 * @return a map
	 */
	public Map getParameters();
	
	/**
	 * Get the parameter specified by the key.
	 * 
	 * @param key a string
	 * @return a string
	 */
	public String getParameter(String key);
	
	/**
	 * Get the parameter list specified by the key.
	 * 
	 * @param key a string
	 * @return a string list
	 */
	public String[] getParameterList(String key);
	
	/**
	 * Get an input stream that can be read for content that was posted to the composite.
	 * 
	 * @return an input stream
	 * @throws IOException if there is an error
	 */
	public InputStream getInputStream() throws IOException;
	
	/**
	 * Read FORM-encoded data from a POST. The result will be placed in the request
	 * parameters.  The result is only accessible locally through the request
	 * parameters, thus something like the request stream is not implied.
	 * 
	 * @throws IOException if there is an error
	 */
	public void parsePostedFormData() throws IOException;
}

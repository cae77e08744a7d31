/*
 * Holds what a servlet sees of one request: the runtime, URL, id, extra path, a parameter map and
 * an optional body stream. The connection builds it from the query parameters. For output-enabled
 * connections it also supplies the read end of a pipe through setInputStream. parsePostedFormData
 * then reads that body and merges its form fields into the parameters.
 */
package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.util.io.HTMLUtil;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CDServletRequest implements IServletRequest {
  private IRuntimeContext runtimeContext;
  private URL url;
  private String id;
  private String extraPath;
  private Map parameters;
  private InputStream requestBody;

  public CDServletRequest(
    IRuntimeContext runtimeContext,
    URL url,
    String id,
    String extraPath,
    Map parameters
  ) {
    this.runtimeContext = runtimeContext;
    this.url = url;
    this.id = id;
    this.extraPath = extraPath;
    // A null map becomes the shared immutable empty map, so the getters never dereference null.
    this.parameters =
      parameters == null ? Collections.EMPTY_MAP : parameters;
    this.requestBody = null;
  }

  /**
   * @see gov.va.med.hds.cd.url.IServletRequest#getRuntimeContext()
   */
  public IRuntimeContext getRuntimeContext() {
    return runtimeContext;
  }

  /**
   * @see gov.va.med.hds.cd.url.IServletRequest#getURL()
   */
  public URL getURL() {
    return url;
  }

  /**
   * @see gov.va.med.hds.cd.url.IServletRequest#getID()
   */
  public String getID() {
    return id;
  }

  /**
   * @see gov.va.med.hds.cd.url.IServletRequest#getExtraPath()
   */
  public String getExtraPath() {
    return extraPath;
  }
  
  /**
   * @see gov.va.med.hds.cd.url.IServletRequest#getParameters()
   */
  public Map getParameters() {
    return parameters;
  }

  /**
   * @see gov.va.med.hds.cd.url.IServletRequest#getParameter(String)
   */
  public String getParameter(String name) {
    return (String) parameters.get(name);
  }

  /**
   * @see gov.va.med.hds.cd.url.IServletRequest#getParameterList(String)
   */
  public String[] getParameterList(String name) {
    String[] result;
    
    // List values live under the name with "[]" appended and must be String arrays, while
    // getParameter casts to String. A missing list yields the shared empty array, not null.
    result = (String[]) parameters.get(name + "[]");
    return result == null ? EMPTY_STRING_ARRAY : result;
  }

  private static final String[] EMPTY_STRING_ARRAY = new String[0];
  
  /**
   * @see gov.va.med.hds.cd.url.IServletRequest#getInputStream()
   */
  public InputStream getInputStream() throws IOException {
    return requestBody;
  }
  
  /**
   * Only the connection sets the body; it stays null without doOutput, and parsePostedFormData
   * then returns at once.
   */
  void setInputStream(InputStream requestBody) {
    this.requestBody = requestBody;
  }

  /**
   * @see gov.va.med.hds.cd.url.IServletRequest#parsePostedFormData()
   */
  public void parsePostedFormData() throws IOException {
    InputStream inputStream;
    String data;
    Map newParams;
    
    inputStream = getInputStream();
    if (inputStream == null) {
      return;
    }
    
    // Reads to end of stream, which for the pipe comes only when the client closes its end, as
    // CDServletURLConnection.getInputStream does. The bytes are decoded with the platform default
    // charset.
    data = new String(StreamUtilities.convertStreamToByteArray(inputStream));
    newParams = new HashMap(parameters);
    // Posted fields override query fields of the same name: query a=1 with body a=2 leaves a=2.
    newParams.putAll(HTMLUtil.parseQueryParameters(data));
    parameters = Collections.unmodifiableMap(newParams);
  }
}

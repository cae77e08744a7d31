package gov.va.med.hds.util.io;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Miscellaneous static utility functions related to HTML/XML.
 **/

public class HTMLUtil {

  /**
   * This method url-encodes (URLEncoder) a String value using the UTF-8
   * character encoding.
   **/
  public static final String urlEncode(String s) {
    try {
        // Every Java platform supports UTF-8, so the null return is not expected.
        return URLEncoder.encode(s, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  /**
   * This method url-decodes (URLDecoder) a String value using the UTF-8
   * character encoding. Throws IOException on invalid input.
   **/
  public static final String urlDecode(String s)
  throws IOException {
    try {
        return URLDecoder.decode(s, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      return null;
    }
    catch (IllegalArgumentException iae) {
      // Malformed escapes such as a lone '%' raise IllegalArgumentException. It is rethrown as
      // IOException naming the input.
      throw new IOException("Not a valid url-encoded string: '"
        + s + "'");
    }
  }

  /**
   * Parses a query parameter string; returns a Map of entries.
   * <br>Each key is a parameter name. Duplicate parameter names may
   * exist; a parameter name map to a String will always be the first
   * value assigned for that name. If a value String array is needed,
   * the name of the key appended with "[]" will map to a String[] in
   * the order assigned.
   **/
  public static Map parseQueryParameters(String query)
  throws IOException {
    // Collections.EMPTY_MAP is immutable, so callers cannot add to the result in this case.
    if (query == null || query.length() == 0)
      return Collections.EMPTY_MAP;

    Map parameters = new HashMap();  // Map {String,String}
    Map lists      = new HashMap();  // Map {String,List{String}}

    // StringTokenizer returns no empty tokens, so "a=1&&b=2" yields two parameters.
    StringTokenizer params = new StringTokenizer(query, "&");
    while (params.hasMoreTokens()) {
      String param     = params.nextToken();
      int    equalsPos = param.indexOf('=');
      // A parameter beginning with '=' has no name and is skipped.
      if (equalsPos == 0 || param.length() == 0)  continue;
      try {
        String name, val;
        if (equalsPos == - 1) {
          // A name without '=' is a flag with the value "true", e.g. "debug".
          name = urlDecode(param);
          val  = "true";
        }
        else {
          name = urlDecode(param.substring(0, equalsPos));
          val  = urlDecode(param.substring(equalsPos + 1));
        }
        // The plain key keeps the first value, and the list collects every value in order.
        if (!parameters.containsKey(name))
          parameters.put(name, val);
        List values = (List) lists.get(name);
        if (values == null)
          lists.put(name, values = new LinkedList());
        values.add(val);
      }
      catch (IOException ioe) {
        // Rethrown as is, so urlDecode's message is kept instead of the generic one below.
        throw ioe;
      }
      catch (Exception e) {
        throw new IOException("Invalid query parameter string '"
          + query + "'");
      }
    } // while
    Iterator entries     = lists.entrySet().iterator();
    // The empty array only supplies the element type. toArray allocates a new String[] for each
    // list, since every list has at least one value.
    String[] stringArray = new String[0];
    while (entries.hasNext()) {
      Map.Entry entry = (Map.Entry) entries.next();
      String name   = (String) entry.getKey();
      // Every name also gets a "[]" key, so "a=1&a=2" maps "a" to "1" and "a[]" to {"1", "2"}.
      parameters.put(name + "[]",
        ((List) entry.getValue()).toArray(stringArray));
    }
    return parameters;

  } // parseQueryParameters

  /**
   * This method provides for escaping XML entities
   *
   **/

  private final static String XML_CHARS = "'<>&\"";
  /**
   * HTML escaping leaves out the apostrophe, which is the first character of XML_CHARS.
   */
  private final static String HTML_CHARS = XML_CHARS.substring(1);

  public static String escapeEntities(String value, boolean xml) {
    String delim = xml ? XML_CHARS : HTML_CHARS;

    // With returnDelims set, each special character comes back as its own one-character token.
    // Other text passes through as runs.
    StringTokenizer tok = new StringTokenizer(value, delim, true);
    StringBuffer    result = new StringBuffer();

    while (tok.hasMoreTokens()) {
      String token = tok.nextToken();
      if ("<".equals(token))
        result.append("&lt;");
      else if (">".equals(token))
        result.append("&gt;");
      else if ("&".equals(token))
        result.append("&amp;");
      else if ("\"".equals(token))
        result.append("&quot;");
      else if ("'".equals(token))
        result.append("&apos;");
      else
        result.append(token);
    }

    return result.toString();
  }

} // HTMLUtil

/*
 * Turns one configuration element into a linkable item type made of a type name, a MessageFormat
 * that builds a link, one or more regular expressions that recognise item IDs, and optional HTML
 * header text. The constructor checks each part and throws an Exception naming the type for any
 * missing or invalid piece, so a built object always has a name, a format and at least one
 * pattern. matchesID gates getURL, which fills the format with the encoded item ID, the encoded
 * patient ID and a 0 or 1 collapse flag.
 */
package gov.va.med.hds.task.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class LinkableItemType {
    static final String TYPE_ATTRIBUTE_NAME = "typeName";
    static final String URL_FORMAT_NAME = "urlFormat";
    static final String ID_REGEXP_NAME = "idRegexp";
    static final String HEADER_CONTENT_NAME = "htmlHeaderContent";
    static final String VALUE_NAME = "value";

    /**
     * Passed as argument {2} of the URL format, so a collapse flag prints as 1 or 0 rather than
     * true or false.
     */
    private static final Integer FALSE = new Integer(0);
    private static final Integer TRUE = new Integer(1);

    String type;
    MessageFormat urlFormat;
    Pattern [] idRegexps;
    String htmlHeaderContent;
    
    public LinkableItemType(IConfigurationElement ce) throws Exception {
        // The type of the item
        type = ce.getAttribute(TYPE_ATTRIBUTE_NAME);
        // The type is read and checked first because every later error message, including those
        // from parseIDRegexp, quotes it.
        if (type == null || type.length() == 0) {
            throw new Exception("Missing linkable item type" +
                " in extension for plugin '" + 
                ce.getDeclaringExtension().getUniqueIdentifier() + "'.");
        }
        
        String format = ce.getAttribute(URL_FORMAT_NAME);
        if (format == null || format.length() == 0) {
            throw new Exception("The " + URL_FORMAT_NAME +
                " for linkable item type '" + type + "' is missing.");
        }
        try {
            urlFormat = new MessageFormat(format);
        } catch (IllegalArgumentException e) {
            throw new Exception("The " + URL_FORMAT_NAME + " '" + format +
                "' for linkable item type '" + type + "' is not valid.");
        }

        // Parse the regular expressions that identify items of this type
        IConfigurationElement [] children = 
            ce.getChildren(ID_REGEXP_NAME);
        if (children == null || children.length == 0) {
            throw new Exception("Missing " + ID_REGEXP_NAME + " for " +
                "linkable item type '" + type + "'.");
        }
        // Each idRegexp child becomes one pattern, in configuration order, and the first bad child
        // aborts the whole constructor.
        idRegexps = new Pattern[children.length];
        for (int i = 0; i < children.length; i++) { 
            idRegexps[i] = parseIDRegexp(children[i]);
        }

        // Determine what, if any, will be used for the html header content
        htmlHeaderContent = "";
        // Header content is optional: with no such children it stays the empty string, otherwise
        // the children's values are joined with nothing between them.
        children = ce.getChildren(HEADER_CONTENT_NAME);
        if (children != null) {
            for (int i = 0; i < children.length; i++) { 
                htmlHeaderContent += children[i].getValue();
            }
        }
    }
    
    private Pattern parseIDRegexp(IConfigurationElement ce) throws Exception {
        // Parse the value attribute of the idRegexp
        String regex = ce.getAttribute(VALUE_NAME); 
        if (regex == null || regex.length() == 0) {
            throw new Exception("Missing " + ID_REGEXP_NAME + " for " +
                "linkable item type '" + type + "'.");
        }

        try {
            return Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            throw new Exception("The " + ID_REGEXP_NAME + " '" + regex +
                "' for linkable item type '" + type + "' is not valid.");
        }
    }

    public String getType() {
        return type;
    }

    public String getHtmlHeaderContent() {
        return htmlHeaderContent;
    }
    
    /**
     * A pattern must match the whole ID, not just part of it: with the pattern \d+, the ID 123
     * matches but x123 does not.
     */
    public boolean matchesID(String id) {
        for (int i = 0; i < idRegexps.length; i++) {
            if (idRegexps[i].matcher(id).matches()) {
                return true;
            }
        }
        return false;
    }

    public URL getURL(String itemId, String patientID, boolean collapse) {
        if (!matchesID(itemId)) {
            return null;
        }
        try {
            Object [] args = new Object[3];
            // URLEncoder escapes each value before it enters the format, so an item ID of a b
            // becomes a+b; with the format {0}/{1}/{2}, patient 7 and collapse true, the formatted
            // text is a+b/7/1.
            args[0] = URLEncoder.encode(itemId, "UTF-8");
            args[1] = URLEncoder.encode(patientID, "UTF-8");
            args[2] = collapse ? TRUE : FALSE;
            String url = 
                urlFormat.format(args, new StringBuffer(), null).toString();
            return new URL(url);
        } catch (IOException ioe) {
            return null;
        }
    }
}

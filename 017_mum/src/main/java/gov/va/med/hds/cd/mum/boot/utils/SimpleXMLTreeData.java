/*
 * Holds a small XML tree in memory so it can be read, built and written. Loading runs a SAX
 * handler that keeps a stack of open node ids and builds the tree through createRoot, createChild,
 * setAttribute and setValue, so a loaded tree has the same shape as one built by hand. Ids are
 * handed out in creation order and stay valid until clear or createRoot empties the list. Saving
 * walks the tree depth first from the root and escapes text and attribute values on the way.
 */
package gov.va.med.hds.cd.mum.boot.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Tree data kept as a list of nodes (the node id is the index; the root is 0), read with the
 * JDK's SAX parser and written as indented XML with CRLF line ends.
 */
class SimpleXMLTreeData implements ISavableTreeData {

    private static final String LINE_END = "\r\n";

    private static class Node {
        String name;
        String value;
        /**
         * A flat list of name, value pairs in insertion order: the name sits at an even index i
         * and its value at i+1.
         */
        List attributes = new ArrayList();
        /**
         * Child ids, boxed as Integer, in the order the children were created.
         */
        List children = new ArrayList();

        Node(String name) {
            this.name = name;
        }
    }

    private List nodes = new ArrayList();

    private Node node(int id) {
        return (Node) nodes.get(id);
    }

    public int getRootID() {
        // An empty tree reports -1, the no-node id.
        return hasRoot() ? 0 : -1;
    }

    public boolean hasRoot() {
        return nodes.size() > 0;
    }

    public String getName(int node) {
        return node(node).name;
    }

    public String getValue(int node) {
        return node(node).value;
    }

    public String getAttribute(int node, String name) {
        List attributes = node(node).attributes;
        // Steps over the name slots only; setAttribute keeps names unique, so the first match is
        // the only one.
        for (int i = 0; i < attributes.size(); i += 2) {
            if (attributes.get(i).equals(name))
                return (String) attributes.get(i + 1);
        }
        return null;
    }

    public int getAttributeCount(int node) {
        // Halved because each attribute takes two slots: three pairs fill six slots and give a
        // count of 3.
        return node(node).attributes.size() / 2;
    }

    public String getAttributeName(int node, int index) {
        return (String) node(node).attributes.get(index * 2);
    }

    public int getChildCount(int node) {
        return node(node).children.size();
    }

    public int getChildID(int parent, int index) {
        return ((Integer) node(parent).children.get(index)).intValue();
    }

    public int findChildID(int parent, String name) {
        return findChildID(parent, name, -1);
    }

    public int findChildID(int parent, String name, int after) {
        // A parent out of range gives -1 rather than an exception.
        if (parent < 0 || parent >= nodes.size())
            return -1;
        List children = node(parent).children;
        int i = 0;
        if (after >= 0) {
            // The search resumes just after the given child. With children [1, 2, 3], where 1 and
            // 2 are named item, after = 1 starts at index 1 and returns 2. An id that is not a
            // child of parent makes indexOf give -1, so i is 0 and the search fails.
            i = children.indexOf(new Integer(after)) + 1;
            if (i == 0)
                return -1;
        }
        for (; i < children.size(); i++) {
            int child = ((Integer) children.get(i)).intValue();
            if (node(child).name.equals(name))
                return child;
        }
        return -1;
    }

    public void clear() {
        nodes.clear();
    }

    public int createRoot(String name) {
        // Dropping every node makes all earlier ids invalid.
        nodes.clear();
        nodes.add(new Node(name));
        return 0;
    }

    /** A parent that is not a node leaves the new node unattached. */
    public int createChild(int parent, String name) {
        int id = nodes.size();
        nodes.add(new Node(name));
        // Only an existing node can be a parent, since the ids below the new one are exactly the
        // existing nodes.
        if (parent >= 0 && parent < id)
            node(parent).children.add(new Integer(id));
        return id;
    }

    public void setAttribute(int node, String name, String value) {
        List attributes = node(node).attributes;
        for (int i = 0; i < attributes.size(); i += 2) {
            // Replacing in place keeps the attribute at its first position, which save writes in
            // order.
            if (attributes.get(i).equals(name)) {
                attributes.set(i + 1, value);
                return;
            }
        }
        attributes.add(name);
        attributes.add(value);
    }

    public void setValue(int node, String value) {
        node(node).value = value;
    }

    public void load(URL url) throws TreeDataException, FileNotFoundException {
        try {
            InputStream in = url.openStream();
            try {
                load(in);
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            // A missing file passes through unchanged so callers can tell it from a read failure,
            // which becomes a TreeDataException.
            throw e;
        } catch (IOException e) {
            throw new TreeDataException(e.getMessage(), e);
        }
    }

    public void load(InputStream in) throws TreeDataException, IOException {
        // The old tree is dropped, so the handler's createRoot starts again at id 0.
        clear();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new Handler());
        } catch (SAXException e) {
            // Malformed XML leaves no partial tree behind.
            clear();
            throw new TreeDataException(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new TreeDataException(e.getMessage(), e);
        }
        if (!hasRoot())
            throw new TreeDataException("No root element");
    }

    private class Handler extends DefaultHandler {
        /**
         * Stack of the ids of elements not yet closed; the last one is the current parent.
         */
        private List open = new ArrayList();
        /**
         * Text seen since the last start or end tag.
         */
        private StringBuffer text = new StringBuffer();

        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            if (!open.isEmpty()) {
                int parent = ((Integer) open.get(open.size() - 1)).intValue();
                String value = text.toString().trim();
                // Text read before a child starts goes to the parent, but only its first non-blank
                // run is kept. For <a>x<b/>y</a>, a gets "x" here, and the later "y" is dropped at
                // endElement.
                if (value.length() > 0 && node(parent).value == null)
                    setValue(parent, value);
            }
            int id = open.isEmpty() ? createRoot(qName)
                    : createChild(((Integer) open.get(open.size() - 1)).intValue(), qName);
            for (int i = 0; i < attributes.getLength(); i++)
                setAttribute(id, attributes.getQName(i), attributes.getValue(i));
            open.add(new Integer(id));
            // Cleared at every tag so that no text is counted for two elements.
            text.setLength(0);
        }

        public void endElement(String uri, String localName, String qName) {
            int id = ((Integer) open.remove(open.size() - 1)).intValue();
            String value = text.toString().trim();
            if (value.length() > 0 && node(id).value == null)
                setValue(id, value);
            text.setLength(0);
        }

        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }
    }

    public void save(File file) throws IOException, TreeDataException {
        // Missing parent directories are made first so the file can be created.
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        // Written as UTF-8 to match the declaration that save(Writer) emits.
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try {
            save(writer);
        } finally {
            writer.close();
        }
    }

    public void save(Writer writer) throws IOException, TreeDataException {
        if (!hasRoot())
            throw new TreeDataException("No root element");
        // No line end follows the declaration, because each element writes its own leading CRLF
        // and indent.
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        write(writer, 0, "");
        writer.flush();
    }

    private void write(Writer writer, int id, String indent) throws IOException {
        Node node = node(id);
        writer.write(LINE_END + indent + "<" + node.name);
        for (int i = 0; i < node.attributes.size(); i += 2) {
            writer.write(" " + node.attributes.get(i) + "=\"" + escape((String) node.attributes.get(i + 1), true) + "\"");
        }
        // An element with neither children nor text closes itself, as in <a x="1"/>.
        if (node.children.isEmpty() && node.value == null) {
            writer.write("/>");
            return;
        }
        writer.write(">");
        if (node.children.isEmpty()) {
            // An element with text only stays on one line: <a>text</a>.
            writer.write(escape(node.value, false) + "</" + node.name + ">");
            return;
        }
        // With children, the text goes on its own line one step deeper, ahead of them; each level
        // adds two spaces.
        if (node.value != null)
            writer.write(LINE_END + indent + "  " + escape(node.value, false));
        for (int i = 0; i < node.children.size(); i++)
            write(writer, ((Integer) node.children.get(i)).intValue(), indent + "  ");
        writer.write(LINE_END + indent + "</" + node.name + ">");
    }

    private static String escape(String text, boolean attribute) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // &, < and > are escaped everywhere, quotes only in attribute values: a"b<c becomes
            // a&quot;b&lt;c in an attribute but a"b&lt;c in text.
            if (c == '&')
                buffer.append("&amp;");
            else if (c == '<')
                buffer.append("&lt;");
            else if (c == '>')
                buffer.append("&gt;");
            else if (c == '"' && attribute)
                buffer.append("&quot;");
            else if (c == '\'' && attribute)
                buffer.append("&apos;");
            else
                buffer.append(c);
        }
        return buffer.toString();
    }
}

package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Copies a settings element into a tree, giving each element marked setting="name" the user's
 * value of that name and each element marked clparam="a,b" the value of a command line argument
 * -a=value (later arguments win, names ignore case); a value given so replaces the element's
 * content. An attribute x takes its value the same way from x-setting and x-clparam. The command
 * line comes before the user's values.
 */
class SettingsTree {

	private Map userValues;
	private String[] args;

	/**
	 * @param userValues setting name to value, or null
	 * @param args the command line, or null
	 */
	SettingsTree(Map userValues, String[] args) {
		this.userValues = userValues;
		this.args = args;
	}

	static Element parse(InputStream in) throws Exception {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} finally {
			in.close();
		}
	}

	/**
	 * @return a new tree of the element, or a bare "settings" root for null
	 */
	ISavableTreeData copy(Element element) throws TreeDataException {
		ISavableTreeData out = TreeDataFactory.newSimpleXMLTreeData();
		if (element == null) {
			out.createRoot("settings");
		} else {
			copy(element, out, -1);
		}
		return out;
	}

	private void copy(Element e, ISavableTreeData out, int parent) {
		int node = parent < 0 ? out.createRoot(e.getTagName()) : out.createChild(parent, e.getTagName());
		NamedNodeMap attributes = e.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = attributes.item(i).getNodeName();
			String value = override(e.getAttribute(name + "-clparam"), e.getAttribute(name + "-setting"));
			out.setAttribute(node, name, value != null ? value : attributes.item(i).getNodeValue());
		}
		String value = override(e.getAttribute("clparam"), e.getAttribute("setting"));
		if (value != null) {
			out.setValue(node, value);
			return;
		}
		StringBuffer text = new StringBuffer();
		for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				copy((Element) child, out, node);
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		if (text.toString().trim().length() > 0) {
			out.setValue(node, text.toString().trim());
		}
	}

	private String override(String clparams, String setting) {
		String value = null;
		if (clparams.length() > 0 && args != null) {
			String names = "," + clparams.toLowerCase().replaceAll("\\s", "") + ",";
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				int eq = arg == null ? -1 : arg.indexOf('=');
				if (arg != null && arg.startsWith("-") && eq > 1
					&& names.indexOf("," + arg.substring(1, eq).toLowerCase() + ",") >= 0) {
					value = arg.substring(eq + 1);
				}
			}
		}
		if (value == null && setting.length() > 0 && userValues != null) {
			value = (String) userValues.get(setting);
		}
		return value;
	}
}

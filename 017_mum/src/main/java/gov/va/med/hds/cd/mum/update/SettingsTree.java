package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;

import java.util.Map;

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

	/**
	 * @return a new tree of the node, or a bare "settings" root for a node below 0
	 */
	ISavableTreeData copy(ITreeData from, int node) throws TreeDataException {
		ISavableTreeData out = TreeDataFactory.newSimpleXMLTreeData();
		if (node < 0) {
			out.createRoot("settings");
		} else {
			copy(from, node, out, -1);
		}
		return out;
	}

	private void copy(ITreeData from, int node, ISavableTreeData out, int parent) {
		String name = from.getName(node);
		int copy = parent < 0 ? out.createRoot(name) : out.createChild(parent, name);
		for (int i = 0; i < from.getAttributeCount(node); i++) {
			String attribute = from.getAttributeName(node, i);
			String value = override(from.getAttribute(node, attribute + "-clparam"),
				from.getAttribute(node, attribute + "-setting"));
			out.setAttribute(copy, attribute, value != null ? value : from.getAttribute(node, attribute));
		}
		String value = override(from.getAttribute(node, "clparam"), from.getAttribute(node, "setting"));
		if (value != null) {
			out.setValue(copy, value);
			return;
		}
		if (from.getValue(node) != null) {
			out.setValue(copy, from.getValue(node));
		}
		for (int i = 0; i < from.getChildCount(node); i++) {
			copy(from, from.getChildID(node, i), out, copy);
		}
	}

	private String override(String clparams, String setting) {
		String value = null;
		if (clparams != null && clparams.length() > 0 && args != null) {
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
		if (value == null && setting != null && setting.length() > 0 && userValues != null) {
			value = (String) userValues.get(setting);
		}
		return value;
	}
}

/*
 * Stand-in for the M server (a host that can't be had here): its parameter service, the
 * configuration calls of the configuration plugins (gov.va.med.hds.cd.config.core). The
 * parameters, categories and values come from mserver/config.xml; what the program puts or
 * changes is kept for the run.
 */
package mserver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Loads /mserver/config.xml once, on the first call, into static maps that every instance shares;
 * each call runs under the class lock, and category and parameter changes alter only those maps.
 * Each procedure name is dispatched to a handler that replies "0^..." on success or "1^" plus a
 * message on refusal, and an unknown name throws IllegalArgumentException. The two configuration
 * reads build XML from a plugin's top-level categories, recursing into subcategories. A
 * parameter's value comes from the first entity kind in its precedence order that has a stored
 * value, where USER counts only the caller's duz; failing that, the default is used.
 */
public class ConfigProcedures implements IRemoteProcedures {

	private static final String GET_CONFIGURATION = "GET CONFIGURATION";
	private static final String GET_MUTABLE_CONFIGURATION = "GET MUTABLE CONFIGURATION";
	private static final String GET_DEFINITIONS = "XHD GET PARAMETER DEFINITIONS";
	private static final String INSERT_CATEGORY = "XHD INSERT PARAMETER CATEGORY";
	private static final String ADD_TO_CATEGORY = "XHD ADD PARAMETER TO CATEGORY";
	private static final String REMOVE_FROM_CATEGORY = "XHD REMOVE PARAM FROM CAT";
	private static final String UPDATE_CATEGORY = "XHD UPDATE PARAMETER CATEGORY";
	private static final String DELETE_CATEGORY = "XHD DELETE PARAMETER CATEGORY";
	private static final String REMOVE_CATEGORY = "XHD REMOVE PARAMETER CATEGORY";
	private static final String PUT_PARAMETER = "XHD PUT PARAMETER";

	/** entity kind name (USER, PACKAGE ...) to its global root, e.g. ";VA(200," */
	private static Map entityKinds;
	/** definitions by full name (so in name order) */
	private static TreeMap definitions;
	/** categories by id */
	private static TreeMap categories;
	/** "definition id^entity^instance" to the value */
	private static Map values;

	public String[] getNames() {
		return new String[] { GET_CONFIGURATION, GET_MUTABLE_CONFIGURATION, GET_DEFINITIONS,
			INSERT_CATEGORY, ADD_TO_CATEGORY, REMOVE_FROM_CATEGORY, UPDATE_CATEGORY, DELETE_CATEGORY,
			REMOVE_CATEGORY, PUT_PARAMETER };
	}

	public String call(String name, List params, String duz) throws Exception {
		synchronized (ConfigProcedures.class) {
			load();
			if (GET_CONFIGURATION.equals(name) || GET_MUTABLE_CONFIGURATION.equals(name)) {
				return configuration((String) params.get(0), duz, GET_MUTABLE_CONFIGURATION.equals(name));
			} else if (GET_DEFINITIONS.equals(name)) {
				return definitions((String) params.get(0), Integer.parseInt((String) params.get(1)),
					Integer.parseInt((String) params.get(2)));
			} else if (INSERT_CATEGORY.equals(name)) {
				return insertCategory((Map) params.get(0));
			} else if (ADD_TO_CATEGORY.equals(name)) {
				Category category = category((String) ((Map) params.get(0)).get("IEN"));
				if (category == null) {
					return "1^No such parameter category";
				}
				List ids = parameterIds((Map) params.get(0));
				for (int i = 0; i < ids.size(); i++) {
					if (!category.parameters.contains(ids.get(i))) {
						category.parameters.add(ids.get(i));
					}
				}
				return "0^Parameter added";
			} else if (REMOVE_FROM_CATEGORY.equals(name)) {
				Category category = category((String) params.get(1));
				if (category == null || !category.parameters.remove(new Long((String) params.get(0)))) {
					return "1^The parameter is not in that category";
				}
				return "0^Parameter removed";
			} else if (UPDATE_CATEGORY.equals(name)) {
				Map fields = (Map) params.get(0);
				Category category = category((String) fields.get("IEN"));
				if (category == null) {
					return "1^No such parameter category";
				}
				String error = setFields(category, fields);
				if (error != null) {
					return "1^" + error;
				}
				category.parameters = parameterIds(fields);
				return "0^Category updated";
			} else if (DELETE_CATEGORY.equals(name)) {
				Category category = category((String) params.get(0));
				if (category == null) {
					return "1^No such parameter category";
				}
				delete(category, "1".equals(params.get(1)));
				return "0^0";
			} else if (REMOVE_CATEGORY.equals(name)) {
				Category category = category((String) params.get(0));
				if (category == null || category.parentId != Long.parseLong((String) params.get(1))) {
					return "1^The category is not under that parent";
				}
				delete(category, true);
				return "0^0";
			} else if (PUT_PARAMETER.equals(name)) {
				return putParameter((String) params.get(0), (List) params.get(1), duz);
			}
			throw new IllegalArgumentException(name);
		}
	}

	private String configuration(String pluginId, String duz, boolean mutable) {
		Document doc = DocumentHelper.createDocument();
		Element tree = doc.addElement("getConfigurationCallResult").addElement("configTree");
		for (Iterator it = categories.values().iterator(); it.hasNext();) {
			Category category = (Category) it.next();
			if (category.parentId == 0 && pluginId.equals(category.pluginId)) {
				addCategory(tree, "pluginParameterCategory", category, duz, mutable);
			}
		}
		return doc.getRootElement().asXML();
	}

	private void addCategory(Element parent, String element, Category category, String duz, boolean mutable) {
		Element e = categoryElement(parent.addElement(element), category.id, category.fullName,
			category.pluginId, category.name, category.parentId, category.packageRoot, category.pageId);
		Element parameters = e.addElement("parameters");
		for (int i = 0; i < category.parameters.size(); i++) {
			addParameter(parameters, definition((Long) category.parameters.get(i)), duz);
		}
		Element children = e.addElement("children");
		for (Iterator it = categories.values().iterator(); it.hasNext();) {
			Category child = (Category) it.next();
			if (child.parentId == category.id) {
				addCategory(children, "parameterCategory", child, duz, mutable);
			}
		}
		// The editable form shows each parameter as a leaf below its category.
		for (int i = 0; mutable && i < category.parameters.size(); i++) {
			Definition d = definition((Long) category.parameters.get(i));
			Element leaf = categoryElement(children.addElement("parameterCategory"), d.id, d.name,
				category.pluginId, d.displayText, category.id, false, "");
			leaf.addElement("leaf").setText("true");
			addParameter(leaf.addElement("parameters"), d, duz);
			leaf.addElement("children");
		}
	}

	private static Element categoryElement(Element e, long id, String fullName, String pluginId, String name,
		long parentId, boolean packageRoot, String pageId) {
		e.addElement("id").setText(Long.toString(id));
		e.addElement("fullName").setText(fullName);
		e.addElement("pluginId").setText(pluginId);
		e.addElement("name").setText(name);
		e.addElement("parentId").setText(Long.toString(parentId));
		e.addElement("packageRoot").setText(Boolean.toString(packageRoot));
		e.addElement("preferencePageId").setText(pageId);
		return e;
	}

	/**
	 * The value is the one stored for the entity of the strongest precedence (USER means the
	 * signed-on user); its key names that entity: name^ien;root^^instance.
	 */
	private void addParameter(Element parameters, Definition d, String duz) {
		String entity = "";
		String value = d.defaultValue;
		String[] order = d.entityOrder();
		for (int i = 0; i < order.length && entity.length() == 0; i++) {
			String gvn = (String) entityKinds.get(order[i]);
			for (Iterator it = values.keySet().iterator(); gvn != null && it.hasNext();) {
				String key = (String) it.next();
				String[] k = key.split("\\^");
				if (k[0].equals(Long.toString(d.id)) && k[1].endsWith(gvn)
					&& (!"USER".equals(order[i]) || k[1].equals(duz + gvn))) {
					entity = k[1];
					value = (String) values.get(key);
					break;
				}
			}
		}
		Element e = parameters.addElement("parameter");
		e.addElement("id").setText(Long.toString(d.id));
		e.addElement("fullName").setText(d.name);
		e.addElement("name").setText(d.displayText);
		e.addElement("multiValued").setText("false");
		e.addElement("wordProcessing").setText("false");
		e.addElement("key").setText(d.name + "^" + entity + "^^1");
		e.addElement("value").setText(value);
		e.addElement("defaultValue").setText(d.defaultValue);
	}

	/**
	 * Lines id^NAME^display text^precedence|ENTITY;... after (direction 1) or before (-1, nearest
	 * first) the given name.
	 */
	private String definitions(String from, int direction, int count) {
		List names = new ArrayList(direction < 0 ? (from.length() == 0 ? definitions.keySet()
			: definitions.headMap(from).keySet()) : definitions.tailMap(from + "\0").keySet());
		if (direction < 0) {
			java.util.Collections.reverse(names);
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < names.size() && i < count; i++) {
			Definition d = (Definition) definitions.get(names.get(i));
			result.append(d.id).append('^').append(d.name).append('^').append(d.displayText).append('^')
				.append(d.entities).append('\n');
		}
		return result.toString();
	}

	private String insertCategory(Map fields) {
		Category category = new Category();
		category.id = ((Long) categories.lastKey()).longValue() + 1;
		String error = setFields(category, fields);
		if (error != null) {
			return "1^" + error;
		}
		category.parameters = parameterIds(fields);
		categories.put(new Long(category.id), category);
		for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (key.startsWith("3^") && key.endsWith("^.02")) {
				Category child = category((String) fields.get(key));
				if (child != null) {
					child.parentId = category.id;
				}
			}
		}
		return "0^" + category.id;
	}

	private String setFields(Category category, Map fields) {
		String fullName = (String) fields.get(".01");
		String pluginId = (String) fields.get(".02");
		String name = (String) fields.get(".03");
		if (fullName == null || fullName.length() == 0 || pluginId == null || pluginId.length() == 0
			|| name == null || name.length() == 0) {
			return "A category needs a full name, a plugin and a name";
		}
		String parent = (String) fields.get(".04");
		if (parent != null && parent.length() > 0 && category(parent) == null) {
			return "No such parent category " + parent;
		}
		category.fullName = fullName;
		category.pluginId = pluginId;
		category.name = name;
		category.parentId = parent == null || parent.length() == 0 ? 0 : category(parent).id;
		category.packageRoot = "true".equals(fields.get(".05"));
		category.pageId = fields.get("1") == null ? "" : (String) fields.get("1");
		return null;
	}

	/** the known definition ids of the "2^n^.02" entries, in n order */
	private List parameterIds(Map fields) {
		TreeMap byNumber = new TreeMap();
		for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String[] k = key.split("\\^");
			if (k.length == 3 && k[0].equals("2") && k[2].equals(".02")) {
				String id = ((String) fields.get(key)).replaceFirst("^`", "");
				if (id.length() > 0 && definition(new Long(id)) != null) {
					byNumber.put(new Integer(k[1]), new Long(id));
				}
			}
		}
		return new ArrayList(byNumber.values());
	}

	private void delete(Category category, boolean subCategories) {
		categories.remove(new Long(category.id));
		Object[] all = categories.values().toArray();
		for (int i = 0; i < all.length; i++) {
			Category child = (Category) all[i];
			if (child.parentId == category.id) {
				if (subCategories) {
					delete(child, true);
				} else {
					child.parentId = category.parentId;
				}
			}
		}
	}

	private String putParameter(String fullKey, List lines, String duz) {
		String[] key = (fullKey + "^^^^").split("\\^");
		Definition d = (Definition) definitions.get(key[0]);
		if (d == null) {
			return "1^No parameter definition " + key[0];
		}
		String entity = key[1];
		if (entity.startsWith(";")) {
			entity = duz + entity;
		}
		int semicolon = entity.indexOf(';');
		String gvn = semicolon < 1 ? null : entity.substring(semicolon);
		boolean allowed = false;
		String[] order = d.entityOrder();
		for (int i = 0; i < order.length; i++) {
			allowed |= gvn != null && gvn.equals(entityKinds.get(order[i]));
		}
		if (!allowed) {
			return "1^" + d.name + " can't be set for entity " + key[1];
		}
		StringBuffer value = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			value.append(i > 0 ? "\n" : "").append(lines.get(i));
		}
		values.put(d.id + "^" + entity + "^" + (key[3].length() == 0 ? "1" : key[3]), value.toString());
		return "0^Parameter stored";
	}

	private static Category category(String id) {
		return (Category) categories.get(new Long(id.replaceFirst("^`", "")));
	}

	private static Definition definition(Long id) {
		for (Iterator it = definitions.values().iterator(); it.hasNext();) {
			Definition d = (Definition) it.next();
			if (d.id == id.longValue()) {
				return d;
			}
		}
		return null;
	}

	private static void load() throws Exception {
		if (definitions != null) {
			return;
		}
		InputStream in = ConfigProcedures.class.getResourceAsStream("/mserver/config.xml");
		Element root = new SAXReader().read(in).getRootElement();
		in.close();
		entityKinds = new HashMap();
		for (Iterator it = root.element("entityKinds").elementIterator(); it.hasNext();) {
			Element e = (Element) it.next();
			entityKinds.put(e.attributeValue("name"), e.attributeValue("gvn"));
		}
		definitions = new TreeMap();
		for (Iterator it = root.element("definitions").elementIterator(); it.hasNext();) {
			Element e = (Element) it.next();
			Definition d = new Definition();
			d.id = Long.parseLong(e.attributeValue("id"));
			d.name = e.attributeValue("name");
			d.displayText = e.attributeValue("displayText");
			d.entities = e.attributeValue("entities");
			d.defaultValue = e.attributeValue("default");
			definitions.put(d.name, d);
		}
		categories = new TreeMap();
		loadCategories(root.element("categories"), 0);
		values = new HashMap();
		for (Iterator it = root.element("values").elementIterator(); it.hasNext();) {
			Element e = (Element) it.next();
			values.put(e.attributeValue("parameter") + "^" + e.attributeValue("entity") + "^"
				+ e.attributeValue("instance"), e.getText());
		}
	}

	private static void loadCategories(Element parent, long parentId) {
		for (Iterator it = parent.elementIterator("category"); it.hasNext();) {
			Element e = (Element) it.next();
			Category c = new Category();
			c.id = Long.parseLong(e.attributeValue("id"));
			c.fullName = e.attributeValue("fullName");
			c.pluginId = e.attributeValue("pluginId");
			c.name = e.attributeValue("name");
			c.parentId = parentId;
			c.packageRoot = "true".equals(e.attributeValue("packageRoot"));
			c.pageId = e.attributeValue("preferencePageId");
			c.parameters = new ArrayList();
			String[] ids = e.attributeValue("parameters").split(",");
			for (int i = 0; i < ids.length; i++) {
				c.parameters.add(new Long(ids[i].trim()));
			}
			categories.put(new Long(c.id), c);
			loadCategories(e, c.id);
		}
	}

	private static class Definition {
		long id;
		String name;
		String displayText;
		/** precedence|ENTITY;... */
		String entities;
		String defaultValue;

		/** the entity kinds, strongest precedence (lowest number) first */
		String[] entityOrder() {
			String[] pieces = entities.split(";");
			Arrays.sort(pieces, new java.util.Comparator() {
				public int compare(Object a, Object b) {
					return Float.compare(Float.parseFloat(((String) a).split("\\|")[0]),
						Float.parseFloat(((String) b).split("\\|")[0]));
				}
			});
			for (int i = 0; i < pieces.length; i++) {
				pieces[i] = pieces[i].split("\\|")[1];
			}
			return pieces;
		}
	}

	private static class Category {
		long id;
		String fullName;
		String pluginId;
		String name;
		long parentId;
		boolean packageRoot;
		String pageId;
		List parameters;
	}
}

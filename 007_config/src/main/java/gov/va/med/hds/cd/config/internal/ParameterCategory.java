package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigDAOException;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterDefinition;
import gov.va.med.hds.cd.config.ParameterCategoryException;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Node;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * 
 * ParameterCategory is an implementation of IParamterCategory.
 */
public class ParameterCategory implements IParameterCategory, Transferable, Comparable {
	/**
	 * Create a copy of an existing parameter category to place in the clipboard.
	 * @param original the original.
	 */
	public ParameterCategory(IParameterCategory original) {
		// Gives the copy id 0 and persistent false, so persist() treats it as a new category.
		// Parameters are not copied.
		name = "Copy of " + original.getName();
		fullName = original.getFullName() + " COPY";
		pluginId = original.getPluginId();
		id = 0;
		// The copy refers to the original's parent but is not added to that parent's children or
		// subCatIndex.
		parent = original.getParent();
		parentId = original.getParentId();
		packageRoot = false;
		preferencePage = original.getPreferencePage();
		markedForRemoval = false;
		persistent = false;
		configuration = original.getConfiguration();
		leaf = original.isLeaf();

		// Copy children
		Iterator childIter = original.children().iterator();
		while (childIter.hasNext()) {
			IParameterCategory originalChild = (IParameterCategory)childIter.next();
			// Copies the whole subtree recursively. Each copied child also gets the "Copy of" name
			// and the " COPY" full-name suffix, and subCatIndex keys follow those names.
			IParameterCategory copyChild = new ParameterCategory(originalChild);
			insert(copyChild);
		}
		
	}

	/**
	 * Create a parameter category that represents a parameter definition.
	 * 
	 * @param parmDef the parameter definition.
	 */
	public ParameterCategory(IParameterDefinition parmDef) {
		name = parmDef.getDisplayText();
		fullName = parmDef.getFullName();
		packageRoot = false;
		leaf = true;
		id = 0;
	}

	/**
	 * Construct a parameter category, with no parent, from an XML node. NOTE: This constructor does
	 * not populate the subCatIndex.
	 * @param node the xml representation of the parameter category.
	 * @param config
	 *            IConfiguration.
	 * @throws ParameterCategoryException
	 *             When a parameter category cannot be instantiated.
	 */
	public ParameterCategory(Node node, IConfiguration config) throws ParameterCategoryException {

		// With no parent, this category is not registered in any parent's index.
		parent = null;
		configuration = config;

		if (node == null)
			throw new ParameterCategoryException("xml node parameterCategory should not be null!");

		// Every element except leaf must be present. A missing one makes the cast node null and
		// fails with NullPointerException, and a non-numeric id or parentId fails with
		// NumberFormatException. Neither becomes a ParameterCategoryException, because only
		// JaxenException is caught here.
		try {
			// id
			id = Long.parseLong(((Node) new Dom4jXPath("id").selectSingleNode(node)).getStringValue());

			// fullName
			fullName = ((Node) new Dom4jXPath("fullName").selectSingleNode(node)).getStringValue();

			// pluginId
			pluginId = ((Node) new Dom4jXPath("pluginId").selectSingleNode(node)).getStringValue();

			// name
			name = ((Node) new Dom4jXPath("name").selectSingleNode(node)).getStringValue();

			// parentId
			parentId = Long.parseLong(((Node) new Dom4jXPath("parentId").selectSingleNode(node)).getStringValue());

			// packageRoot
			packageRoot = "true".equalsIgnoreCase(((Node) new Dom4jXPath("packageRoot").selectSingleNode(node))
					.getStringValue());

			// preferencePage
			preferencePage = ((Node) new Dom4jXPath("preferencePageId").selectSingleNode(node)).getStringValue();

			// leaf
			Node leafNode = (Node) new Dom4jXPath("leaf").selectSingleNode(node);
			if (leafNode != null) {
				leaf = "true".equalsIgnoreCase(leafNode.getStringValue());
			}

			// Categories read from XML count as already stored.
			persistent = true;
		} catch (JaxenException e) {
			throw new ParameterCategoryException("couldn't find name element", e);
		}

		// get the parameters
		buildParameters(node);

		// get the children
		buildChildren(node);
	}

	/**
	 * Create a parameter category from an xml node.
	 * @param node
	 *            the Node.
	 * @param parent
	 *            the parent.
	 * @param config
	 *            IConfiguration.
	 * @throws ParameterCategoryException
	 *             When a parameter category cannot be instantiated.
	 */
	public ParameterCategory(Node node, IParameterCategory parent, IConfiguration config)
			throws ParameterCategoryException {

		this.parent = parent;
		configuration = config;

		if (node == null)
			throw new ParameterCategoryException("xml node parameterCategory should not be null!");

		try {
			// id
			id = Long.parseLong(((Node) new Dom4jXPath("id").selectSingleNode(node)).getStringValue());

			// fullName
			fullName = ((Node) new Dom4jXPath("fullName").selectSingleNode(node)).getStringValue();

			// pluginId
			pluginId = ((Node) new Dom4jXPath("pluginId").selectSingleNode(node)).getStringValue();

			// name
			name = ((Node) new Dom4jXPath("name").selectSingleNode(node)).getStringValue();

			// parentId
			parentId = Long.parseLong(((Node) new Dom4jXPath("parentId").selectSingleNode(node)).getStringValue());

			// packageRoot
			packageRoot = "true".equalsIgnoreCase(((Node) new Dom4jXPath("packageRoot").selectSingleNode(node))
					.getStringValue());

			// preferencePage
			preferencePage = ((Node) new Dom4jXPath("preferencePageId").selectSingleNode(node)).getStringValue();

			// leaf
			Node leafNode = (Node) new Dom4jXPath("leaf").selectSingleNode(node);
			if (leafNode != null) {
				leaf = "true".equalsIgnoreCase(leafNode.getStringValue());
			}

			persistent = true;

			// register this category in the parent's sub-category index
			if (this.parent != null) {
				((ParameterCategory)this.parent).subCatIndex.put(fullName, this);
			}
		} catch (JaxenException e) {
			throw new ParameterCategoryException("couldn't find name element", e);
		}

		// get the parameters
		buildParameters(node);

		// get the children
		buildChildren(node);
	}

	/**
	 * Create a parameter category with a name.
	 * 
	 * @param parmName
	 *            Parameter name.
	 * @param config
	 *            IConfiguration.
	 */
	public ParameterCategory(String parmName, IConfiguration config) {
		configuration = config;
		name = parmName;
	}

	/**
	 * Add a parameter to this parameter category.
	 * 
	 * @param parameter
	 *            IParameter.
	 */
	public void addParameter(IParameter parameter) {
		parameters.put(parameter.getKey(), parameter);
	}

	/**
	 * Build a parameter based on an xml parameter node.
	 * @param node the jom type node
	 * @throws ParameterCategoryException
	 *             When a parameter category cannot be built from an XML node.
	 */
	private void addParameter(Node node) throws ParameterCategoryException {
		// Each parameter shares this category's configuration, so its persist() goes through the
		// same configuration.
		IParameter parameter = new Parameter(configuration, this);
		
		try {
			// id
			parameter.setId(Long.parseLong(((Node) new Dom4jXPath("id").selectSingleNode(node))
					.getStringValue()));

			// fullName
			parameter.setFullName(((Node) new Dom4jXPath("fullName").selectSingleNode(node))
					.getStringValue());

			// name
			parameter.setName(((Node) new Dom4jXPath("name").selectSingleNode(node)).getStringValue());
			
			// multiValued
			parameter.setMultiValued("true".equalsIgnoreCase(((Node) new Dom4jXPath("multiValued")
					.selectSingleNode(node)).getStringValue())); 

			// wordProcessing
			parameter.setWordProcessing("true".equalsIgnoreCase(((Node) new Dom4jXPath("wordProcessing")
					.selectSingleNode(node)).getStringValue())); 
			
			// key
			parameter.setKey(((Node) new Dom4jXPath("key").selectSingleNode(node)).getStringValue());

			// extEntity
			Node extEntityNode = (Node) new Dom4jXPath("extEntity").selectSingleNode(node);
			// extEntity is optional. value, defaultValue and the other elements must be present or
			// the cast node is null.
			if (extEntityNode != null) {
				parameter.setExtEntity(extEntityNode.getStringValue());  
			}
			
			// value
			parameter.setValue(((Node)new Dom4jXPath("value").selectSingleNode(node)).getStringValue());
			// The value as loaded is kept as the initial value.
			parameter.setInitialValue(parameter.getValue());
			
			// defaultValue
			parameter.setDefaultValue(((Node)new Dom4jXPath("defaultValue").selectSingleNode(node)).getStringValue());
		} catch (JaxenException e) {
			throw new ParameterCategoryException("couldn't find name element", e);
		}
		parameters.put(parameter.getKey(), parameter);
	}

	/**
	 * Add a parameter, using the specified key, to this parameter category.
	 * @param key Parameter key
	 * @param parameter Parameter value.
	 */
	public void addParameter(String key, IParameter parameter) {
		parameters.put(key, parameter);
	}
	
	/**
	 * @param node Parent node
	 * @throws ParameterCategoryException When there's an error getting the jaxen XPath iterator
	 * or getting the child nodes.
	 */
	private void buildChildren(Node node) throws ParameterCategoryException {
		
		XPath xpath;
		
		try {
			xpath = new Dom4jXPath("children/parameterCategory");
		} catch (JaxenException e) {
			throw new ParameterCategoryException("JaxenException at parameters/parameter.", e);
		}

		List results;
		
		try {
			results = xpath.selectNodes(node);
		} catch (JaxenException e) {
			throw new ParameterCategoryException("JaxenException at selectNodes(node).", e);
		}

		Iterator resultIter = results.iterator();
		
		// Drop out if no results
		if (!resultIter.hasNext())
			return;

		// Add child categories to this category
		while (resultIter.hasNext()) {
			Object object = resultIter.next();
			// Results that are not dom4j Nodes are skipped.
			if (object instanceof Node) insert(new ParameterCategory((Node) object, this, configuration));
		}
	}

	/**
	 * @param node
	 * @throws ParameterCategoryException
	 */
	private void buildParameters(Node node) throws ParameterCategoryException {
		XPath xpath;
		try {
			xpath = new Dom4jXPath("parameters/parameter");
		} catch (JaxenException e) {
			throw new ParameterCategoryException("JaxenException at parameters/parameter.", e);
		}

		List results;
		try {
			results = xpath.selectNodes(node);
		} catch (JaxenException e) {
			throw new ParameterCategoryException("JaxenException at selectNodes(node).", e);
		}
		Iterator resultIter = results.iterator();
		if (!resultIter.hasNext()) return; // drop out if no parameter results

		// loop through the results and add parameters to the category object
		while (resultIter.hasNext()) {
			Object object = resultIter.next();
			if (object instanceof Node) addParameter((Node) object);
		}
	}

	/**
	 * Get the children of this node. Never return null!
	 * 
	 * @return unmodifiable list of IParameterCategory.
	 */
	public List children() {
		// A read-only view that still reflects later inserts and removals.
		return Collections.unmodifiableList(children);
	}
	
	/**
	 * @see Comparable#compareTo(Object)
	 */
	public int compareTo(Object o) {

		// Anything that is not a ParameterCategory compares as equal. Ordering is by display name.
		if (!(o instanceof ParameterCategory)) return 0;

		return (name.compareTo(((ParameterCategory) o).toString()));
	}

	public boolean getAllowsChildren() {
		return !leaf;
	}

	public IParameterCategory getChild(String fullName) {
		return (IParameterCategory)subCatIndex.get(fullName);
	}

	/**
	 * Returns the child parameter category at the specified index in this parameter category's "child array".
	 * @param childIndex the index of the child.
	 * @return IParameterCategory the object found at the given position.
	 */
	public IParameterCategory getChildAt(int childIndex) {
		return (IParameterCategory)children.get(childIndex);
	}

	public int getChildCount() {
		return children.size();
	}

	public IConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * @return String the full name.
	 */
	public String getFullName() {
		return fullName;
	}
	
	public long getId() {
		return id;
	}

	/**
	 * Returns the index of the specified child in this parameter category's child array. If the
	 * specified node is not a child of this parameter category, returns -1. This method performs a
	 * linear search and is O(n) where n is the number of children.
	 */
	public int getIndex(IParameterCategory node) {
		return children.indexOf(node);
	}

	public String getName() {
		return name;
	}

	public IParameter getParameter(String key) {
		return (IParameter) parameters.get(key);
	}
	
	/**
	 * Get a parameter value.
	 * */
	public String getParameterValue(String key) {
		// A missing key throws NullPointerException rather than returning null.
		return ((IParameter) parameters.get(key)).getValue();
	}

	public IParameterCategory getParent() {
		return parent;
	}

	public long getParentId() {
		return parentId;
	}

	public IParameterCategory[] getPath() {
		return getPathToRoot(this, 0);
	}

	/**
	 * Recurses up to the root, counting depth, then fills the array from the end while unwinding.
	 * For root -> A -> B, getPath on B reaches null at depth 3 and allocates length 3. Root lands
	 * at 3-3=0, A at 3-2=1 and B at 3-1=2, giving [root, A, B]. Null comes back only when aNode is
	 * null at depth 0, which getPath never passes.
	 */
	protected IParameterCategory[] getPathToRoot(IParameterCategory aNode, int depth) {

		IParameterCategory[] retNodes;

		if (aNode == null) {
			if (depth == 0) {
				return null;
			}
			retNodes = new IParameterCategory[depth];
		} else {
			depth++;
			retNodes = getPathToRoot(aNode.getParent(), depth);
			retNodes[retNodes.length - depth] = aNode;
		}
		return retNodes;
	}

	public String getPluginId() {
		return pluginId;
	}

	public String getPreferencePage() {
		// Never returns null; a missing page becomes an empty string.
		return preferencePage == null ? "" : preferencePage;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Hands over this instance itself rather than a copy.
		if (flavor.equals(IParameterCategory.CATEGORY_FLAVOR)) return this;
		throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		// Returns the shared static array, which every instance uses.
		return flavors;
	}

	/**
	 * Inserts a child parameter category(node) at the end of the receiver's children.
	 * @param IParameterCategory childNode Child node to add.
	 */
	public void insert(IParameterCategory childNode) {
		children.add(childNode);
		childNode.setParent(this);
		// The child's parentId becomes this category's id, which is 0 for copies and
		// definition-based categories until setId is called.
		childNode.setParentId(getId());
		// Children are re-sorted by name after every insert, so positions used with getChildAt or
		// remove(int) shift. In insert(child, index) the index does not survive the sort.
		Collections.sort(children);
		// Categories with a null full name are kept in children but cannot be found through
		// getChild.
		if (childNode.getFullName() != null ) {
			subCatIndex.put(childNode.getFullName(), childNode );
		}
	}

	/**
	 * Inserts a child parameter category(node) at a given position in the receiver's children,
	 * after which the children are sorted.
	 * @param IParameterCategory childNode Child parameter category(node) to add.
	 * @param int index position at which the child is added.
	 */
	public void insert(IParameterCategory childNode, int index) {
		children.add(index, childNode);
		childNode.setParent(this);
		childNode.setParentId(getId());
		Collections.sort(children);
		if (childNode.getFullName() != null ) {
			subCatIndex.put(childNode.getFullName(), childNode );
		}
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(IParameterCategory.CATEGORY_FLAVOR);
	}

	public boolean isLeaf() {
		return leaf;
	}

	public boolean isMarkedForRemoval() {
		return markedForRemoval;
	}

	public boolean isPackageRoot() {
		return packageRoot;
	}

	public boolean isPersistent() {
		return persistent;
	}

	private void markChildrenToRemove(IParameterCategory paramTreeNode) {
		Iterator childIter = paramTreeNode.children().iterator();

		while (childIter.hasNext()) {
			// Calls markToRemove on the child's own parent, so marking recurses down the whole
			// subtree.
			paramTreeNode.markToRemove((IParameterCategory)childIter.next());
		}
	}

	/**
	 * Only sets flags on the child and, through markChildrenToRemove, on all its descendants.
	 * Nothing leaves the tree here.
	 */
	public void markToRemove(int index) {
		IParameterCategory child = (IParameterCategory) children.get(index);

		// Mark the individual node
		child.setMarkedForRemoval(true);

		// Mark all children
		markChildrenToRemove(child);
	}

	public void markToRemove(IParameterCategory node) {
		if (node == null) throw new IllegalArgumentException("argument is null");

		if (!children.contains(node)) throw new IllegalArgumentException("argument is not a child");

		markToRemove(getIndex(node));
	}

	/**
	 * Get all the parameters in this parameter category.
	 * 
	 * @return Map of parameters keyed by the parameter key.
	 */
	public Map parameters() {
		// Returns the live map, so changes by callers alter this category directly.
		return parameters;
	}
	
	/**
	 * Get all the parameters in this parameter category.
	 * 
	 * @return ArrayList of parameters.
	 */
	public ArrayList parametersAsArrayList() {
		ArrayList paramList = new ArrayList();
		
		Iterator parameterIter = parameters.keySet().iterator();
		
		while (parameterIter.hasNext()){
			paramList.add(parameters.get(parameterIter.next()));
		}
		
		return paramList;
	}

	public void persist() throws ConfigDAOException {
		if (configuration == null)
			return;
		configuration.updateParameterCategory(this);
		// A category marked for removal is not flagged persistent after the update.
		if (!isPersistent() && !isMarkedForRemoval()) setPersistent(true);
	}

	/**
	 * Adds the parameter to the category, keyed by the parameter key. If the category already
	 * contains a parameter with the same key, the previous entry is replaced.
	 * 
	 * @param parameter
	 *            Parameter to add to the category.
	 */
	public void putParameter(IParameter parameter) {
		parameters.put(parameter.getKey(), parameter);
	}
	
	/**
	 * Sets the parameter value of an existing parameter in the parameter category. 
	 * A parameter must already exist under that key.
	 * @param key Paramater key
	 * @param value New value for the parameter.
	 */
	public void putParameter(String key, String value) {
		// The key must already be present. A missing key makes the parameter null and setValue
		// throws NullPointerException.
		IParameter parameter = (IParameter)parameters.get(key);
		parameter.setValue(value);
		parameters.put(key, parameter);
	}

	/**
	 * Remove the child parameter category(node) at the specified position from this node's
	 * children. This removes the child node from the receiving node's children array.
	 * @param index position of child parameter category(node) to remove.
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.hds.cd.config.IParameterCategory#remove(int)
	 */
	public void remove(int index) {
		// The child list, the subCatIndex entry and the child's parent change here. The child's
		// parentId stays as it was.
		IParameterCategory child = (IParameterCategory) children.get(index);
		children.remove(index);
		subCatIndex.remove(child.getFullName());

		child.setParent(null);
		Collections.sort(children);
	}

	/**
	 * Remove the given child parameter category(node) from this node's children. The argument
	 * should not be null, and should be a child of this node.
	 * @param paramCat Child node that will be removed.
	 */
	public void remove(IParameterCategory paramCat) {
		if (paramCat == null) throw new IllegalArgumentException("argument is null");

		if (!children.contains(paramCat)) throw new IllegalArgumentException("argument is not a child");

		remove(getIndex(paramCat));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.hds.cd.config.IParameterCategory#removeFromParent()
	 */
	public void removeFromParent() {
		if (parent != null) {
			((ParameterCategory) parent).subCatIndex.remove(fullName);
			parent.remove(this);
			parent = null;
		}
	}
	
	/**
	 * Remove the child parameter at the specified key.
	 * @param key Parameter at the specified key will be removed.
	 */
	public void removeParameter(String key) {
		if (parameters.containsKey(key)) {
			parameters.remove(key);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.hds.cd.config.IParameterCategory#setConfiguration(gov.va.med.hds.cd.config.IConfiguration)
	 */
	public void setConfiguration(IConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * @param string Full name of the category.
	 */
	public void setFullName(String string) {
		fullName = string;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLeaf(boolean isLeaf) {
		leaf = isLeaf;
	}

	/**
	 * @param markedForRemoval Indiciates wheter or not the parameter category was marked for removal.
	 */
	public void setMarkedForRemoval(boolean markedForRemoval) {
		this.markedForRemoval = markedForRemoval;
	}

	/**
	 * @param string Name.
	 */
	public void setName(String string) {
		name = string;
	}

	/**
	 * @param b Is this node the package root?
	 */
	public void setPackageRoot(boolean b) {
		packageRoot = b;
	}

	/**
	 * Sets the parent of the receiving node. This method is invoked by insert and remove.
	 */
	public void setParent(IParameterCategory newParent) {
		parent = newParent;
	}

	/**
	 * @param l Optional parent Id.
	 */
	public void setParentId(long l) {
		parentId = l;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public void setPluginId(String string) {
		pluginId = string;
	}

	public void setPreferencePage(String preferencePage) {
		this.preferencePage = preferencePage;
	}

	/**
	 * Get the string representation of the parameter category.
	 * @return  String name.
	 */
	public String toString() {
		return name;
	}

	/**
	 * Update a parameter.
	 * @param oldKey Key of parameter that should be removed.
	 * @param newKey Key of the parameter that should be added.
	 * @param value Value that should be set in the parameter.
	 */
	public void updateParameter(String oldKey, String newKey, String value) {
		IParameter parameter = (IParameter)parameters.get(oldKey);
		parameter.setKey(newKey);
		parameter.setValue(value);
		// Remove must come before put. When oldKey equals newKey, putting first and then removing
		// would drop the parameter. setKey above also re-derives the parameter's entity and
		// instance from newKey.
		parameters.remove(oldKey);
		parameters.put(newKey, parameter);
	}
	
	// child parameter categories
    private List children = new ArrayList();
	
	// the configuration from which this parameter category object came from
	private IConfiguration configuration = null;

	// full name of this parameter category, e.g. ORELSE, ORELSE GENERAL
	private String fullName;
	
	private long id; // internal parameter category id
	
	private boolean leaf = false;
	
	private boolean markedForRemoval = false;
	
	private String name;
	
	private boolean packageRoot;
	
	/**
	 * map of parameters which expose configuration properties, keyed by the
	 * parameter key.
	 */
	private Map parameters = new TreeMap();
	
	// parent of this parameter category object
	private IParameterCategory parent;

	private long parentId; // parameter id of the parent category
	
	// persistence status of parameter category
	private boolean persistent = false;

	/**
	 * pluginId is the plugin to which the parameter category belongs.
	 */
	private String pluginId;
	
	private String preferencePage;
	
	/** index of child parameter categories keyed by full name. */
	private Map subCatIndex = new HashMap();
	
    // data flavors supported for transfer
    static DataFlavor[] flavors = { IParameterCategory.CATEGORY_FLAVOR };	   
}

package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Panel that displays information about all of the unique
 * option contexts and RPCs.
 *
 */
class ListsPanel extends JSplitPane {
	private static final String RPC_EXT_PT = "gov.va.med.hds.cd.m.rpc";

	private static final String RPC_TAG = "rpc";

	private static final String VALUE_ATTR_TAG = "value";

	private static final String OPTION_CONTEXT_EXT_PT = "gov.va.med.hds.cd.m.optionContext";
	
	private static final String OPTION_CONTEXT_TAG_NAME = "optionContext";
	
	private static final String NAME_ATTR_TAG = "name";
	
	private static final String MATCH_ATTR_TAG = "match";
	
	private static final String VERSION_ATTR_TAG = "version";
	
	// The runtime context containing all of the plugin descriptions.
	private IRuntimeContext runtime;
	
	// As we build the panel, we'll create the models that back
	// the JTree views and keep handles to them as class instance vars.
	// Both models are manually created and traversed to recognize
	// pseudo-uniqueness of option contexts and RPCs.
	private DefaultMutableTreeNode optionTreeNode;
	private DefaultMutableTreeNode rpcTreeNode;
	
	
	/**
	 * Constructor. Creates and initializes the models, panel layout
	 * and displays.
	 * @param name The name of this panel.
	 * @param runtime The runtime context upon which this
	 * panel takes its data.
	 */
	public ListsPanel(String name, IRuntimeContext runtime) {
		// buildModels must run before initComponents, because both display panels read the child
		// counts of optionTreeNode and rpcTreeNode while they are constructed.
		this.runtime = runtime;
		setName(name);
		buildModels();
		initComponents();
	}
	
	private void buildModels() {
		// Fresh roots are created on each build so the trees never hold stale branches.
		optionTreeNode = new DefaultMutableTreeNode();
		rpcTreeNode = new DefaultMutableTreeNode();
		createOptionTree();
		createRpcTree();
	}
	
	private void createRpcTree(){
		Map map = createRPCOptionMap(runtime.getPluginRegistry());
		createTreeFromMap(map, rpcTreeNode);
	}
	
	private void createOptionTree() {
		Map map = createOptionRPCMap(runtime.getPluginRegistry());
		createTreeFromMap(map, optionTreeNode);
		
	}
	
	/**
	 * Do the hard work of creating the JTree models.
	 * Both directions (option-to-rpc and rpc-to-option) are handled
	 * in this one method. Both trees are built from a map of lists.
	 * For example, an option-to-rpc tree would have the following
	 * layout:
	 * Item1 Option Context
	 * ___Rpc 1
	 * ___Rpc 2
	 * Item2 Option Context
	 * ___Rpc 1
	 * ___Rpc 2
	 * 
	 * Each branch node's displayed name is prefixed with the number
	 * of its children.
	 * 
	 * @param map Used to fill out the TreeNode and the subordinate nodes
	 * under it.
	 * @param topNode The top-level tree node container, required by JTree.
	 * It will be filled up with all of the branch nodes and their leaves. 
	 */
	private void createTreeFromMap(Map map, DefaultMutableTreeNode topNode) {
		// Get a set of all top level option context-like name String values.
		Set keys = map.keySet();
		Iterator it = keys.iterator();
		// Iterate through each top level item in the map.
		while(it.hasNext()) {
			String key = (String)it.next();
			// Create the second-level node, might be children or viceversa, depending.
			DefaultMutableTreeNode branchNode = new DefaultMutableTreeNode(key, true);
			// Values are always LinkedLists, because both map builders store only LinkedLists.
			LinkedList values = (LinkedList)map.get(key);
			Iterator rpcsIt = values.iterator();
			while(rpcsIt.hasNext()) {
				// Create the third-level node, might be children or viceversa, depending.
				DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(rpcsIt.next(), false);
				branchNode.add(leafNode);
			}
			// Change the user-visible name to have an embedded count in it.
			branchNode.setUserObject("(" + branchNode.getChildCount() + ") " + key);
			// Add the entire map structure to the top node.
			topNode.add(branchNode);
		}
		
	}
	
	private void initComponents() {
		setLeftComponent(new ListsPanel.UniqueOptionContextsDisplay(this));
		setRightComponent(new ListsPanel.UniqueRpcsDisplay(this));
	}
	
	/**
	 * Inner class that displays the unique list
	 * of option contexts.
	 */
	static class UniqueOptionContextsDisplay extends JPanel {
	    private static final String OPTION_CONTEXTS_LABEL = "Unique Option Contexts";

		private JTree optionsTree;
		
		// Handle to the outer class, used to access the models
		private final ListsPanel listsPanel;
		
		public UniqueOptionContextsDisplay(ListsPanel listsPanel) {
			this.listsPanel = listsPanel;
			initComponents();
		}
		
		private void initComponents() {
			setLayout(new BorderLayout());
			// The count is the number of unique keys, i.e. top-level branches, not the number of
			// leaves.
			add(new JLabel(OPTION_CONTEXTS_LABEL + " (" + listsPanel.optionTreeNode.getChildCount() + ")"), BorderLayout.NORTH);
			optionsTree = new JTree(listsPanel.optionTreeNode);
			// The root node carries no user object; only its branches hold data.
			optionsTree.setShowsRootHandles(false);
			add(new JScrollPane(optionsTree), BorderLayout.CENTER);
			
		}
		
	
	}
	
	/**
	 * Inner class that shows the unique RPCs.
	 *
	 */
	static class UniqueRpcsDisplay extends JPanel {
	    private static final String UNIQUE_RPCS_LABEL = "Unique RPCs";

		private JTree rpcTree;
		
		// Handle to the outer class, used to access the models
		private final ListsPanel listsPanel;
		
		public UniqueRpcsDisplay(ListsPanel listsPanel) {
			this.listsPanel = listsPanel;
			initComponents();
		}
		
		private void initComponents() {
			setLayout(new BorderLayout());
			add(new JLabel(UNIQUE_RPCS_LABEL + " (" + listsPanel.rpcTreeNode.getChildCount() + ")"), BorderLayout.NORTH);
			rpcTree = new JTree(listsPanel.rpcTreeNode);
			rpcTree.setShowsRootHandles(false);
			add(new JScrollPane(rpcTree), BorderLayout.CENTER);
			
		}
	}
	
	private Map createRPCOptionMap(IPluginRegistry registry) {
		IPluginDescriptor descs[] = registry.getPluginDescriptors();
		TreeMap map = new TreeMap();
		for(int i = 0; i < descs.length; i++) {
			String option = getOptionContext(descs[i]);
			// Plugins that declare no option context are skipped, so their RPCs appear in neither
			// tree.
			if(option == null) {
				continue;
			}
			LinkedList rpcs = getRpcs(descs[i]);
			Iterator it = rpcs.iterator();
			while(it.hasNext()) {
				Object rpc = it.next();
				// Each RPC maps to the option contexts that use it, with each context listed once
				// per RPC even when several plugins share it.
				if(map.containsKey(rpc)) {
					LinkedList l = (LinkedList)map.get(rpc);
					if(listContainsString(l, option)) {
						continue;
					} else {
						l.add(option);
					}
				} else {
					LinkedList l = new LinkedList();
					l.add(option);
					map.put(rpc, l);
				}
			}
		}
		// TreeMap already orders the keys; this sorts each value list so leaves also appear
		// alphabetically.
		sortMap(map);
		return map;
	}
	
	private boolean listContainsString(LinkedList list, String val) {
		Iterator it = list.iterator();
		while(it.hasNext()) {
			if(it.next().equals(val)) {
				return true;
			}
		}
		return false;
	}
	
	private Map createOptionRPCMap(IPluginRegistry registry) {
		IPluginDescriptor descs[] = registry.getPluginDescriptors();
		TreeMap map = new TreeMap();
		for(int i = 0; i < descs.length; i++) {
			String option = getOptionContext(descs[i]);
			if(option == null) {
				continue;
			}
			LinkedList rpcs = getRpcs(descs[i]);
			if(map.containsKey(option)) {
				this.appendRpcs(option, map, rpcs);
			} else {
				// The first descriptor's RPC list is stored as is, so repeats within it are kept;
				// only RPCs from later descriptors with the same key go through appendRpcs, which
				// skips ones already present.
				map.put(option, rpcs);
			}
		}
		// Sorting happens after all descriptors are merged, so appended RPCs land in order too.
		sortMap(map);
		return map;
	}
	
	private void sortMap(TreeMap map) {
		// Get a set of all top level option context-like name String values.
		Set keys = map.keySet();
		Iterator it = keys.iterator();
		// Iterate through each top level item in the map.
		while(it.hasNext()) {
			String key = (String)it.next();
			LinkedList values = (LinkedList)map.get(key);
			Collections.sort(values);
		}
		
	}
	
	private void appendRpcs(String option, TreeMap map, LinkedList toAppend) {
		LinkedList rpcs = (LinkedList)map.get(option);
		if(rpcs != null) {
			Iterator it = toAppend.iterator();
			while(it.hasNext()) {
				String r = (String)it.next();
				if(!rpcs.contains(r)) {
					rpcs.add(r);
				}
			}
		}
	}
	
	private LinkedList getRpcs(IPluginDescriptor descriptor) {
		LinkedList list = new LinkedList();
		
		IExtension exts[] = descriptor.getExtensions();
		// A null extension array gives an empty list rather than a failure.
		if(exts != null) {
			for(int i = 0; i < exts.length; i++) {
				if(exts[i].getExtensionPointUniqueIdentifier().equals(RPC_EXT_PT)) {
					IExtension rpc = exts[i];
					IConfigurationElement elems[] = rpc.getConfigurationElements();
					for(int j = 0; j < elems.length; j++) {
						if(elems[j].getName().equals(RPC_TAG)) {
							String value = elems[j].getAttribute(VALUE_ATTR_TAG);
							// Every rpc element under the RPC extension point is taken, including
							// repeats.
							list.add(value);
						}
					}
				}
			}
		}
		return list;
	}
	
	private String getOptionContext(IPluginDescriptor descriptor) {
		IExtension exts[] = descriptor.getExtensions();
		for(int i = 0; i < exts.length; i++) {
			if(exts[i].getExtensionPointUniqueIdentifier().equals(OPTION_CONTEXT_EXT_PT)) {
				IExtension oc = exts[i];
				IConfigurationElement elems[] = oc.getConfigurationElements();
				for(int j = 0; j < elems.length; j++) {
					if(elems[j].getName().equals(OPTION_CONTEXT_TAG_NAME)) {
						String ocName = elems[j].getAttribute(NAME_ATTR_TAG);
						String version = elems[j].getAttribute(VERSION_ATTR_TAG);
						String match = elems[j].getAttribute(MATCH_ATTR_TAG);
						// The option context key joins name, version and match, so the same name
						// with a different version or match counts as a separate context. A
						// missing attribute shows as "null". Only the first optionContext element
						// of the first matching extension is used.
						return ocName + " " + "Version=" + version + " " + "Match=" + match;
					}
				}
			}
		}
		return null;
	}
}

package gov.va.med.hds.cd.prism.menu.internal;

import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;

import java.util.List;

/**
 * The main menu as contributed by the plugins: menus, slots, separators and action items under
 * the root "/". A path names the ids from the root down, separated by "/"; the leading and
 * trailing "/" may be left out. A slot id is found anywhere in the tree. Nodes added with a slice
 * (a perspective id) are found only when that slice is asked for.
 */
public class MenuTree implements Cloneable {

	private static final String SEPARATOR = "/";

	private IActionRegistry registry;
	private ActionRegistry actions = new ActionRegistry();
	private ParentNode root = new ParentNode(SEPARATOR, null);

	public MenuTree(IActionRegistry registry) {
		this.registry = registry;
	}

	public void addMenu(String id, String parentPath, String name) throws InvalidMenuPathException {
		add(null, parentPath, new MenuNode(id, null, name, null));
	}

	public void addMenu(String id, String path, String name, Character mnemonic)
			throws InvalidMenuPathException {
		add(null, path, new MenuNode(id, null, name, mnemonic));
	}

	/**
	 * A menu whose JMenu subclass is the element's "class" attribute.
	 */
	public void addMenu(String id, String path, IConfigurationElement element)
			throws InvalidMenuPathException {
		add(null, path, new MenuNode(id, null, element));
	}

	public void addMenu(String slice, String id, String path, String name) throws InvalidMenuPathException {
		add(slice, path, new MenuNode(id, slice, name, null));
	}

	/**
	 * Adds a menu of any form (name and mnemonic, or menu class) to a slice; used by the reader.
	 */
	void addMenu(String slice, String id, String path, String name, Character mnemonic,
			IConfigurationElement element) throws InvalidMenuPathException {
		add(slice, path, element != null ? new MenuNode(id, slice, element) : new MenuNode(id, slice, name, mnemonic));
	}

	public void addAction(String actionId, String path) throws InvalidMenuPathException, ActionNotFoundException {
		addAction(null, actionId, path);
	}

	public void addAction(String slice, String actionId, String path)
			throws InvalidMenuPathException, ActionNotFoundException {
		IActionDescriptor action = registry.get(actionId);
		if (action == null) {
			throw new ActionNotFoundException("no action '" + actionId + "'");
		}
		add(slice, path, new ActionNode(actionId, slice));
		actions.put(action);
	}

	public void addSlot(String id, String path) throws InvalidMenuPathException {
		addSlot(null, id, path);
	}

	void addSlot(String slice, String id, String path) throws InvalidMenuPathException {
		add(slice, path, new SlotNode(id, slice));
	}

	public void addSeparator(String id, String path) throws InvalidMenuPathException {
		addSeparator(null, id, path);
	}

	void addSeparator(String slice, String id, String path) throws InvalidMenuPathException {
		add(slice, path, new SeparatorNode(id, slice));
	}

	/**
	 * Adds the node under the parent the path names, unless the parent already holds a node of
	 * that id and slice.
	 */
	private void add(String slice, String path, MenuTreeNode node) throws InvalidMenuPathException {
		MenuTreeNode parent = resolve(path, slice);
		if (!(parent instanceof ParentNode)) {
			throw new InvalidMenuPathException("'" + path + "' is no menu or slot");
		}
		List children = ((ParentNode) parent).getChildren();
		for (int i = 0; i < children.size(); i++) {
			MenuTreeNode child = (MenuTreeNode) children.get(i);
			if (child.getId().equals(node.getId()) && child.getClass() == node.getClass()
					&& (slice == null ? child.getSlice() == null : slice.equals(child.getSlice()))) {
				return;
			}
		}
		children.add(node);
	}

	public MenuTreeNode getNode(String path) throws InvalidMenuPathException {
		return resolve(path, null);
	}

	public MenuTreeNode getNode(String path, String slice) throws InvalidMenuPathException {
		return resolve(path, slice);
	}

	private MenuTreeNode resolve(String path, String slice) throws InvalidMenuPathException {
		if (path == null || path.length() == 0) {
			throw new InvalidMenuPathException("empty menu path");
		}
		String[] ids = path.split(SEPARATOR);
		MenuTreeNode node = root;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].length() == 0) {
				continue;
			}
			if (!(node instanceof ParentNode)) {
				throw new InvalidMenuPathException("'" + node.getId() + "' in '" + path + "' is no menu or slot");
			}
			MenuTreeNode child = ((ParentNode) node).getChild(ids[i], slice);
			if (child == null) {
				child = findSlot(root, ids[i], slice);
			}
			if (child == null) {
				throw new InvalidMenuPathException("no '" + ids[i] + "' in menu path '" + path + "'");
			}
			node = child;
		}
		return node;
	}

	private static SlotNode findSlot(ParentNode parent, String id, String slice) {
		List children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			MenuTreeNode child = (MenuTreeNode) children.get(i);
			if (!child.isIn(slice)) {
				continue;
			}
			if (child instanceof SlotNode && child.getId().equals(id)) {
				return (SlotNode) child;
			}
			if (child instanceof ParentNode) {
				SlotNode slot = findSlot((ParentNode) child, id, slice);
				if (slot != null) {
					return slot;
				}
			}
		}
		return null;
	}

	public ParentNode getRoot() {
		return root;
	}

	/**
	 * The actions the tree's items name.
	 */
	public ActionRegistry getActions() {
		return actions;
	}

	/**
	 * A deep copy of the nodes; the action descriptors are shared.
	 */
	public Object clone() {
		try {
			MenuTree copy = (MenuTree) super.clone();
			copy.root = (ParentNode) root.clone();
			copy.actions = new ActionRegistry();
			IActionDescriptor[] descriptors = actions.getActionDescriptors();
			for (int i = 0; i < descriptors.length; i++) {
				copy.actions.put(descriptors[i]);
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}

package gov.va.med.hds.cd.prism.menu.internal;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;

/**
 * Builds a window's menu bar from the menu tree: the nodes without a slice and those of the
 * active perspective. A slot's nodes show where the slot sits; an item shows the window's action
 * of its id. A separator shows only between items, so empty slots leave no doubled, leading or
 * trailing separators.
 */
public class MenuFactory {

	private static final Logger LOGGER = Logger.getLogger(MenuFactory.class.getName());

	private MenuTree tree;

	public MenuFactory(MenuTree tree) {
		this.tree = tree;
	}

	/**
	 * @param perspectiveId the active perspective, or null for none
	 */
	public JMenuBar createMenuBar(String perspectiveId, ActionMap actions) {
		JMenuBar bar = new JMenuBar();
		addMenus(bar, tree.getRoot().getChildren(), perspectiveId, actions);
		return bar;
	}

	private void addMenus(JMenuBar bar, List nodes, String slice, ActionMap actions) {
		for (int i = 0; i < nodes.size(); i++) {
			MenuTreeNode node = (MenuTreeNode) nodes.get(i);
			if (!node.isIn(slice)) {
				continue;
			}
			if (node instanceof MenuNode) {
				JMenu menu = createMenu((MenuNode) node, slice, actions);
				if (menu != null) {
					bar.add(menu);
				}
			} else if (node instanceof SlotNode) {
				addMenus(bar, ((SlotNode) node).getChildren(), slice, actions);
			}
		}
	}

	private JMenu createMenu(MenuNode node, String slice, ActionMap actions) {
		JMenu menu;
		if (node.hasCustomMenuClass()) {
			try {
				menu = (JMenu) node.getMenuClassElement().createExecutableExtension("class");
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Cannot create the custom menu class of menu " + node.getId(), e);
				return null;
			}
		} else {
			menu = new JMenu(node.getName());
			if (node.getMnemonic() != null) {
				menu.setMnemonic(node.getMnemonic().charValue());
			}
		}
		addItems(menu, node.getChildren(), slice, actions);
		int last = menu.getMenuComponentCount() - 1;
		if (last >= 0 && menu.getMenuComponent(last) instanceof JSeparator) {
			menu.remove(last);
		}
		return menu;
	}

	private void addItems(JMenu menu, List nodes, String slice, ActionMap actions) {
		for (int i = 0; i < nodes.size(); i++) {
			MenuTreeNode node = (MenuTreeNode) nodes.get(i);
			if (!node.isIn(slice)) {
				continue;
			}
			if (node instanceof MenuNode) {
				JMenu submenu = createMenu((MenuNode) node, slice, actions);
				if (submenu != null) {
					menu.add(submenu);
				}
			} else if (node instanceof SlotNode) {
				addItems(menu, ((SlotNode) node).getChildren(), slice, actions);
			} else if (node instanceof SeparatorNode) {
				int count = menu.getMenuComponentCount();
				if (count > 0 && !(menu.getMenuComponent(count - 1) instanceof JSeparator)) {
					menu.addSeparator();
				}
			} else if (node instanceof ActionNode) {
				Action action = actions.get(node.getId());
				if (action != null) {
					menu.add(action);
				}
			}
		}
	}

	/**
	 * Whether the menu bar of that perspective (null for none) holds an item of the action.
	 */
	public boolean menuBarContains(String perspectiveId, String actionId) {
		return contains(tree.getRoot(), perspectiveId, actionId);
	}

	private boolean contains(ParentNode parent, String slice, String actionId) {
		List nodes = parent.getChildren();
		for (int i = 0; i < nodes.size(); i++) {
			MenuTreeNode node = (MenuTreeNode) nodes.get(i);
			if (!node.isIn(slice)) {
				continue;
			}
			if (node instanceof ActionNode && node.getId().equals(actionId)) {
				return true;
			}
			if (node instanceof ParentNode && contains((ParentNode) node, slice, actionId)) {
				return true;
			}
		}
		return false;
	}
}

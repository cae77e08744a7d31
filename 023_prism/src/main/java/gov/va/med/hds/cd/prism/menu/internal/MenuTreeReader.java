package gov.va.med.hds.cd.prism.menu.internal;

import gov.va.med.hds.cd.prism.IMenuConstants;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the main menu contributed at "gov.va.med.hds.cd.prism.mainMenu": <menu id= name=
 * [mnemonic=] [class=] path= [context=]>, <menuItem action= path=>, <slot id= path=> and
 * <separator id= path=>. The "context" attribute is the perspective whose menu bar alone shows
 * the node. Plugins come in any order, so an element whose path does not exist yet is tried again
 * after the others; what still fails is logged as an error.
 */
public class MenuTreeReader implements IPrismConstants, IMenuConstants {

	private IRuntimeContext runtime;

	public MenuTreeReader(IRuntimeContext runtime) {
		this.runtime = runtime;
	}

	public MenuTree readMenuTree(IPluginRegistry registry, IActionRegistry actions) {
		MenuTree tree = new MenuTree(actions);
		IConfigurationElement[] elements = registry.getConfigurationElementsFor(MAIN_MENU_EXTENSION_POINT_ID);
		List pending = new ArrayList();
		for (int i = 0; i < elements.length; i++) {
			pending.add(elements[i]);
		}
		List failures = new ArrayList();
		int count;
		do {
			count = pending.size();
			failures.clear();
			List next = new ArrayList();
			for (int i = 0; i < pending.size(); i++) {
				IConfigurationElement element = (IConfigurationElement) pending.get(i);
				try {
					add(tree, element);
				} catch (InvalidMenuPathException e) {
					next.add(element);
					failures.add(e);
				} catch (ActionNotFoundException e) {
					getLogger().error(e.getMessage() + " for the menu path '" + element.getAttribute(PATH_ATTRIBUTE) + "'");
				}
			}
			pending = next;
		} while (pending.size() > 0 && pending.size() < count);
		for (int i = 0; i < failures.size(); i++) {
			getLogger().error(((Exception) failures.get(i)).getMessage());
		}
		return tree;
	}

	private void add(MenuTree tree, IConfigurationElement element)
			throws InvalidMenuPathException, ActionNotFoundException {
		String name = element.getName();
		String path = element.getAttribute(PATH_ATTRIBUTE);
		String slice = element.getAttribute(CONTEXT_ATTRIBUTE);
		String id = element.getAttribute(ID_ATTRIBUTE);
		if (MENU_ELEMENT.equals(name)) {
			String mnemonic = element.getAttribute(MNEMONIC_ATTRIBUTE);
			tree.addMenu(slice, id, path, element.getAttribute(NAME_ATTRIBUTE),
				mnemonic == null || mnemonic.length() == 0 ? null : new Character(mnemonic.charAt(0)),
				element.getAttribute(MENU_CLASS_ATTRIBUTE) != null ? element : null);
		} else if (MENU_ITEM_ELEMENT.equals(name)) {
			tree.addAction(slice, element.getAttribute(ACTION_ATTRIBUTE), path);
		} else if (SLOT_ELEMENT.equals(name)) {
			tree.addSlot(slice, id, path);
		} else if (SEPARATOR_ELEMENT.equals(name)) {
			tree.addSeparator(slice, id, path);
		} else {
			getLogger().error("unknown element '" + name + "' in " + MAIN_MENU_EXTENSION_POINT_ID);
		}
	}

	private ILogger getLogger() {
		return runtime.getLogger(MenuTreeReader.class);
	}
}

/*
 * Builds one prism plugin descriptor whose main menu extension lists a menu item and a separator
 * before the menu they belong to, reads a menu tree from that registry, and turns the tree into a
 * menu bar. The tree must put the item under the menu despite the order, and the bar must show
 * only the item, named from its action.
 */
package gov.va.med.hds.cd.prism.menu.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.prism.action.internal.ActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionMapBuilder;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.test.MockAction;
import gov.va.med.hds.cd.prism.test.MockRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;

import javax.swing.JMenuBar;

import junit.framework.TestCase;

/**
 * Menu contributions come in plugin order, not in the order of their paths: an item and a
 * separator read before their menu still land in it, and the separator, left last, is not shown.
 */
public class MenuContributionOrderTest extends TestCase {

	public void testItemBeforeItsMenu() throws Exception {
		// Item and separator name the menu by its id, tools, as their path, while the menu itself
		// sits at the root path /.
		ConfigurationElement item = new ConfigurationElement("menuItem");
		item.addAttribute("action", "tools.run");
		item.addAttribute("path", "tools");
		ConfigurationElement separator = new ConfigurationElement("separator");
		separator.addAttribute("id", "toolsEnd");
		separator.addAttribute("path", "tools");
		ConfigurationElement menu = new ConfigurationElement("menu");
		menu.addAttribute("id", "tools");
		menu.addAttribute("name", "Tools");
		menu.addAttribute("path", "/");
		PluginDescriptor plugin = new PluginDescriptor(null, getClass().getClassLoader(), "gov.va.med.hds.cd.prism",
			"Desktop", new Version("1.0"));
		plugin.addPrerequisite("gov.va.med.hds.cd.runtime", IRuntimeConstants.VERSION);
		plugin.addExtensionPoint("mainMenu", "Menu");
		// The extension targets the plugin's own mainMenu point by its full id, plugin id plus
		// point id; the array order here is the read order under test.
		plugin.addExtension("gov.va.med.hds.cd.prism.mainMenu", new ConfigurationElement[] { item, separator, menu });
		PluginRegistry registry = new PluginRegistry(null);
		registry.add(plugin);
		ConfigurationElement action = new ConfigurationElement("action");
		action.addAttribute("id", "tools.run");
		action.addAttribute("name", "Run");
		action.addAttribute("class", MockAction.class.getName());
		ActionRegistry actions = new ActionRegistry();
		// The action registry supplies the item's action, and its name, Run, becomes the menu
		// item's text.
		actions.put(new ActionDescriptor(action));

		MockRuntime runtime = new MockRuntime();
		MenuTree tree = new MenuTreeReader(runtime).readMenuTree(registry, actions);
		// The item ends up at /tools/tools.run, under the menu that was read after it.
		assertTrue(tree.getNode("/tools/tools.run") instanceof ActionNode);
		JMenuBar bar = new MenuFactory(tree).createMenuBar(null, new ActionMapBuilder(runtime).buildActionMap(actions, null));
		// Only one component: the separator, left last in the menu, is not added.
		assertEquals(1, bar.getMenu(0).getMenuComponentCount());
		assertEquals("Run", bar.getMenu(0).getItem(0).getText());
	}
}

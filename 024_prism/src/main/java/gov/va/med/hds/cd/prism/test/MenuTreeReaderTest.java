/*
 * Verifies that MenuTreeReader builds a MenuTree from menu contributions declared by a plugin.
 * setUp registers a prism plugin descriptor whose mainMenu extension carries nine configuration
 * elements: menus, menu items, a slot, a separator, a look-and-feel menu and a context-bound menu.
 * The test registers the two referenced actions, reads the tree, and looks nodes up by path, with
 * and without a context. A logging handler turns any message logged by the reader into a test
 * failure.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.prism.IMenuConstants;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.action.IActionConstants;
import gov.va.med.hds.cd.prism.action.internal.ActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.menu.internal.InvalidMenuPathException;
import gov.va.med.hds.cd.prism.menu.internal.MenuNode;
import gov.va.med.hds.cd.prism.menu.internal.MenuTree;
import gov.va.med.hds.cd.prism.menu.internal.MenuTreeNode;
import gov.va.med.hds.cd.prism.menu.internal.MenuTreeReader;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;

import junit.framework.Assert;
import junit.framework.TestCase;

public class MenuTreeReaderTest extends TestCase implements IPrismConstants, IMenuConstants, IActionConstants {
	/**
	 * Registry that the reader scans; setUp adds the prism descriptor to it before the test runs.
	 */
	private PluginRegistry pluginRegistry = new PluginRegistry(null);

	/**
	 * Constructor for MenuTreeReaderTest.
	 * @param name
	 */
	public MenuTreeReaderTest(String name) {
		super(name);
	}

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		pluginRegistry.add(createPrismDescriptor(createMenuConfigurationElements()));
	}

	/**
	 * Builds an action element whose id doubles as its name, sets its class attribute to the given
	 * class's fully qualified name, and wraps it in an ActionDescriptor.
	 */
	private ActionDescriptor createActionDescriptor(String id, Class c) {
		ConfigurationElement element = new ConfigurationElement("action");
		element.addAttribute("class", c.getName());
		element.addAttribute("id", id);
		element.addAttribute("name", id);
		ActionDescriptor a = new ActionDescriptor(element);
		return a;
	}

	/**
	 * Declares a prism plugin that requires the runtime plugin, defines the mainMenu extension
	 * point, and contributes the given elements under the full id
	 * gov.va.med.hds.cd.prism.mainMenu, which is the plugin id joined to the point name.
	 */
	private PluginDescriptor createPrismDescriptor(ConfigurationElement[] configElements)
			throws Exception {
		// The plugin class name comes from MockPrism, which is loaded once and cached in
		// mockPrismClass.
		PluginDescriptor prism = new PluginDescriptor(
								null, 
								getClass().getClassLoader(),
								"gov.va.med.hds.cd.prism",
								"Prism",
								new Version("0.1"),
								(mockPrismClass == null 
										? (mockPrismClass = classForName(
												"gov.va.med.hds.cd.prism.test.MockPrism"))
										: mockPrismClass).getName());

		// Add a new prerequisite.
		prism.addPrerequisite(
				"gov.va.med.hds.cd.runtime",
				IRuntimeConstants.VERSION);

		// Add the 'mainMenu' extension point.
		prism.addExtensionPoint("mainMenu", "Menu");

		// Add extension for the new extension point.
		prism.addExtension(
				"gov.va.med.hds.cd.prism.mainMenu",
				configElements);
				
		return prism;
	}
	
	/**
	 * Each path is relative to the root or to a menu or slot, and a menuItem's node takes its
	 * action id as the last segment, so exit under 'file' is later found at /file/exit.
	 */
	private ConfigurationElement[] createMenuConfigurationElements() {
		ConfigurationElement[] result = new ConfigurationElement[9];
		result[0] = new ConfigurationElement("menu");
		result[0].addAttribute("id", "file");
		result[0].addAttribute("name", "File");
		result[0].addAttribute("mnemonic", "F");
		result[0].addAttribute("path", "/");

		result[1] = new ConfigurationElement("menu");
		result[1].addAttribute("id", "help");
		result[1].addAttribute("name", "Help");
		result[1].addAttribute("path", "/");

		result[2] = new ConfigurationElement("menuItem");
		result[2].addAttribute("action", "exit");
		result[2].addAttribute("path", "file");

		// Element 6 targets helpSlot1 and places the about action there a second time, under
		// /help/helpSlot1.
		result[3] = new ConfigurationElement("slot");
		result[3].addAttribute("id", "helpSlot1");
		result[3].addAttribute("path", "help");

		result[4] = new ConfigurationElement("separator");
		result[4].addAttribute("id", "separator1");
		result[4].addAttribute("path", "help");

		result[5] = new ConfigurationElement("menuItem");
		result[5].addAttribute("action", "about");
		result[5].addAttribute("path", "help");

		result[6] = new ConfigurationElement("menuItem");
		result[6].addAttribute("action", "about");
		result[6].addAttribute("path", "help/helpSlot1");

		// This menu has no name, only a class attribute holding LookAndFeelMenu's class name, and
		// the test expects it at /lnf.
		result[7] = new ConfigurationElement("menu");
		result[7].addAttribute("id", "lnf");
		result[7].addAttribute("class",
			(lookAndFeelMenuClass == null 
					? (lookAndFeelMenuClass = classForName(
							"gov.va.med.hds.cd.spectrum.LookAndFeelMenu"))
							: lookAndFeelMenuClass).getName());
		result[7].addAttribute("path", "/");

		// The context attribute binds this menu to aTestPerspectiveId, so it is reachable only
		// when that context is given in the lookup.
		result[8] = new ConfigurationElement("menu"); // "perspective menu"
		result[8].addAttribute("id", "actionId");
		result[8].addAttribute("name", "Action");
		result[8].addAttribute("path", "/");
		result[8].addAttribute("context", "aTestPerspectiveId");
		return result;
	}

	public void testCreateMenuRegistry() {
		MockRuntime runtime = new MockRuntime();
		// Any record logged through the reader's logger makes TestHandler fail the test, so
		// reading must finish without logging a message.
		runtime.getLogger(
			menuTreeReaderClass == null 
				? (menuTreeReaderClass = classForName("gov.va.med.hds.cd.prism.menu.internal.MenuTreeReader"))
				: menuTreeReaderClass)
				.addHandler(new TestHandler());
		// Registers the exit and about actions that the menuItem elements refer to, both backed by
		// MockAction.
		ActionRegistry actions = new ActionRegistry();
		actions.put(
			createActionDescriptor(
				"exit", 
				mockActionClass == null 
					? (mockActionClass = classForName("gov.va.med.hds.cd.prism.test.MockAction"))
					: mockActionClass));
		actions.put(
			createActionDescriptor(
				"about", 
				mockActionClass == null 
					? (mockActionClass = classForName("gov.va.med.hds.cd.prism.test.MockAction"))
					: mockActionClass));
		MenuTreeReader reader = new MenuTreeReader(runtime);
		MenuTree mainTree = reader.readMenuTree(pluginRegistry, actions);
		MenuTreeNode node;
		try {
			node = mainTree.getNode("/file");
			assertNotNull(node);
			assertTrue(node instanceof MenuNode);
			// getMnemonic returns a Character, which is unwrapped here to compare with the 'F'
			// mnemonic attribute.
			assertEquals('F', ((MenuNode)node).getMnemonic().charValue());

			assertNotNull(mainTree.getNode("/file/exit"));
			assertNotNull(mainTree.getNode("/help"));
			assertNotNull(mainTree.getNode("/help/helpSlot1"));
			assertNotNull(mainTree.getNode("/help/separator1"));
			assertNotNull(mainTree.getNode("/help/about"));
			assertNotNull(mainTree.getNode("/help/helpSlot1/about"));
			assertNotNull(mainTree.getNode("/lnf"));
			// The context-bound menu is found only through the two-argument lookup.
			assertNotNull(mainTree.getNode("/actionId", "aTestPerspectiveId"));
		} catch (InvalidMenuPathException e) {
			fail(e.toString());
		}
		// Without the context the same path must throw InvalidMenuPathException; if getNode
		// returned null instead, assertNull would pass and fail() would still end the test.
		try {
			assertNull(mainTree.getNode("/actionId"));
			fail("expected InvalidMenuPathException");
		} catch (InvalidMenuPathException e) {
			// expected: the menu exists only in the perspective context
		}
		
	}

    /**
     * Loads a class by name for the static caches below, turning a ClassNotFoundException into a
     * NoClassDefFoundError so that callers need no checked-exception handling.
     */
    static Class classForName(String className) {
    	try {
    		return Class.forName(className);
    	} catch(ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

	/**
	 * Log handler that fails the running test with the message of any record it receives; flush
	 * and close do nothing.
	 */
	public class TestHandler implements IHandler {
	    public void publish(ILogRecord record) {
	    	Assert.fail(record.getMessage());
	    }
	    public void flush() {
	    	// do nothing
	    }
	    public void close() {
	    	// do nothing
	    }
    }
    /**
     * Filled lazily by the conditional expressions above, so each class name is resolved with
     * Class.forName once and then reused.
     */
    static Class mockPrismClass;
    static Class lookAndFeelMenuClass;
    static Class menuTreeReaderClass;
    static Class mockActionClass;
}

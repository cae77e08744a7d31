/*
 * Checks that MenuFactory turns a populated menu tree into a Swing JMenuBar, both with and without
 * a perspective context. setUp fills the inherited menuTree with menus, slots, a separator and
 * actions. Each test then builds an ActionMap from the tree's actions through ActionMapBuilder,
 * hands the tree and the map to a MenuFactory, and inspects the bar's menus and items by position.
 * The expected layouts show slot contents inlined where the slot sits, and perspective-only menus
 * appearing only when that perspective is requested.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.internal.ActionMapBuilder;
import gov.va.med.hds.cd.prism.menu.internal.MenuFactory;
import gov.va.med.hds.cd.spectrum.LookAndFeelMenu;

import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;

import junit.framework.Test;
import junit.framework.TestSuite;

public class MenuFactoryTest extends MenuTreeTest {

	/**
	 * Builds the suite from test method names, so only the methods named here run when a runner
	 * uses suite().
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(new MenuFactoryTest("testCreateMainMenuBar"));
		suite.addTest(new MenuFactoryTest("testCreatePerspectiveMenuBar"));
		return suite;
	}

	

	/**
	 * Constructor for MenuFactoryTest.
	 * @param name
	 */
	public MenuFactoryTest(String name) {
		super(name);
	}

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// The Character 'F' becomes the File menu's mnemonic, which both tests assert.
		menuTree.addMenu("file", "/", "File", new Character('F'));
		menuTree.addMenu("sub1", "file", "New");
		menuTree.addAction("actionId1", "file");
		menuTree.addAction("actionId1", "file/sub1");
		// slot2 is declared between actionId1 and actionId4, so the two actions later added into
		// it appear at that position, giving the New menu the expected order actionId1, actionId2,
		// actionId3, actionId4.
		menuTree.addSlot("slot2", "file/sub1");
		menuTree.addAction("actionId4", "file/sub1");
		menuTree.addAction("actionId2", "file/sub1/slot2");
		menuTree.addAction("actionId3", "file/sub1/slot2");

		menuTree.addMenu("edit", "/", "Edit");
		menuTree.addAction("actionId2", "edit");
		// Edit's expected order is actionId2, then slot1's actionId5, then actionId3, the
		// separator and actionId4, five components in all with the separator at index 3.
		menuTree.addSlot("slot1", "edit");
		menuTree.addAction("actionId3", "edit");
		menuTree.addSeparator("separator1", "edit");
		menuTree.addAction("actionId4", "edit");
		// This path starts with '/' while the others are relative, and both forms are expected to
		// resolve, since actionId5 must show up inside Edit.
		menuTree.addAction("actionId5", "/edit/slot1");

		// A root-level slot between Edit and Help marks where perspective-bound menus are inserted
		// into the bar.
		menuTree.addSlot("perspectiveSlot", "/");
		// The extra leading argument names the perspective context, so the Action menu and its
		// actionId3 item belong only to 'aTestPerspective'.
		menuTree.addMenu("aTestPerspective", "action", "perspectiveSlot", "Action");
		menuTree.addAction("aTestPerspective", "actionId3", "perspectiveSlot/action");

		menuTree.addMenu("help", "/", "Help");
		menuTree.addAction("actionId4", "help");

		// The menu comes from a configuration element naming LookAndFeelMenu, so the bar is
		// expected to hold an instance of that class as its last menu.
		menuTree.addMenu("lnf", "/",
						createMenuConfigurationElement(LookAndFeelMenu.class));
	

	}

	public void testCreateMainMenuBar() {

		ActionMapBuilder amb = new ActionMapBuilder(new MockRuntime());
		ActionMap actionMap = amb.buildActionMap(menuTree.getActions(), null);
		MenuFactory mf = new MenuFactory(menuTree);

		// With a null perspective the Action menu is left out and perspectiveSlot contributes
		// nothing, which gives four menus.
		JMenuBar menuBar = mf.createMenuBar(null, actionMap);
		assertEquals(4, menuBar.getMenuCount());
		assertEquals("File", menuBar.getMenu(0).getText());
		assertEquals('F', menuBar.getMenu(0).getMnemonic());
		assertEquals("Edit", menuBar.getMenu(1).getText());
		assertEquals("Help", menuBar.getMenu(2).getText());
		assertTrue(menuBar.getMenu(3) instanceof LookAndFeelMenu);

		// File holds the New submenu first and actionId1 second, following the order of setUp, and
		// each item's text is expected to equal its action id.
		assertEquals(2, menuBar.getMenu(0).getItemCount());
		assertEquals("New", menuBar.getMenu(0).getItem(0).getText());
		assertEquals("actionId1", menuBar.getMenu(0).getItem(1).getText());
		JMenu newMenu = (JMenu)menuBar.getMenu(0).getItem(0);
		assertEquals(4, newMenu.getItemCount());
		assertEquals("actionId1", newMenu.getItem(0).getText());
		assertEquals("actionId2", newMenu.getItem(1).getText());
		assertEquals("actionId3", newMenu.getItem(2).getText());
		assertEquals("actionId4", newMenu.getItem(3).getText());

		assertEquals(5, menuBar.getMenu(1).getMenuComponentCount());
		assertEquals("actionId2", menuBar.getMenu(1).getItem(0).getText());
		assertEquals("actionId5", menuBar.getMenu(1).getItem(1).getText());
		assertEquals("actionId3", menuBar.getMenu(1).getItem(2).getText());
		assertTrue(menuBar.getMenu(1).getMenuComponent(3) instanceof JSeparator);
		assertEquals("actionId4", menuBar.getMenu(1).getItem(4).getText());

		assertEquals(1, menuBar.getMenu(2).getItemCount());
		assertEquals("actionId4", menuBar.getMenu(2).getItem(0).getText());
	}

	public void testCreatePerspectiveMenuBar() {
		ActionMapBuilder amb = new ActionMapBuilder(new MockRuntime());
		ActionMap actionMap = amb.buildActionMap(menuTree.getActions(), null);
		MenuFactory mf = new MenuFactory(menuTree);

		// Passing the context adds the Action menu at perspectiveSlot, which moves Help to index 3
		// and the look-and-feel menu to index 4.
		JMenuBar menuBar = mf.createMenuBar("aTestPerspective", actionMap);
		assertEquals(5, menuBar.getMenuCount());
		assertEquals("File", menuBar.getMenu(0).getText());
		assertEquals('F', menuBar.getMenu(0).getMnemonic());
		assertEquals("Edit", menuBar.getMenu(1).getText());
		assertEquals("Action", menuBar.getMenu(2).getText());
		assertEquals("Help", menuBar.getMenu(3).getText());
		assertTrue(menuBar.getMenu(4) instanceof LookAndFeelMenu);

		assertEquals(2, menuBar.getMenu(0).getItemCount());
		assertEquals("New", menuBar.getMenu(0).getItem(0).getText());
		assertEquals("actionId1", menuBar.getMenu(0).getItem(1).getText());
		JMenu newMenu = (JMenu)menuBar.getMenu(0).getItem(0);
		assertEquals(4, newMenu.getItemCount());
		assertEquals("actionId1", newMenu.getItem(0).getText());
		assertEquals("actionId2", newMenu.getItem(1).getText());
		assertEquals("actionId3", newMenu.getItem(2).getText());
		assertEquals("actionId4", newMenu.getItem(3).getText());

		assertEquals(5, menuBar.getMenu(1).getMenuComponentCount());
		assertEquals("actionId2", menuBar.getMenu(1).getItem(0).getText());
		assertEquals("actionId5", menuBar.getMenu(1).getItem(1).getText());
		assertEquals("actionId3", menuBar.getMenu(1).getItem(2).getText());
		assertTrue(menuBar.getMenu(1).getMenuComponent(3) instanceof JSeparator);
		assertEquals("actionId4", menuBar.getMenu(1).getItem(4).getText());

		assertEquals(1, menuBar.getMenu(3).getItemCount());
		assertEquals("actionId4", menuBar.getMenu(3).getItem(0).getText());
	}

	public void testMenuBarContains() {
		ActionMapBuilder amb = new ActionMapBuilder(new MockRuntime());
		amb.buildActionMap(menuTree.getActions(), null);
		MenuFactory mf = new MenuFactory(menuTree);

		// actionId3 is expected both with no perspective and with aTestPerspective, since it also
		// sits in Edit and New, while actionId6 was never added to the tree.
		assertTrue(mf.menuBarContains(null, "actionId1"));
		assertFalse(mf.menuBarContains(null, "actionId6"));
		assertTrue(mf.menuBarContains("aTestPerspective", "actionId3"));
		assertTrue(mf.menuBarContains(null, "actionId3"));

	}
	
}

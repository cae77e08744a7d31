package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.menu.internal.ActionNode;
import gov.va.med.hds.cd.prism.menu.internal.ActionNotFoundException;
import gov.va.med.hds.cd.prism.menu.internal.InvalidMenuPathException;
import gov.va.med.hds.cd.prism.menu.internal.MenuNode;
import gov.va.med.hds.cd.prism.menu.internal.MenuTree;
import gov.va.med.hds.cd.prism.menu.internal.MenuTreeNode;
import gov.va.med.hds.cd.prism.menu.internal.ParentNode;
import gov.va.med.hds.cd.prism.menu.internal.SeparatorNode;
import gov.va.med.hds.cd.prism.menu.internal.SlotNode;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.Extension;

import java.awt.event.ActionEvent;

import junit.framework.TestCase;

/**
 *  Unit tests for MenuTree object.
 */
public class MenuTreeTest extends TestCase
{
  protected IRuntimeContext runtime;
  protected ActionRegistry actions;
  protected MenuTree menuTree;

  public MenuTreeTest(String name)
  {
    super(name);
  }

  protected void setUp() throws Exception
  {
    super.setUp();
    // Must be created before any descriptor, because createActionConfigurationElement passes
    // runtime into each MockPluginDescriptor.
    runtime = new MockRuntime();
    actions = new ActionRegistry();
    actions.put(createActionDescriptor("actionId1"));
    actions.put(createActionDescriptor("actionId2"));
    actions.put(createActionDescriptor("actionId3"));
    actions.put(createActionDescriptor("actionId4"));
    actions.put(createActionDescriptor("actionId5"));
    // The tree resolves action ids against this registry, so only actionId1 through actionId5 can
    // be added as actions. Any other id raises ActionNotFoundException.
    menuTree = new MenuTree(actions);
  }
  
  protected IConfigurationElement createMenuConfigurationElement(Class c)
  {
    return new MockMenuConfigurationElement(c);
  }

  /**
   *  Returns new action descriptor to assist in populating
   *  menu tree.
   */
  private IActionDescriptor createActionDescriptor(String id)
  {
    // The class is shared by all five descriptors.
    ActionDescriptor descriptor =
      new ActionDescriptor(createActionConfigurationElement(
        id, MenuTreeTest.TestAction.class));
    return descriptor;
  }
  
  /**
   *  Creates new mock-up configuration element for ActionDescriptor.
   */
  private IConfigurationElement createActionConfigurationElement(
    String id, Class c)
  {
    Extension ext = new Extension(
      new MockPluginDescriptor(runtime), "a.test.extension.point");
    ConfigurationElement element = new ConfigurationElement("action");
    element.setDeclaringExtension(ext);
    element.addAttribute("id", id);
    // Stores only the class name. The descriptor later instantiates TestAction from it, so that
    // class must stay public with a no-argument constructor.
    element.addAttribute("class", c.getName());
    // Name mirrors the id, so every test action is labelled by its id.
    element.addAttribute("name", id);
    return element;
  }

  /**
   *  Test adding menus to root menu.
   */
  public void testRootMenus()
  {
    try
    {
      // Parent paths and lookups below use "/", "/file", "edit" and "help/". The tree must treat
      // leading and trailing slashes as optional.
      menuTree.addMenu("file", "/", "File", new Character('F'));
      menuTree.addMenu("edit", "/", "Edit");
      menuTree.addMenu("help", "/", "Help");
      // This menu gets a configuration element instead of a display name. That is why getName is
      // null for it below while hasCustomMenuClass is true.
      menuTree.addMenu("lnf", "/", createMenuConfigurationElement(
        gov.va.med.hds.cd.spectrum.LookAndFeelMenu.class));
      
      // make sure menus were added to root menu
      assertEquals(4, menuTree.getRoot().getChildren().size());

      // make sure first menu is as expected
      MenuTreeNode node = menuTree.getNode("/file");
      // Each lookup in this test uses a different path form for a root menu, so a change in path
      // normalization shows up here.
      assertNotNull(node);
      assertTrue(node instanceof MenuNode);
      assertEquals("file", node.getId());
      assertEquals("File", ((MenuNode)node).getName());
      assertEquals('F', ((MenuNode)node).getMnemonic().charValue());
      assertFalse(((MenuNode)node).hasCustomMenuClass());
      
      // make sure second menu is as expected
      node = menuTree.getNode("edit");
      assertNotNull(node);
      assertTrue(node instanceof MenuNode);
      assertEquals("edit", node.getId());
      assertEquals("Edit", ((MenuNode)node).getName());
      assertFalse(((MenuNode)node).hasCustomMenuClass());

      // make sure third menu is as expected
      node = menuTree.getNode("help/");
      assertNotNull(node);
      assertTrue(node instanceof MenuNode);
      assertEquals("help", node.getId());
      assertEquals("Help", ((MenuNode)node).getName());
      assertFalse(((MenuNode)node).hasCustomMenuClass());

      // make sure fourth menu is as expected
      node = menuTree.getNode("lnf");
      assertNotNull(node);
      assertTrue(node instanceof MenuNode);
      assertEquals("lnf", node.getId());
      assertTrue(((MenuNode)node).hasCustomMenuClass());
      assertNull(((MenuNode)node).getName());
    }
    catch (InvalidMenuPathException e)
    {
      fail(e.toString());
    }
  }
  
  /**
   *  Test adding actions to menus.
   */
  public void testAddAction()
  {
    try
    {
      menuTree.addMenu("file", "/", "File");
      // The three parent paths differ only in slashes and must all reach the same menu, giving it
      // three children.
      menuTree.addAction("actionId1", "file");
      menuTree.addAction("actionId2", "/file");
      menuTree.addAction("actionId3", "file/");
      
      // make sure actions were added to file menu
      assertEquals(3, ((ParentNode)menuTree.getNode("file")).getChildren().size());
      
      // make sure first action is as expected
      MenuTreeNode node = menuTree.getNode("file/actionId1");
      assertNotNull(node);
      assertTrue(node instanceof ActionNode);
      assertEquals("actionId1", node.getId());

      // make sure second action is as expected
      node = menuTree.getNode("file/actionId2");
      assertNotNull(node);
      assertTrue(node instanceof ActionNode);
      assertEquals("actionId2", node.getId());

      // make sure third action is as expected
      node = menuTree.getNode("file/actionId3");
      assertNotNull(node);
      assertTrue(node instanceof ActionNode);
      assertEquals("actionId3", node.getId());      
    }
    catch (Exception e)
    {
      fail(e.toString());
    }
  }
  
  /**
   *  Test adding sub-menus.
   */
  public void testSubMenu()
  {
    try
    {
      menuTree.addMenu("base", "/", "Base");
      menuTree.addMenu("sub1", "base", "Sub1");
      menuTree.addMenu("sub2", "base/sub1", "Sub2");
      menuTree.addMenu("sub3", "base/sub1/sub2", "Sub3");
      menuTree.addMenu("sub4", "base/sub1/sub2/sub3", "Sub4");
      
      // make sure menus were added
      assertNotNull(menuTree.getNode("/base"));
      assertNotNull(menuTree.getNode("/base/sub1"));
      assertNotNull(menuTree.getNode("/base/sub1/sub2"));
      assertNotNull(menuTree.getNode("base/sub1/sub2/sub3/"));
      assertNotNull(menuTree.getNode("base/sub1/sub2/sub3/sub4"));
    }
    catch (InvalidMenuPathException e)
    {
      fail(e.toString());
    }
  }
  
  /**
   *  Test adding slots.
   */
  public void testSlot()
  {
    try
    {
      menuTree.addMenu("base1", "/", "Base1");
      // Slots can sit at the root beside menus and are addressed by path like a menu: "/slot1" and
      // "slot1" below.
      menuTree.addSlot("slot1", "/");
      menuTree.addMenu("base2", "/", "Base2");
      // Menus added through a slot path become children of the slot node, so slot1 ends with sub1
      // and sub2.
      menuTree.addMenu("sub1", "/slot1", "Sub1");
      menuTree.addMenu("sub2", "/slot1", "Sub2");
      menuTree.addSlot("slot2", "base1");
      menuTree.addSlot("slot3", "base2");
      menuTree.addMenu("sub3", "/base1/slot2", "Sub3");
      menuTree.addMenu("sub4", "/base2/slot3", "Sub4");
      // Actions may also be placed in slots, so slot2 ends with sub3 and actionId1.
      menuTree.addAction("actionId1", "base1/slot2");
      menuTree.addAction("actionId5", "/base2/slot3");

      // make sure slot1 has two child nodes
      ParentNode cnode = (ParentNode)menuTree.getNode("slot1");
      assertNotNull(cnode);
      assertTrue(cnode instanceof SlotNode);
      assertEquals(2, cnode.getChildren().size());

      // make sure slot2 has two child nodes
      cnode = (ParentNode)menuTree.getNode("base1/slot2");
      assertNotNull(cnode);
      assertTrue(cnode instanceof SlotNode);
      assertEquals(2, cnode.getChildren().size());

      // make sure slot3 has two child nodes
      cnode = (ParentNode)menuTree.getNode("base1/slot3");
      assertNotNull(cnode);
      assertTrue(cnode instanceof SlotNode);
      assertEquals(2, cnode.getChildren().size());
    }
    catch (InvalidMenuPathException e)
    {
      fail(e.toString());
    }
    catch (ActionNotFoundException e)
    {
      fail(e.toString());
    }
  }
  
  /**
   *  Test adding separators.
   */
  public void testSeparator()
  {
    try
    {
      menuTree.addMenu("file", "/", "File");
      menuTree.addAction("actionId1", "file");
      menuTree.addSeparator("separator1", "file");
      menuTree.addAction("actionId2", "/file");

      // make sure actions were added to file menu
      assertEquals(3, ((ParentNode)menuTree.getNode("file")).getChildren().size());

      // make sure first action is as expected
      MenuTreeNode node = menuTree.getNode("file/actionId1");
      assertNotNull(node);
      assertTrue(node instanceof ActionNode);
      assertEquals("actionId1", node.getId());

      // make sure separator is as expected
      node = menuTree.getNode("file/separator1");
      assertNotNull(node);
      assertTrue(node instanceof SeparatorNode);
      assertEquals("separator1", node.getId());

      // make sure second action is as expected
      node = menuTree.getNode("file/actionId2");
      assertNotNull(node);
      assertTrue(node instanceof ActionNode);
      assertEquals("actionId2", node.getId());
    }
    catch (InvalidMenuPathException e)
    {
      fail(e.toString());
    }
    catch (ActionNotFoundException e)
    {
      fail(e.toString());
    }
  }
  
  /**
   *  Test adding the same menu path with different slice names.
   */
  public void testSlice() throws InvalidMenuPathException, ActionNotFoundException
  {
    // file ends with 4 children: actionId1, separator1, menu1 and actionId3. actionId2 sits under
    // menu1 and is not counted.
    menuTree.addMenu("file", "/", "File");
    // Tagged with slice1. The lookup below without a slice name must fail for it.
    menuTree.addAction("slice1", "actionId1", "file");
    menuTree.addSeparator("separator1", "file");
    menuTree.addMenu("slice2", "menu1", "file", "SubMenu");
    // Given the same slice as menu1, whose path it goes through.
    menuTree.addAction("slice2", "actionId2", "file/menu1");
    menuTree.addAction("actionId3", "/file");
    
    // make sure correct number of actions were added
    assertEquals(4, ((ParentNode)menuTree.getNode("file")).getChildren().size());

    // make sure specific slice path/name is not found since actionId1
    // slice is "slice1"
    try
    {
      menuTree.getNode("file/actionId1");
      fail("expected invalid menu path exception");
    }
    catch (InvalidMenuPathException e)
    {
      // passed
    }
    // make sure specific slice path/name returns correct node as actionId1
    // slice is "slice1"
    MenuTreeNode node = menuTree.getNode("file/actionId1", "slice1");
    assertNotNull(node);
    assertTrue(node instanceof ActionNode);
    assertEquals("actionId1", node.getId());

    // make sure separator is as expected
    node = menuTree.getNode("file/separator1");
    assertNotNull(node);
    assertTrue(node instanceof SeparatorNode);
    assertEquals("separator1", node.getId());

    // make sure specific slice path/name is not found since actionId2
    // slice is "slice2"
    try
    {
      node = menuTree.getNode("file/menu1/actionId2");
      fail("expected invalid menu path exception");
    }
    catch (InvalidMenuPathException e)
    {
      // passed
    }
    // make sure specific slice path/name returns correct node as actionId2
    // slice is "slice2"
    node = menuTree.getNode("file/menu1/actionId2", "slice2");
    assertNotNull(node);
    assertTrue(node instanceof ActionNode);
    assertEquals("actionId2", node.getId());
  }

  /**
   *  Test proper exception handling during addMenu for InvalidMenuPath.
   */
  public void testAddMenuFailure()
  {
    try
    {
      // An empty parent path is rejected rather than treated as the root.
      menuTree.addMenu("base1", "", "Base1");
      fail("expected invalid menu path exception");
    }
    catch (InvalidMenuPathException e)
    {
      // passed
    }
    // Blocks in this test share one tree, so base1 from this block still exists when the next
    // block adds it again. Any InvalidMenuPathException inside a block counts as a pass, whichever
    // call throws it.
    try
    {
      menuTree.addMenu("base1", "/", "Base1");
      menuTree.addMenu("sub1", "/base1/invalidpath1/invalidpath2", "Sub1");
      fail("expected invalid menu path exception");
    }
    catch (InvalidMenuPathException e)
    {
      // passed
    }
    try
    {
      menuTree.addMenu("base1", "/", "Base1");
      menuTree.addAction("actionId1", "base1");
      // An action node cannot be the parent of a menu.
      menuTree.addMenu("sub1", "base1/actionId1", "Sub1");
      fail("expected invalid menu path exception");
    }
    catch (ActionNotFoundException e)
    {
      fail(e.toString());
    }
    catch (InvalidMenuPathException e)
    {
      // passed
    }
  }
  
  /**
   *  Test proper exception handling adding actions for
   *  InvalidMenuPath and ActionNotFound exceptions.
   */
  public void testAddActionFailure()
  {
    try
    {
      menuTree.addMenu("base1", "/", "Base1");
      menuTree.addAction("actionId1", "base1");
      // An action node cannot be the parent of another action either.
      menuTree.addAction("actionId2", "base1/actionId1");
      fail("expected invalid menu path exception");
    }
    catch (ActionNotFoundException e)
    {
      fail(e.toString());
    }
    catch (InvalidMenuPathException e)
    {
      // passed
    }
    // base1 already exists from the block above.
    try
    {
      menuTree.addMenu("base1", "/", "Base1");
      // The id is missing from the registry while the path is valid, so only
      // ActionNotFoundException may come out of this call.
      menuTree.addAction("non-existentaction", "base1");
      fail("expected invalid action id path exception");
    }
    catch (InvalidMenuPathException e)
    {
      fail("expected invalid menu path exception");
    }
    catch (ActionNotFoundException e)
    {
      // passed
    }
  }
  
  /**
   *  Test proper exception handling during addSlot for
   *  InvalidMenuPath exception.
   */
  public void testAddSlotFailure()
  {
    try
    {
      menuTree.addMenu("base1", "/", "Base1");
      menuTree.addAction("actionId1", "base1");
      // Slots cannot be placed under an action node.
      menuTree.addSlot("slot1", "base1/actionId1");
      fail("expected invalid menu path exception");
    }
    catch (ActionNotFoundException e)
    {
      fail(e.toString());
    }
    catch (InvalidMenuPathException e)
    {
      // passed
    }
  }

  /**
   *  Test proper exception handling during addSeparator for
   *  InvalidMenuPath exception.
   */
  public void testAddSeparatorFailure()
  {
    try
    {
      menuTree.addMenu("base1", "/", "Base1");
      menuTree.addAction("actionId1", "base1");
      // Separators cannot be placed under an action node.
      menuTree.addSeparator("separator1", "base1/actionId1");
      fail("expected invalid menu path exception");
    }
    catch (ActionNotFoundException e)
    {
      fail(e.toString());
    }
    catch (InvalidMenuPathException e)
    {
      // passed
    }
  }

  /**
   *  Test cloning a MenuTree.
   */
  public void testClone()
  {
    try
    {
      menuTree.addMenu("base1", "/", "Base1");
      menuTree.addAction("actionId1", "base1");
      menuTree.addSeparator("separator1", "base1");
      menuTree.addAction("actionId2", "base1");
      menuTree.addMenu("sub1", "base1", "SubMenu1");
      menuTree.addAction("actionId3", "base1/sub1");
    }
    catch (ActionNotFoundException e)
    {
      fail(e.toString());
    }
    catch (InvalidMenuPathException e)
    {
      fail(e.toString());
    }
    
    // The assertions below need a deep copy. Each node in the clone must match the original by id
    // and name yet be a different object.
    MenuTree clonedTree = (MenuTree)menuTree.clone();
    
    // make sure all nodes in original menuTree are cloned in clonedTree
    try
    {
      // The clone keeps the same paths, including the nested base1/sub1/actionId3.
      MenuTreeNode node = clonedTree.getNode("base1");
      assertTrue(node instanceof MenuNode);
      assertEquals("base1", node.getId());
      assertEquals("Base1", ((MenuNode)node).getName());
      // Node in cloned tree should be distinct object from node in original.
      assertNotSame(node, menuTree.getNode("base1"));

      node = clonedTree.getNode("base1/actionId1");
      assertTrue(node instanceof ActionNode);
      assertEquals("actionId1", node.getId());
      // Node in cloned tree should be distinct object from node in original.
      assertNotSame(node, menuTree.getNode("base1/actionId1"));
      
      node = clonedTree.getNode("base1/separator1");
      assertTrue(node instanceof SeparatorNode);
      assertEquals("separator1", node.getId());
      // Node in cloned tree should be distinct object from node in original.
      assertNotSame(node, menuTree.getNode("base1/separator1"));
      
      node = clonedTree.getNode("base1/actionId2");
      assertTrue(node instanceof ActionNode);
      assertEquals("actionId2", node.getId());
      // Node in cloned tree should be distinct object from node in original.
      assertNotSame(node, menuTree.getNode("base1/actionId2"));
      
      node = clonedTree.getNode("base1/sub1");
      assertTrue(node instanceof MenuNode);
      assertEquals("sub1", node.getId());
      assertEquals("SubMenu1", ((MenuNode)node).getName());
      // Node in cloned tree should be distinct object from node in original.
      assertNotSame(node, menuTree.getNode("base1/sub1"));
      
      node = clonedTree.getNode("base1/sub1/actionId3");
      assertTrue(node instanceof ActionNode);
      assertEquals("actionId3", node.getId());
      // Node in cloned tree should be distinct object from node in original.
      assertNotSame(node, menuTree.getNode("base1/sub1/actionId3"));
    }
    catch (InvalidMenuPathException e)
    {
      fail(e.toString());
    }
  }
  
  /**
   * Only createExecutableExtension does any work. Every other accessor returns null, so the tree
   * must not need attributes from a menu element.
   */
  private static class MockMenuConfigurationElement
    implements IConfigurationElement
  {
    private Class menuClass;
    
    public MockMenuConfigurationElement(Class c) { menuClass = c; }

    public Object createExecutableExtension(String propertyName)
      throws Exception
    {
      return createExecutableExtension(propertyName, null);
    }

    public Object createExecutableExtension(String propertyName, Object data)
      throws Exception
    {
      // Ignores propertyName and data and needs a public no-argument constructor on menuClass.
      // Each call returns a new instance.
      return menuClass.newInstance();
    }

    public String getAttribute(String name)
    {
      return null;
    }

    public String getAttributeAsIs(String name)
    {
      return null;
    }

    public String[] getAttributeNames()
    {
      return null;
    }

    public IConfigurationElement[] getChildren()
    {
      return null;
    }

    public IConfigurationElement[] getChildren(String name)
    {
      return null;
    }

    public IExtension getDeclaringExtension()
    {
      return null;
    }

    public String getName()
    {
      return null;
    }

    public String getValue()
    {
      return null;
    }

    public String getValueAsIs()
    {
      return null;
    }
  }
  
  /**
   * Public and static so the descriptor can instantiate it from the class name alone.
   */
  public static class TestAction extends AbstractAction
  {
    public void actionPerformed(ActionEvent e)
    {
      // do nothing
    }
    
    // set the name attribute to descriptor id
    public void setInitializationData(
      IRuntimeContext runtime, IConfigurationElement config,
      String propertyName, Object data) throws Exception
    {
      super.setInitializationData(runtime, config, propertyName, data);
      // Placed after the superclass call, which receives the config element carrying the id that
      // getDescriptor().getId() returns here.
      putValue("Name", getDescriptor().getId());
    }
  }
}

package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import junit.textui.TestRunner;

/**
 * The display group tree is built with its first row as the root and each
 * row under its parent.
 */
public class MockMDisplayGroupTreeDAOTest extends MAbstractTestCase
{
	public MockMDisplayGroupTreeDAOTest(String name)
	{
		super(name);
	}

	public static void main(String[] args)
	{
		TestRunner.run(MockMDisplayGroupTreeDAOTest.class);
	}

	public void testGetTree() throws Exception
	{
		IDisplayGroupTreeDAO dao = (IDisplayGroupTreeDAO) daoRegistry.getDAO(
			IDisplayGroupTreeDAO.class.getName());
		TreeModel tree = dao.getTree();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getRoot();
		assertEquals("ALL SERVICES", root.getUserObject().toString());
		assertTrue(tree.getChildCount(root) > 0);
	}
}

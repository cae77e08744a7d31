/*
 * Integration test that fetches the display-group tree DAO from the registry and checks that the
 * tree model it returns is non-null and has a non-null root.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.tree.TreeModel;

import junit.textui.TestRunner;

public class MDisplayGroupTreeDAOTest extends MAbstractTestCase
{
    private IDisplayGroupTreeDAO displayGroupTreeDAO;
    
    public MDisplayGroupTreeDAOTest(String arg0)
    {
        super(arg0);
    }

    public static void main(String[] args)
    {
        TestRunner.run(MDisplayGroupTreeDAOTest.class);
    }

    protected void setUp() throws Exception
    {
        super.setUp();
        displayGroupTreeDAO = (IDisplayGroupTreeDAO) daoRegistry.getDAO(
                IDisplayGroupTreeDAO.class.getName());
    }

    public void testGetTree() throws QueryDAOException
    {
        // Any QueryDAOException from getTree propagates out of the test, so JUnit reports it as an
        // error rather than an assertion failure.
        TreeModel treeModel = displayGroupTreeDAO.getTree();
        
        assertNotNull("MDisplayGroupTreeDAO.getTree failed: null tree returned.",
                treeModel);

        assertNotNull("MDisplayGroupTreeDAO.getTree failed: null root returned.",
                treeModel.getRoot());
    }
}

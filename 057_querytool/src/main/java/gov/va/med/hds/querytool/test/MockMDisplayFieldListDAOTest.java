/*
 * Checks that the display-field list DAO turns a flat array of field settings into display fields
 * on a query. The DAO is the one registered under the IDisplayFieldListDAO interface name once
 * QueryToolTest.xml is loaded. setUp does this lookup and builds an empty query with ID 77 before
 * each test. testGet then passes the array to get and reads back the query's third display field.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IDisplayFieldListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import junit.textui.TestRunner;

/**
 * <p>Title: MockMDisplayFieldListDAOTest</p>
 * <p>Description: Tests for MockMDisplayFieldListDAO</p>
 */

public class MockMDisplayFieldListDAOTest
    extends RuntimeTestCase
{
    private IDisplayFieldListDAO dflDAO = null;
    private IQuery query;

    public MockMDisplayFieldListDAOTest(String name)
    {
      super(name);
    }
    
    
    /**
     * main method to directly run this test
     */
    public static void main(String[] args)
    {
      TestRunner.run(MockMDisplayFieldListDAOTest.class);
    }

    
    @Override
    protected void setUp() throws Exception 
    {
        super.setUp();
        
        parseRegistryResource("QueryToolTest.xml");
        IDaoRegistry daoRegistry = (IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
        dflDAO = (IDisplayFieldListDAO) daoRegistry.getDAO(IDisplayFieldListDAO.class.getName());
        // The query starts with no display fields and get is expected to add them, so the index
        // read below depends on the order of ColumnName entries in the array.
        query = new Query(new QueryID("77"),null);
    }
    
    public void testGet() throws QueryDAOException
    {
        // ColumnName entries sit at indexes 1, 4 and 9, so the field checked at position 2 is the
        // one opened by ColumnName=Document.Setting, followed by its header and a width of 79; the
        // repeated width and header at indexes 6 to 8 are not checked.
        String[] stringList = new String[12]; 
        stringList[0] = new String("Document.Cosigner");
        stringList[1] = new String("ColumnName=Document.Cosigner");
        stringList[2] = new String("ColumnHeader=Expected Cosigner");
        stringList[3] = new String("ColumnWidth=80");
        stringList[4] = new String("ColumnName=Document.Reference");
        stringList[5] = new String("ColumnHeader=Note Date/Time");
        stringList[6] = new String("ColumnWidth=80");
        stringList[7] = new String("ColumnWidth=80");
        stringList[8] = new String("ColumnHeader=Note Date/Time");
        stringList[9] = new String("ColumnName=Document.Setting");
        stringList[10] = new String("ColumnHeader=Settings ");
        stringList[11] = new String("ColumnWidth=79");
        dflDAO.get(query, stringList);
        
        IDisplayField df = query.getDisplayFields().get(2);
        assertNotNull("MDisplayFieldListDAO failed: null pointer not expected.",df);
        assertEquals("MDisplayFieldListDAO returned incorrect data:","Document.Setting",df.getID());
        assertEquals("MDisplayFieldListDAO returned incorrect data:","Settings ",df.getDisplayText());
        assertEquals("MDisplayFieldListDAO returned incorrect data:",79,df.getColumnWidth());
        
    }  

}

/*
 * Integration test for the registry reference DAO, which is looked up in setUp through the
 * daoRegistry inherited from MAbstractTestCase. testGetRef calls get with a new empty map and
 * expects exactly one entry in the sorted result.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IRegistryRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MRegistryRefDAOTest extends MAbstractTestCase {

    private IRegistryRefDAO registryRefDAO;

    public MRegistryRefDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        registryRefDAO = (IRegistryRefDAO) daoRegistry
                .getDAO(IRegistryRefDAO.class.getName());
    }

    public void testGetRef() throws QueryDataDAOException {
        TreeMap sorted = registryRefDAO.get(new HashMap());
        // Each value of the sorted map is itself a Map.Entry, and the key and value of the first
        // one are checked below.
        Map.Entry item = (Map.Entry) sorted.values().iterator().next();
        assertEquals("MRegistryRefDAO.get failed:", 1, sorted.size());
        assertEquals("MRegistryRefDAO.get failed:", "VA HEPC", item.getKey());
        assertEquals("MRegistryRefDAO.get failed:", "Local HepC Registry", item
                .getValue());
    }

}

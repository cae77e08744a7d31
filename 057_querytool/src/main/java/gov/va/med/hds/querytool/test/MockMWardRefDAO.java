package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IWardRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Provides the mocked functionality for a ward data accessor for tests.
 */
public class MockMWardRefDAO extends MockMAbstractNameValueDAO 
										implements IWardRefDAO {

	/**
	 * The internal sorted tree map for the names.
	 */
	private TreeMap tree = super.getSortedMap();

	/**
	 * Constructor for MockMWardRefDAO.
	 */
	public MockMWardRefDAO() {
		super();
	}

	/**
	 * Get a map filled with ward information.
	 * @param map - The map that should be filled with ward data.
	 * @return TreeMap - The sorted tree holding the map's entries, keyed by name and id.
	 * @throws QueryDataDAOException
	 */
	public TreeMap get(Map map) throws QueryDataDAOException {
		//First clear the map of any data that is already in it.
		map.clear();

		//Now populate the map with data
		map.put("6","13A PSYCH");
		map.put("1","1A");
		map.put("3","2B MED");
		map.put("5","8E REHAB MED");
		map.put("7","8W");
		map.put("2","NOT 2B");
		map.put("8","RONS WARD");

		//...and populate the treemap
		Iterator mapIt = map.entrySet().iterator();
		while(mapIt.hasNext()){
			Map.Entry mapEntry = (Map.Entry) mapIt.next();
			// Same keying as the other reference mocks. For example, "1A" and "1" give "1A1". The
			// tree is shared across calls and returned each time.
			tree.put(mapEntry.getValue().toString() + mapEntry.getKey().toString(), mapEntry);
		}
		
		//return the filled treemap
		return tree;
	}

}

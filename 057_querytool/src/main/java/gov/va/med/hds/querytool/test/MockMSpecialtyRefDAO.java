package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.ISpecialtyRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Provides the mocked functionality for a specialty data accessor for tests.
 */
public class MockMSpecialtyRefDAO extends MockMAbstractNameValueDAO implements
											ISpecialtyRefDAO {

	/**
	 * The internal sorted tree map for the names.
	 */
	private TreeMap tree = super.getSortedMap();

	/**
	 * Constructor for MockMSpecialtyRefDAO.
	 */
	public MockMSpecialtyRefDAO() {
		super();
	}

	/**
	 * Get a map filled with specialty information.
	 * @param map		Map - The map that should be filled with specialty data.
	 * @return TreeMap - The sorted tree holding the map's entries, keyed by name and id.
	 * @throws QueryDataDAOException
	 */
	public TreeMap get(Map map) throws QueryDataDAOException {
		//First clear the map of any data that is already in it.
		map.clear();

		//Now populate the map with data
		map.put("7", "BLIND REHAB OBSERVATION");
		// Ids are strings, not numbers, so "10" is not numerically ordered against "2".
		map.put("10","DOMICILIARY CHV");
		map.put("3","MEDICAL OBSERVATION");
		map.put("1","MEDICINE");
		map.put("6","NEUROLOGY OBSERVATION");
		map.put("5","PSYCHIATRIC OBSERVATION");
		map.put("9","REHAB MEDICINE OBSERVATION");
		map.put("8","SPINAL CORD INJURY OBSERVATION");
		map.put("2","SURGERY");
		map.put("4","SURGICAL OBSERVATION");

		//...and populate the treemap
		Iterator mapIt = map.entrySet().iterator();
		while(mapIt.hasNext()){
			Map.Entry mapEntry = (Map.Entry) mapIt.next();
			// The key is the name followed by the id, so equal names stay apart. For example,
			// "MEDICINE" and "1" give "MEDICINE1". The value is the caller's own map entry. The
			// same tree is returned on every call and is never cleared, so a repeat call
			// overwrites the same keys.
			tree.put(mapEntry.getValue().toString() + mapEntry.getKey().toString(), mapEntry);
		}
		
		//return the filled treemap
		return tree;
	}

}

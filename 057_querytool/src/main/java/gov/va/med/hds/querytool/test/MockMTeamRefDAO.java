package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.ITeamRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Provides the mocked functionality for a team data accessor for tests.
 */
public class MockMTeamRefDAO extends MockMAbstractNameValueDAO implements
										ITeamRefDAO {

	/**
	 * The internal sorted tree map for the names.
	 */
	private TreeMap tree = super.getSortedMap();

	/**
	 * Constructor for MockMTeamRefDAO.
	 */
	public MockMTeamRefDAO() {
		super();
	}

	/**
	 * Get a map filled with team information.
	 * @param map - The map that should be filled with team data.
	 * @return TreeMap - The sorted tree holding the map's entries, keyed by name and id.
	 * @throws QueryDataDAOException
	 */
	public TreeMap get(Map map) throws QueryDataDAOException {
		//First clear the map of any data that is already in it.
		map.clear();

		//Now populate the map with data
		map.put("172","123TEAM");
		// Names mix upper and lower case ("PETEYYY", "PETExxx"). Their relative order depends on
		// the comparator of the sorted map.
		map.put("169","1A TEST");
		map.put("150","ALDERTON1");
		map.put("184","AUTOB");
		map.put("185","AUTOC");
		map.put("186","AUTOD");
		map.put("187","AUTOE");
		map.put("188","AUTOF");
		map.put("189","AUTOG");
		map.put("190","AUTOH");
		map.put("191","AUTOI");
		map.put("192","AUTOJ");
		map.put("165","AUTOLINKED TEAM--PROVIDER");
		map.put("176","BIGTEAM");
		map.put("208","BEN'S TEAM AUTO LINKED");
		map.put("179","CAMP CPRS 98 TEAM LIST");
		map.put("143","CAPERSONAL1");
		map.put("177","CARL'S CLINIC");
		map.put("173","CARL1");
		map.put("182","CAUTO");
		map.put("142","CA_10-22");
		map.put("193","CA_1A+2B");
		map.put("210","CLINICTEAM");
		map.put("211","CLINICTEAM2");
		map.put("163","CYRILAUTO");
		map.put("250","CYRILNEW");
		map.put("157","CYRILTEAM");
		map.put("159","DELL'S TEAM");
		map.put("151","DELL,T");
		map.put("158","DELL,TARA");
		map.put("175","DIETICIANS");
		map.put("212","DOE'S LIST");
		map.put("140","DUNCAN'S TEAM");
		map.put("155","DUNCAN'S TEAM11");
		map.put("220","Dr. Rose's Other List");
		map.put("219","Dr. Rose's list");
		map.put("146","GOLD");
		map.put("147","GREEN");
		map.put("167","GREENLIST");
		map.put("200","HARLOW");
		map.put("152","HOLT'S HELPERS10");
		map.put("153","HOLT'S HELPERS11");
		map.put("168","House of Milo");
		// The trailing space is part of the name and carries into the tree key "Howell Primary
		// 223".
		map.put("223","Howell Primary ");
		map.put("225","INGRAMTEST");
		map.put("196","JASON'S PATIENT LIST");
		map.put("180","LABALERTS");
		map.put("161","MALLORY,C 1");
		map.put("226","MARTHA TEST");
		map.put("215","MARNIE");
		map.put("149","MEDBLUE");
		map.put("246","Martha's Mixed Case");
		map.put("217","Metal Health");
		map.put("197","NOTIFICATION TEST");
		map.put("139","OERR1");
		map.put("154","OERR111");
		map.put("228","PETEAUTO");
		map.put("248","PETEP2");
		map.put("229","PETETEST");
		map.put("249","PETEYYY");
		map.put("251","PETExxx");
		map.put("174","PULM1");
		map.put("178","RALPH'S PL");
		map.put("252","RALPH'S TEST OF PATCH 47");
		map.put("145","RED");
		map.put("204","ROWAN'S PATIENT LIST");
		map.put("243","SNOW01TM");
		map.put("240","SNOW03");
		map.put("242","SNOW04");
		map.put("244","SNOW06");
		map.put("233","SNOWABC");
		map.put("241","SNOWXYZ");
		map.put("239","SNW01");
		map.put("222","Specialty: Psych Observ");
		map.put("221","Specialty: surgery");
		map.put("207","TA DA");
		map.put("160","TARA'S ATTENDING TEAM LIST");
		map.put("164","TARA'S AUTOLINKED WARD LIST");
		map.put("162","TARA'S LM TEAM");
		map.put("206","TARA'S TA DA");
		map.put("203","TEAM 1A");
		map.put("214","TEAM MAX");
		map.put("183","TEAMA");
		map.put("144","TEAMPSY01");
		map.put("253","TEAMRON");
		map.put("194","TEAM_1A+2B");
		map.put("213","TEST LIST FOR BEN");
		map.put("201","TESTAUTO");
		map.put("198","WARD 1A CUSTOM LIST");
		map.put("148","YELLOW");
		// Every id here is unique, so none of these puts replaces an earlier one.
		map.put("181","Z3 EAST");

		//...and populate the treemap
		Iterator mapIt = map.entrySet().iterator();
		while(mapIt.hasNext()){
			Map.Entry mapEntry = (Map.Entry) mapIt.next();
			// The key is name plus id with no separator. For example, "TA DA" and "207" give "TA
			// DA207". Two pairs would collide only if their joined strings matched, such as
			// "X1"/"23" and "X12"/"3". No such pair is in this list.
			tree.put(mapEntry.getValue().toString() + mapEntry.getKey().toString(), mapEntry);
		}
		//return the filled treemap
		return tree;
	}

}

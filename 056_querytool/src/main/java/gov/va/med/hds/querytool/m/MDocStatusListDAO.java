package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IDocStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

/**
 * Implementation that loads Status Reference List.
 *
 */
public class MDocStatusListDAO extends MAbstractReferenceDAO implements IDocStatusListDAO {

	public String getCallName() {return("DOCSTS");}
	
	/**
	 * Override method to put items to mixed case.
	 */
	public Object getValue(Object key) throws QueryDataDAOException {
		// Same lookup as the base, with the result converted to mixed case.
		return(StringUtil.toMixedCase(super.getValue(key).toString()));
	}


}

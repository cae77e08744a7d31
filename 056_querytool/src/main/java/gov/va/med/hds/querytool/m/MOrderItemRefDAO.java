/*
 * Only adds the fixed file number string "101.43" to MAbstractNameValueDAO.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IOrderItemRefDAO;

public class MOrderItemRefDAO extends MAbstractNameValueDAO 
		implements IOrderItemRefDAO {

	protected String getFileNumString() {
		return "101.43";
	}
}

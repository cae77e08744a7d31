/*
 * Supplies file number 200 to the inherited name-value lookup, which does all the loading.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.INameListDAO;

/**
 * Implementation that loads Name List.
 *
 */
public class MNameListDAO extends MAbstractNameValueDAO implements INameListDAO {

	protected String getFileNumString() {	return("200"); }

}

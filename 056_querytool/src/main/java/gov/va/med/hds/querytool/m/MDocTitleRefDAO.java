package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IDocTitleRefDAO;

/**
 * Implementation of IDocTitleRefDAO that uses the M Broker.
 * 
 *
 */
public class MDocTitleRefDAO extends MAbstractNameValueDAO implements IDocTitleRefDAO {

    /**
     * File number supplied to the name-value base for its lookup.
     */
    protected String getFileNumString() {	return("8925.1"); }

}

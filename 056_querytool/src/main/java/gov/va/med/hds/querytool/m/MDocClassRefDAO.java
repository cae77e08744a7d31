package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IDocClassRefDAO;

/**
 * Implementation of IDocClassRefDAO that uses the M Broker.
 * 
 *
 */
public class MDocClassRefDAO extends MAbstractReferenceDAO implements IDocClassRefDAO {

	/**
	 * Call name the reference base uses for document classes.
	 */
	public String getCallName() {return("DOCCLS");}
}

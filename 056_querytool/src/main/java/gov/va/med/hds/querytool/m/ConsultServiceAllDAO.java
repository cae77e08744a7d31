/*
 * Reference DAO for consult service groups: the call name picks the server RPC, and each
 * caret-delimited record it returns is split into a key and a value.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IConsultServiceAllDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

public class ConsultServiceAllDAO 
	extends MAbstractReferenceDAO
	implements IConsultServiceAllDAO {

	/** @see gov.va.med.hds.querytool.m.AbstractMDAO#getCallName() */
	public String getCallName() {
		return "ORRHCO CSLTGRP";
	}

	/** @see gov.va.med.hds.querytool.dao.IReferenceDAO#getKey(java.lang.Object) */
	public Object getKey(Object name) throws QueryDataDAOException {
		// The key is the second caret piece, so the record "A^B" gives the key "B".
		return StringUtil.piece(name.toString(),'^',2);
	}

	/** @see gov.va.med.hds.querytool.dao.IReferenceDAO#getValue(java.lang.Object) */
	public Object getValue(Object name) throws QueryDataDAOException {
		// The value is the first piece, so "A^B" gives "A".
		return StringUtil.piece(name.toString(),'^',1);
	}

}

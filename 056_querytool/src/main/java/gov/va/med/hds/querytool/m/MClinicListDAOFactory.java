package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicListDAOFactory;

/**
 * Factory for data access objects associated with long-list
 * 	data buffer models.
 */
public class MClinicListDAOFactory extends AbstractMDAO 
	implements IClinicListDAOFactory {


	public IDataNeededListener getBufferModelDAO()
			throws BufferModelException {
		// Each call returns a new DAO with its own call object. Mumps and runtime come from this
		// factory's initialization.
		return new MBufferListDAO(new MClinicListCalls(), mumps, runtime);
	}

}

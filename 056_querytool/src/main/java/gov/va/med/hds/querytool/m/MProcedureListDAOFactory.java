/*
 * Each call to getBufferModelDAO builds a fresh MBufferListDAO around a new MProcedureListCalls,
 * sharing the inherited mumps connection and runtime.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IProcedureListDAOFactory;

public class MProcedureListDAOFactory extends AbstractMDAO 
      implements IProcedureListDAOFactory {

  @Override
public IDataNeededListener getBufferModelDAO() throws BufferModelException {
    return new MBufferListDAO(new MProcedureListCalls(), 
        mumps, runtime);
  }

}

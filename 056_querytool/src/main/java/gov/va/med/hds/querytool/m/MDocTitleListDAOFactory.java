package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IDocTitleListDAOFactory;

/**
 * Technology specific DAO Factory for retrieval data for Document Title list.
 *
 */
public class MDocTitleListDAOFactory extends AbstractMDAO implements IDocTitleListDAOFactory {

    public IDataNeededListener getBufferModelDAO() throws BufferModelException {
        // Each call returns a new list DAO that shares this DAO's broker connection and runtime.
        return(new MBufferListDAO(new MDocTitleListCalls(), mumps, runtime));
    }

}

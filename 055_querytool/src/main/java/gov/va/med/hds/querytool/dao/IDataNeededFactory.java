/*
 * Supplies an IDataNeededListener for a long-list buffer model, or throws BufferModelException.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

public interface IDataNeededFactory
{
    IDataNeededListener getBufferModelDAO() throws BufferModelException;
}

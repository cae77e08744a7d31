package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

/**
 * IBufferedListFactory is an interface that defined a mechanism for 
 * creating instances of an IDataNeededListener interface. Implementing objects 
 * are used by classes that use the BufferModel to facilitate long list handling
 * (e.g., ItemList).
 * 
 */
public interface IBufferedListFactory {

    /**
     * Builds the data provider a BufferModel calls when it needs more data. Creation failures are
     * reported as BufferModelException.
     */
    public IDataNeededListener getBufferModelDataProvider(IRuntimeContext runtime) throws BufferModelException;
    
}

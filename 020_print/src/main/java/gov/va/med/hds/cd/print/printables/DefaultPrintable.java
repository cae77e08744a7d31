package gov.va.med.hds.cd.print.printables;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.print.ConstructionException;
import gov.va.med.hds.cd.print.IPrintable;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.IServerDateDAO;

import java.util.Date;

/**
 * Base printable that stamps each instance with the server's date when it is constructed.
 */
public abstract class DefaultPrintable implements IPrintable {

    // Members
    private IRuntimeContext runtime;
    /**
     * Fixed at construction, so every page printed by one instance shows the same time.
     */
    private Date printDate;

    
    
    //------------------------------------------------------------------------
    // Javadoc in API
    public DefaultPrintable(IRuntimeContext runtime)
    throws ConstructionException {
        this.runtime = runtime;

        // Sets up the date stamp of when this print object was created
        // This is useful if running in an environment where the
        // client and server system clocks were not garenteed
        // synchronized.
                
        try {
            // The DAO is looked up by the fully qualified name of IServerDateDAO.
            IServerDateDAO dateDao = (IServerDateDAO) 
                ((IDaoRegistry) this.getRuntime()
                    .getPluginInstance("gov.va.med.hds.cd.daoregistry"))
                .getDAO(
                    IServerDateDAO.class.getName() );
            printDate = dateDao.getDate();
     
        } catch(Exception e) {
            // Only Exceptions are wrapped.
            throw new ConstructionException("Couldn't get an instance of " + 
            		                                                     IServerDateDAO.class.getName() );
      
        }//try
    }


    //------------------------------------------------------------------------
    // Javadoc in API
    public IRuntimeContext getRuntime() {
        return this.runtime;
    }

    //------------------------------------------------------------------------
    // Javadoc in API
    public Date getPrintDate() {
        return this.printDate;
    }

    
}

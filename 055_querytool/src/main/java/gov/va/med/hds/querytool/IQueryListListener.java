/*
 * Callback through which each IQueryListEvent reaches a query list listener.
 */
package gov.va.med.hds.querytool;

import java.util.EventListener;

public interface IQueryListListener extends EventListener{
    public void listChanged(IQueryListEvent e);
    
}

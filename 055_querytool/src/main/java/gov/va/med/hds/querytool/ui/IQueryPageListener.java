/*
 * Event listener whose pageEvent method receives query page events.
 */
package gov.va.med.hds.querytool.ui;

import java.util.EventListener;

public interface IQueryPageListener extends EventListener
{
    public void pageEvent( IQueryPageEvent pageEvent );
}

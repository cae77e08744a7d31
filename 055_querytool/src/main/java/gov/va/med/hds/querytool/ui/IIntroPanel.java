/*
 * Contract for an intro panel with settable text, an OK control that can be enabled, and query
 * action listeners.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryAction;

public interface IIntroPanel
{
	public void addQueryActionListener( IQueryAction listener );
	public void removeQueryActionListener( IQueryAction listener );		
	public void setText( String text );
	public void setOkEnabled( boolean enable );
}

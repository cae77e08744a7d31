package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryAction;

/**
 * Top level interface used for query tool components.
 * 
 */
public interface IQueryComponent 
{
	/**
	 * Registered listeners receive this component's query actions.
	 */
	public void addEventListener( IQueryAction listener );
	public void removeEventListener( IQueryAction listener );
  public void setRuntime( IRuntimeContext runtime );
}

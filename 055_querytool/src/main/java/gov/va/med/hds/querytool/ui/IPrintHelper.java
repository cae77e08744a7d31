/*
 * Printing contract that also provides print action handlers; the runtime, the query model, the
 * results table, a date-time string and an HTML selection model are all handed in through setters,
 * and doPrint starts printing.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.IQueryTool;

import javax.swing.JTable;

public interface IPrintHelper 
  extends IPrintActionHandlerProvider
{
  public void doPrint();
  public void setRuntime( IRuntimeContext runtime );
  public void setQueryModel( IQueryTool queryTool );
  public void setTable( JTable table );
  public void setDateTimeString( String dateTimeString );
  public void setHTMLModel( IHTMLSelectionModel model );
}

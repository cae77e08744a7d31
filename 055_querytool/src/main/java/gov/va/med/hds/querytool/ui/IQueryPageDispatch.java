/*
 * Plugin that hands out the print helper and the query pages as Swing components.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IPlugin;

import javax.swing.JComponent;

public interface IQueryPageDispatch extends IPlugin
{
  public abstract JComponent getPrintHelper();
  public abstract JComponent getQueryPages();
}

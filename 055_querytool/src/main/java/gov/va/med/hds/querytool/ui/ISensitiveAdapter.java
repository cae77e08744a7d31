/*
 * Swing list model fed by a sensitive list that is supplied through setModel.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ISensitiveList;

import javax.swing.ListModel;

public interface ISensitiveAdapter extends ListModel
{
  public void setModel( ISensitiveList model );
}

/*
 * Contract for a list panel whose entries come from a Swing ListModel, with caller-supplied
 * select-all and select-none actions; listeners hear selection changes and getSelectedIndices
 * reports the selected rows.
 */
package gov.va.med.hds.querytool.ui;

import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;

public interface ICheckListPanel 
{
  public void setSelectAllAction( Action action );
  public void setSelectNoneAction( Action action );
  public void setListModel( ListModel model );
  public void setBorder( Border border );
  public void addListSelectionListener( ListSelectionListener listener );
  public void removeListSelectionListener( ListSelectionListener listener );
  public int[] getSelectedIndices();
}

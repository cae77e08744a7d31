package gov.va.med.hds.querytool.ui;

import javax.swing.ListModel;
import javax.swing.table.TableColumnModel;

/**
 * This interface combines the table column model and the list model.
 */
public interface IColumnListModel
  extends TableColumnModel, ListModel
{

}

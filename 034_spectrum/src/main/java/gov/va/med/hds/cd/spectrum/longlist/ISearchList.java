package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.ListModel;

public interface ISearchList {
	void addLongListListener(ILongListComponentListener listener);

	/** How many whole rows the list shows at its height. */
	int getVisibleRowSize();

	int getSelectedRow();

	void setSelectedRow(int row);

	void setModel(ListModel model);
}

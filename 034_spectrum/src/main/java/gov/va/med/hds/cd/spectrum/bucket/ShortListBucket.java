package gov.va.med.hds.cd.spectrum.bucket;

import gov.va.med.hds.cd.spectrum.list.AssertEvent;
import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;

import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * A slush bucket over a short in-list of IBufferItems, all of them loaded. A double click or
 * Enter on the in-list selects.
 */
public class ShortListBucket extends MovingBucket {
	private AssertList inList = new AssertList();

	public ShortListBucket() {
		inList.setClickCount(2);
		inList.addAssertListener(new IAssertListener() {
			public void valueChanged(AssertEvent e) {
				fireAction(SELECT);
			}
		});
		setInBucketComponent(new JScrollPane(inList));
	}

	Object[] picked(boolean all) {
		if (!all) {
			return inList.getSelectedValues();
		}
		ListModel model = inList.getModel();
		Object[] items = new Object[model.getSize()];
		for (int i = 0; i < items.length; i++) {
			items[i] = model.getElementAt(i);
		}
		return items;
	}

	/** The in-list's model, or null for none. */
	public void setInBucketModel(ListModel model) {
		inList.setModel(model == null ? new DefaultListModel() : model);
	}
}

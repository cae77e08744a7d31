package gov.va.med.hds.cd.spectrum.bucket;

import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.LongListLookup;

import javax.swing.ListModel;

/**
 * A slush bucket whose in-list is a long list, paged in from its buffer model. Enter or a double
 * click on the long list selects; there is no select-all.
 */
public class BufferedSlushBucket extends MovingBucket {
	private LongListLookup lookup = new LongListLookup();
	private IBufferModel inModel;

	public BufferedSlushBucket() {
		lookup.addLongListListener(new ILongListComponentListener() {
			public void actionPerformed(ILongListEvent e) {
				fireAction(SELECT);
			}
		});
		setInBucketComponent(lookup);
		setSelectAllButtonEnabled(false);
	}

	Object[] picked(boolean all) {
		Object item = lookup.getSelectedValue();
		return all || item == null ? new Object[0] : new Object[] {item};
	}

	public void setInBucketModel(IBufferModel model) {
		inModel = model;
		lookup.setModel(model);
	}

	/** The buffer model, an IBufferModel. */
	public ListModel getInBucketModel() {
		return inModel;
	}
}

/*
 * Keeps a slush bucket's out-list in step with the bucket's actions. Subclasses hand over the
 * items of their in-list through picked. Each item goes through convert and is appended to the
 * caller's out-model unless an equal element is already there. Remove and Remove All delete rows
 * from that same model. The out-model belongs to the caller and is set through setOutBucketModel.
 * Until it is non-null, every action is ignored and the list shows an empty placeholder model.
 */
package gov.va.med.hds.cd.spectrum.bucket;

import gov.va.med.hds.cd.spectrum.list.AssertEvent;
import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.MutableComboBoxModel;

/**
 * A slush bucket that moves the items itself: Select copies the picked items, through the
 * converter, to the out-list (once each), Remove takes the selected ones out of it. A double
 * click or Enter on the out-list removes too.
 */
abstract class MovingBucket extends BasicSlushBucket {
	/**
	 * Shows either the caller's out-model or, while there is none, a placeholder model that
	 * nothing else ever writes to.
	 */
	private AssertList outList = new AssertList();
	private Object outModel;
	private IConverter converter;

	MovingBucket() {
		outList.setModel(new DefaultComboBoxModel());
		outList.setClickCount(2);
		outList.addAssertListener(new IAssertListener() {
			public void valueChanged(AssertEvent e) {
				remove(false);
			}
		});
		setOutBucketComponent(new JScrollPane(outList));
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Without an out-model, Select has nowhere to write.
				if (outModel == null) {
					return;
				}
				int id = e.getID();
				if (id == SELECT || id == SELECT_ALL) {
					Object[] items = picked(id == SELECT_ALL);
					for (int i = 0; i < items.length; i++) {
						// Every picked item must be an IBufferItem, or this cast throws.
						add(convert((IBufferItem) items[i]));
					}
				} else {
					remove(id == REMOVE_ALL);
				}
			}
		});
	}

	/** The items picked in the in-list, or all of them. */
	abstract Object[] picked(boolean all);

	/**
	 * Duplicates are found with equals, one element at a time. For example, if the model holds [A,
	 * B], adding B leaves it unchanged, while adding C gives [A, B, C].
	 */
	private void add(Object item) {
		MutableComboBoxModel model = (MutableComboBoxModel) outModel;
		for (int i = 0; i < model.getSize(); i++) {
			if (model.getElementAt(i).equals(item)) {
				return;
			}
		}
		model.addElement(item);
	}

	private void remove(boolean all) {
		MutableComboBoxModel model = (MutableComboBoxModel) outModel;
		if (model == null) {
			return;
		}
		int[] rows = outList.getSelectedIndices();
		if (all) {
			rows = new int[model.getSize()];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = i;
			}
		}
		// Rows are removed from the highest index down, so earlier removals cannot shift the rows
		// still to be removed. For example, with rows [1, 3] selected in five rows, row 3 goes
		// first. Removing row 1 first would shift the old row 4 into index 3, and that row would
		// be deleted instead.
		for (int i = rows.length - 1; i >= 0; i--) {
			model.removeElementAt(rows[i]);
		}
	}

	public Object convert(IBufferItem item) {
		return converter == null ? item : converter.convert(item);
	}

	public IConverter getConverter() {
		return converter;
	}

	public void setConverter(IConverter converter) {
		this.converter = converter;
	}

	/** A MutableComboBoxModel, or null for none. */
	public void setOutBucketModel(Object model) {
		outModel = model;
		// Anything that is neither null nor a MutableComboBoxModel makes this cast throw.
		outList.setModel(model == null ? new DefaultComboBoxModel() : (MutableComboBoxModel) model);
	}

	public Object getOutBucketModel() {
		return outModel;
	}

	public void setInBucketLabelText(String text) {
		setInBucketLabel(text);
	}

	public void setOutBucketLabelText(String text) {
		setOutBucketLabel(text);
	}

	public void setOutBucketCellRenderer(ListCellRenderer renderer) {
		outList.setCellRenderer(renderer);
	}

	public void setOutBucketSelectionMode(int mode) {
		outList.setSelectionMode(mode);
	}
}

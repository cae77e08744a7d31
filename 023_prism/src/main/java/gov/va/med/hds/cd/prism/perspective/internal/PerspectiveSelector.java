/*
 * Keeps a single-selection JList and an IActivePerspectiveModel in step both ways. A user
 * selection becomes the model's active perspective. The model's opened and closed events rebuild
 * the list, and its activated event moves the selection. The updating flag marks list changes made
 * by this code, so valueChanged does not send them back to the model.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A column listing the perspectives of its model by name; selecting one makes it the model's
 * active perspective, and the model's choice shows as the selection.
 */
public class PerspectiveSelector extends JPanel implements IPerspectiveListener, ListSelectionListener {

	private IActivePerspectiveModel model;
	private DefaultListModel items = new DefaultListModel();
	private JList list = new JList(items);
	private boolean updating;

	public PerspectiveSelector() {
		super(new BorderLayout());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Shows each element by getName, so items must hold only IPerspectiveDescriptor
				// objects or the cast fails.
				return super.getListCellRendererComponent(list, ((IPerspectiveDescriptor) value).getName(),
					index, isSelected, cellHasFocus);
			}
		});
		list.addListSelectionListener(this);
		add(new JScrollPane(list), BorderLayout.CENTER);
		// Starts with a fresh ActivePerspectiveModel, so getModel returns a model as soon as the
		// selector exists.
		setModel(new ActivePerspectiveModel());
	}

	public IActivePerspectiveModel getModel() {
		return model;
	}

	public void setModel(IActivePerspectiveModel model) {
		// Detaches from the old model first so its events stop reaching this selector; the new
		// model must not be null, since addPerspectiveListener is called on it.
		if (this.model != null) {
			this.model.removePerspectiveListener(this);
		}
		this.model = model;
		model.addPerspectiveListener(this);
		refresh();
	}

	private void refresh() {
		updating = true;
		try {
			items.clear();
			IPerspectiveDescriptor[] perspectives = model.getPerspectives();
			for (int i = 0; i < perspectives.length; i++) {
				items.addElement(perspectives[i]);
			}
		} finally {
			updating = false;
		}
		// Called after updating is reset; select raises the flag again itself while it moves the
		// selection.
		select();
	}

	private void select() {
		updating = true;
		try {
			IPerspectiveDescriptor active = model.getActivePerspective();
			if (active == null) {
				list.clearSelection();
			} else {
				list.setSelectedValue(active, true);
			}
		} finally {
			updating = false;
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events while the user drags, and a cleared selection never reaches
		// the model.
		if (!updating && !e.getValueIsAdjusting() && list.getSelectedValue() != null) {
			model.setActivePerspective((IPerspectiveDescriptor) list.getSelectedValue());
		}
	}

	public void perspectiveOpening(PerspectiveEvent e) {
	}

	public void perspectiveOpened(PerspectiveEvent e) {
		refresh();
	}

	public void perspectiveActivated(PerspectiveEvent e) {
		select();
	}

	public void perspectiveClosing(PerspectiveEvent e) {
	}

	public void perspectiveClosed(PerspectiveEvent e) {
		refresh();
	}
}

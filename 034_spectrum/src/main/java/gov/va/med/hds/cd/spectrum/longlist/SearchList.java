package gov.va.med.hds.cd.spectrum.longlist;

import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The rows of a long list, one selectable at a time, each as high as the next. A click fires
 * SELECT, a double click or Enter fires ASSERT.
 */
public class SearchList extends JList implements ISearchList {
	private LongListListeners listeners = new LongListListeners();

	public SearchList() {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					fire(e.getClickCount() == 2 ? ILongListEvent.ASSERT : ILongListEvent.SELECT);
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.consume();
					fire(ILongListEvent.ASSERT);
				}
			}
		});
	}

	private void fire(int id) {
		listeners.fire(this, id);
	}

	public void setSelectionMode(int mode) {
		super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void setSelectionModel(ListSelectionModel model) {
		super.setSelectionModel(model);
		super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void addLongListListener(ILongListComponentListener listener) {
		listeners.add(listener);
	}

	public int getVisibleRowSize() {
		Container p = getParent();
		int height = p instanceof JViewport ? p.getHeight() : getHeight();
		if (height <= 0) {
			height = getPreferredSize().height;
		}
		return Math.max(1, height / Math.max(1, getFixedCellHeight()));
	}

	/** Rows are one pixel taller than their text, so they read apart. */
	public void updateUI() {
		super.updateUI();
		setFixedCellHeight(getCellRenderer().getListCellRendererComponent(this, "X", 0, false,
				false).getPreferredSize().height + 1);
	}

	public int getSelectedRow() {
		return getSelectedIndex();
	}

	public void setSelectedRow(int row) {
		setSelectedIndex(row);
	}
}

package gov.va.med.hds.cd.spectrum.list;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * A list whose user asserts the selection, by Enter or by clicking a row clickCount times; each
 * gesture fires one AssertEvent and leaves the selection as it is.
 */
public class AssertList extends JList {
	private int clickCount = 1;

	public AssertList() {
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.consume();
					fire(AssertEvent.ENTER);
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == clickCount) {
					fire(AssertEvent.MOUSE);
				}
			}
		});
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public void addAssertListener(IAssertListener listener) {
		listenerList.add(IAssertListener.class, listener);
	}

	private void fire(int id) {
		AssertEvent e = new AssertEvent(this, id);
		Object[] l = listenerList.getListeners(IAssertListener.class);
		for (int i = 0; i < l.length; i++) {
			((IAssertListener) l[i]).valueChanged(e);
		}
	}
}

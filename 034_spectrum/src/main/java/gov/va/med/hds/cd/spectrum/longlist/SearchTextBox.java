/*
 * Turns keys in a text field into long-list events. Navigation keys and Enter are consumed and
 * fired at once. Other keys get normal editing, and each edit they cause restarts a one-shot 300
 * ms timer that fires SEARCH when it runs out. The typing flag is true only while a key is being
 * handled, so text set from code never starts a search.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import gov.va.med.hds.cd.spectrum.text.GenericDocumentFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/**
 * The search field of a long list. Up, Down, Page Up, Page Down, ctrl-Home, ctrl-End and Enter
 * fire their events at once; a change the user types fires SEARCH once typing pauses. It takes at
 * most 80 characters and no '^'.
 */
public class SearchTextBox extends JTextField implements ISearchTextBox {
	private LongListListeners listeners = new LongListListeners();
	/**
	 * Set only around super.processKeyEvent, so a paste bound to a keystroke counts as typing.
	 */
	private boolean typing;
	private Timer searchTimer = new Timer(300, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			listeners.fire(SearchTextBox.this, ILongListEvent.SEARCH);
		}
	});

	public SearchTextBox() {
		searchTimer.setRepeats(false);
		((AbstractDocument) getDocument()).setDocumentFilter(new GenericDocumentFilter(80));
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	private void changed() {
		// Each keystroke edit restarts the countdown, so keys 100 ms apart fire one SEARCH 300 ms
		// after the last.
		if (typing) {
			searchTimer.restart();
		}
	}

	protected void processKeyEvent(KeyEvent e) {
		int id = 0;
		if (e.getID() == KeyEvent.KEY_PRESSED) {
			boolean ctrl = e.isControlDown();
			switch (e.getKeyCode()) {
			case KeyEvent.VK_UP:
				id = ILongListEvent.UP;
				break;
			case KeyEvent.VK_DOWN:
				id = ILongListEvent.DOWN;
				break;
			case KeyEvent.VK_PAGE_UP:
				id = ILongListEvent.PAGE_UP;
				break;
			case KeyEvent.VK_PAGE_DOWN:
				id = ILongListEvent.PAGE_DOWN;
				break;
			case KeyEvent.VK_HOME:
				// Home and End without ctrl leave id at 0, so they fall through to normal caret
				// movement.
				id = ctrl ? ILongListEvent.TOP : 0;
				break;
			case KeyEvent.VK_END:
				id = ctrl ? ILongListEvent.BOTTOM : 0;
				break;
			case KeyEvent.VK_ENTER:
				id = ILongListEvent.ASSERT;
				break;
			}
		}
		if (id != 0) {
			e.consume();
			// A pending search is dropped so it cannot fire after the navigation.
			searchTimer.stop();
			listeners.fire(this, id);
			return;
		}
		typing = true;
		try {
			super.processKeyEvent(e);
		} finally {
			typing = false;
		}
	}

	public void addLongListListener(ILongListComponentListener listener) {
		listeners.add(listener);
	}
}

/*
 * Puts a LongListLookup over a 100-row BufferModel inside a visible frame. Provider answers each
 * data request on a new thread. Tests send synthetic key events, on the event thread, to the
 * lookup's first child, a SearchTextBox. settle sleeps and flushes the event queue so that
 * background answers, and any requests they lead to, finish before the asserts.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * A LongListLookup over a BufferModel of 100 rows whose provider holds 1000, used as the query
 * tool's editors use it: the user pages down, types a name and presses Enter.
 */
public class LongListLookupTest extends TestCase {
	private LongListLookup lookup = new LongListLookup();
	private BufferModel model = new BufferModel(100);
	private JFrame frame = new JFrame();
	/**
	 * Counts the actions heard from the lookup; a single Enter should give one.
	 */
	private int asserts;

	/** Answers on its own thread, as MBufferListDAO does; rows are "ROW 0000" to "ROW 0999". */
	private class Provider implements IDataNeededListener {
		public void getDataRequest(final DataNeededEvent e) {
			new Thread() {
				public void run() {
					Object at = e.getStartingAt();
					// With no item the start is 0 going forward or 999 going back. A search pads
					// the text after "ROW " with zeros to four digits, so "ROW 057" gives "0570",
					// which is 570. Otherwise the start is the row next to the item in the
					// request's direction.
					int start = at == null ? (e.getDirection() > 0 ? 0 : 999)
							: e.isDataSearch() ? Integer.parseInt((at.toString().substring(4) + "000")
									.substring(0, 4))
							: Integer.parseInt(((IBufferItem) at).getId().toString()) + e.getDirection();
					java.util.List rows = new java.util.ArrayList();
					for (int i = start; i >= 0 && i < 1000 && rows.size() < e.getLength(); i += e
							.getDirection()) {
						// Zero-pads by adding 10000 and dropping the first digit: 7 gives "10007",
						// then "0007", then "ROW 0007".
						rows.add(new BufferItem("ROW " + (10000 + i + "").substring(1), "" + i));
					}
					// setData is called from the provider's thread, not the event thread.
					model.setData(rows.toArray(), e.getLength());
				}
			}.start();
		}

		public void setBufferModel(IBufferModel m) {
			m.addDataNeededListener(this);
		}

		public void setFilter(Object filter) {
		}
	}

	protected void setUp() throws Exception {
		lookup.setModel(model);
		new Provider().setBufferModel(model);
		lookup.addLongListListener(new ILongListComponentListener() {
			public void actionPerformed(ILongListEvent e) {
				asserts++;
			}
		});
		frame.getContentPane().add(lookup);
		frame.setSize(300, 300);
		frame.setVisible(true);
		// 12 rounds of about 50 ms each let the first page arrive before a test starts.
		settle(12);
	}

	protected void tearDown() {
		frame.dispose();
	}

	private void settle(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
	}

	private void key(final int code, final int modifiers, final char c) throws Exception {
		final SearchTextBox box = (SearchTextBox) lookup.getComponent(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A char of 0 sends a KEY_PRESSED with the key code. Any other char sends a
				// KEY_TYPED, whose key code must be 0, VK_UNDEFINED.
				box.dispatchEvent(new KeyEvent(box, c == 0 ? KeyEvent.KEY_PRESSED
						: KeyEvent.KEY_TYPED, 0, modifiers, c == 0 ? code : 0, c == 0 ? KeyEvent.CHAR_UNDEFINED : c));
			}
		});
	}

	public void testPagesInAsTheUserMoves() throws Exception {
		assertEquals("ROW 0000", model.getElementAt(0).toString());
		for (int i = 0; i < 25; i++) {
			key(KeyEvent.VK_PAGE_DOWN, 0, (char) 0);
			settle(4);
		}
		String shown = lookup.getSelectedValue().toString();
		// Row 200 is past what the 100-row model holds at once, so reaching it needs forward
		// paging.
		assertTrue(shown, shown.compareTo("ROW 0200") > 0);
		assertTrue(model.getSize() <= 100);
		assertFalse(model.isAtTop());
		// Ctrl+Home must page back to the very first row.
		key(KeyEvent.VK_HOME, KeyEvent.CTRL_MASK, (char) 0);
		settle(12);
		assertEquals("ROW 0000", lookup.getSelectedValue().toString());
	}

	public void testTypedSearchAndEnter() throws Exception {
		key(0, 0, 'R');
		key(0, 0, 'O');
		key(0, 0, 'W');
		key(0, 0, ' ');
		key(0, 0, '0');
		key(0, 0, '5');
		key(0, 0, '7');
		settle(12);
		// The typed prefix "ROW 057" selects row 570, the first row that matches it.
		assertEquals("ROW 0570", lookup.getSelectedValue().toString());
		key(KeyEvent.VK_ENTER, 0, (char) 0);
		assertEquals(1, asserts);
	}
}

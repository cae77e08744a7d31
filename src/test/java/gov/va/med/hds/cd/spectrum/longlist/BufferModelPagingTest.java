/*
 * Sets a 5-row BufferModel to fetch 3 rows per call, with a provider that answers at once from a
 * list of rows R0 to R9. Each answer counts downward from the row just before the starting item.
 * listPositionChanged offsets are summed in shift. Each ask issues a request, waits out the event
 * queue and then renders the buffer.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;

import junit.framework.TestCase;

/**
 * Paging backward through a BufferModel of 5 rows over a list of 10: answers come nearest first
 * and go in above the rows held, the far end is dropped, and a short answer marks the top.
 */
public class BufferModelPagingTest extends TestCase {
	private BufferModel model = new BufferModel(5);
	private int shift;

	protected void setUp() {
		model.setDefaultCallSize(3);
		model.addDataNeededListener(new IDataNeededListener() {
			public void getDataRequest(DataNeededEvent e) {
				Object at = e.getStartingAt();
				// With no starting item the answer begins at row 9, the bottom. Otherwise it
				// begins one row before the starting item's id, so R7 gives 6.
				int i = at == null ? 9 : Integer.parseInt(((IBufferItem) at).getId().toString()) - 1;
				List rows = new ArrayList();
				// Rows are gathered nearest first and the loop stops at row 0, so an answer can be
				// shorter than the length asked for.
				for (; i >= 0 && rows.size() < e.getLength(); i--) {
					rows.add(new BufferItem("R" + i, "" + i));
				}
				// For example, starting at R7 gives R6, R5, R4, in that order.
				model.setData(rows.toArray(), e.getLength());
			}

			public void setBufferModel(IBufferModel m) {
			}

			public void setFilter(Object filter) {
			}
		});
		model.addListPositionListener(new IListPositionListener() {
			public void listPositionChanged(int offset) {
				shift += offset;
			}

			public void intervalAdded(ListDataEvent e) {
			}

			public void intervalRemoved(ListDataEvent e) {
			}

			public void contentsChanged(ListDataEvent e) {
			}
		});
	}

	private String ask(DataRequest request) throws Exception {
		assertTrue(model.getDataRequest(request));
		// Waits for any work that the model posted to the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return Arrays.asList(model.getBufferFull()).toString();
	}

	public void testPreviousFromTheBottom() throws Exception {
		assertEquals("[R7, R8, R9]", ask(DataRequestFactory.getBottom()));
		assertTrue(model.isAtBottom());
		// R4 to R6 go in above R7, R8, R9, and R9 is dropped to keep five rows; shift grows by 3.
		assertEquals("[R4, R5, R6, R7, R8]", ask(DataRequestFactory.getPrevious()));
		assertEquals(3, shift);
		assertFalse(model.isAtBottom());
		assertEquals("[R1, R2, R3, R4, R5]", ask(DataRequestFactory.getPrevious()));
		assertFalse(model.isAtTop());
		// Starting at R1 only R0 remains: one row where three were asked, which marks the top. The
		// total shift is 3 + 3 + 1 = 7.
		assertEquals("[R0, R1, R2, R3, R4]", ask(DataRequestFactory.getPrevious()));
		assertTrue(model.isAtTop());
		assertEquals(7, shift);
	}
}

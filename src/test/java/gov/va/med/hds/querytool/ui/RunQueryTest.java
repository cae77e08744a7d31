package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.checklist.CheckList;
import gov.va.med.hds.cd.spectrum.checklist.ICheckable;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.querytool.m.CompleteQueryDataDAO;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Run a query (View Report): the review of the sensitive patients it found (check all, none, one,
 * their message, continue), the rows the M server computed, sorting by a column and a row's
 * detail.
 */
public class RunQueryTest extends QueryToolDesktopCase {

	public RunQueryTest(String name) {
		super(name);
	}

	public void testRunReviewSortDetail() throws Exception {
		start("SAMPLE1", "SAMPLE1!!");
		choose("Active orders of the Red Team");
		waitForCriteria("Active orders of the Red Team", "where the order status is");
		click("View Report");

		// the team's sensitive patients with active orders: 103 and 106
		waitForSensitive(2);
		click("Select All");
		waitForChecked(2);
		click("Select None");
		waitForChecked(0);
		onEdt(new Runnable() {
			public void run() {
				CheckList list = (CheckList) visible(CheckList.class);
				list.setSelectedIndex(0);
				list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_SPACE, ' '));
			}
		});
		waitForChecked(1);
		waitFor(new Condition() {
			public boolean holds() {
				JTextComponent message = (JTextComponent) find((EditSensitive) visible(EditSensitive.class),
					JTextComponent.class, null);
				return message.getText().indexOf("access is logged") >= 0;
			}
		});
		click("Continue Query");

		// three rows of the two other patients with active orders, one of the checked patient
		waitFor(new Condition() {
			public boolean holds() {
				JTable table = (JTable) visible(JTable.class);
				return table != null && table.getRowCount() == 4;
			}
		});
		final JTable table = (JTable) visible(JTable.class);
		onEdt(new Runnable() {
			public void run() {
				Rectangle r = table.getTableHeader().getHeaderRect(1);
				table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + r.height / 2, 1, false));
			}
		});
		waitFor(new Condition() {
			public boolean holds() {
				for (int i = 1; i < table.getRowCount(); i++) {
					if (String.valueOf(table.getValueAt(i - 1, 1)).compareTo(String.valueOf(table.getValueAt(i, 1))) > 0) {
						return false;
					}
				}
				return true;
			}
		});
		final String order = String.valueOf(table.getValueAt(0, 1));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(0, 0);
			}
		});
		waitFor(new Condition() {
			public boolean holds() {
				DHTMLPane detail = (DHTMLPane) visible(DHTMLPane.class);
				return detail != null && detail.getText().indexOf(order) >= 0 && detail.getText().indexOf("Ordered by:") >= 0;
			}
		});
		// the row's patient has no record flags: no flags dialog
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			assertFalse(windows[i] instanceof JDialog && windows[i].isShowing()
				&& "Patient Record Flags".equals(((JDialog) windows[i]).getTitle()));
		}
	}

	/** A visit row has no detail of its own; its Go to Chart link names the row's patient. */
	public void testGoToChartFromVisitRow() throws Exception {
		start("SAMPLE1", "SAMPLE1!!");
		choose("Cardiology clinic visits of the last 90 days");
		waitForCriteria("Cardiology clinic visits of the last 90 days", "where the visit is for");
		click("View Report");
		waitForSensitive(1);
		click("Continue Query");
		// the visits of ALPHA (100) and then ECHO (104), whose link must not name ALPHA
		final String[][] patients = { { "ZZTEST,ALPHA A", "100" }, { "ZZTEST,ECHO E", "104" } };
		for (int p = 0; p < patients.length; p++) {
			final String[] patient = patients[p];
			waitFor(new Condition() {
				public boolean holds() {
					JTable table = (JTable) visible(JTable.class);
					for (int i = 0; table != null && i < table.getRowCount(); i++) {
						if (patient[0].equals(table.getValueAt(i, 0)) && table.getSelectedRow() != i) {
							table.setRowSelectionInterval(i, i);
						}
					}
					DHTMLPane detail = (DHTMLPane) visible(DHTMLPane.class);
					return detail != null && detail.getText().indexOf("DFN=" + patient[1] + "')") >= 0;
				}
			});
		}
	}

	private void waitForChecked(final int count) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				CheckList list = (CheckList) visible(CheckList.class);
				int checked = 0;
				for (int i = 0; i < list.getModel().getSize(); i++) {
					if (((ICheckable) list.getModel().getElementAt(i)).isChecked()) {
						checked++;
					}
				}
				return checked == count;
			}
		});
	}

	/** A patient with three record flags: each flag is fetched under its own name. */
	public void testThreeRecordFlags() throws Exception {
		final IMumps server = (IMumps) Proxy.newProxyInstance(IMumps.class.getClassLoader(),
			new Class[] { IMumps.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					if ("PATIENT HAS PRF".equals(args[0])) {
						return "1^ONE\n2^TWO\n3^THREE\n";
					}
					return "flag " + ((List) args[1]).get(1);
				}
			});
		Map flags = new CompleteQueryDataDAO() {
			{
				mumps = server;
			}
		}.getPatientPRF("105");
		assertEquals(3, flags.size());
		assertEquals("flag 3", flags.get("THREE"));
	}
}

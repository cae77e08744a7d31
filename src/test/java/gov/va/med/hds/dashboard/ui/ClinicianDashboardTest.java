package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.dashboard.PatientList;
import gov.va.med.hds.dashboard.itemtype.AbstractDashboardPatient;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The clinician dashboard: the table shows the patients of the list picked (a saved list, the
 * dynamic list) with their item counts, a selected cell shows its items' page, Refresh loads
 * the patients again.
 */
public class ClinicianDashboardTest extends TestCase
{
	private DashboardFixture dashboard;

	protected void tearDown() throws Exception
	{
		if (null != dashboard) {
			dashboard.close();
		}
	}

	public void testPickListShowCountsDetailAndRefresh() throws Exception
	{
		PatientList ward = PatientList.getPatientList("Patients: Ward 2", new ArrayList(Arrays.asList(new String[] {"w:2:"})));
		dashboard = new DashboardFixture(Arrays.asList(new Object[] {ward}));

		// the saved list comes first: the patients of ward 2
		assertEquals(1, dashboard.getModel().getRowCount());
		assertEquals("ZZTEST,CHARLIE C", dashboard.getTable().getValueAt(dashboard.row("102"), 0));
		assertEquals("0003", dashboard.getTable().getValueAt(dashboard.row("102"), 1));
		assertEquals(1, dashboard.count("102", "dashboard.signable"));
		assertEquals(0, dashboard.count("102", "dashboard.txorder"));

		// the dynamic list: the user's patients that have open items
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((javax.swing.JComboBox) ((gov.va.med.hds.cd.spectrum.EditableTableHeader) dashboard.getTable()
					.getTableHeader()).getHeaderEditor(0)).setSelectedItem(PatientList.getPatientList("Patients: Dynamic", null));
			}
		});
		DashboardFixture.waitForEvents();
		assertEquals(2, dashboard.getModel().getRowCount());
		assertEquals(-1, dashboard.row("102"));
		int events = dashboard.count("100", "dashboard.events");
		assertTrue(events > 0);

		dashboard.select("100", "dashboard.vitals");
		String page = dashboard.getDetailPage().getText();
		assertTrue(page, page.indexOf("Blood pressure") >= 0);
		assertTrue(page, page.indexOf("150/95") >= 0);
		// its hidden part (deferredsrc='blank.html') is loaded once: no more loads start while the
		// page shows (another page ends them)
		long started = ManagementFactory.getThreadMXBean().getTotalStartedThreadCount();
		Thread.sleep(500);
		long loads = ManagementFactory.getThreadMXBean().getTotalStartedThreadCount() - started;
		dashboard.select("100", "dashboard.events");
		assertTrue("threads started: " + loads, loads < 5);

		AbstractDashboardPatient before = dashboard.getModel().getPatient(dashboard.row("100"));
		dashboard.runAction("dashboard.clinician.refresh");
		assertNotSame(before, dashboard.getModel().getPatient(dashboard.row("100")));
		assertEquals(events, dashboard.count("100", "dashboard.events"));
	}
}

package gov.va.med.hds.dashboard.ui.scriptlet;

import gov.va.med.hds.dashboard.ui.DashboardFixture;

import java.util.ArrayList;

import javax.swing.ButtonModel;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTMLDocument;

import junit.framework.TestCase;

/**
 * Acknowledging, completing and verifying items with the check boxes of their detail pages
 * (and Verify All); after a refresh the counts no longer hold the items done.
 */
public class AcknowledgeTest extends TestCase
{
	private DashboardFixture dashboard;

	protected void tearDown() throws Exception
	{
		if (null != dashboard) {
			dashboard.close();
		}
	}

	public void testAcknowledgeCompleteVerify() throws Exception
	{
		dashboard = new DashboardFixture(new ArrayList());
		int events = dashboard.count("100", "dashboard.events");
		int orders = dashboard.count("100", "dashboard.txorder");
		int unverified = dashboard.count("100", "dashboard.unverified");
		assertTrue(unverified >= 2);

		dashboard.select("100", "dashboard.events");
		check("ck_EVT:101");
		dashboard.select("100", "dashboard.txorder");
		check("ck_ORD:301;1");
		dashboard.select("100", "dashboard.unverified");
		assertTrue(dashboard.getDetailPage().getText().indexOf("Verify All Orders on this Page") >= 0);
		check(null);

		dashboard.runAction("dashboard.clinician.refresh");
		assertEquals(events - 1, dashboard.count("100", "dashboard.events"));
		assertEquals(orders - 1, dashboard.count("100", "dashboard.txorder"));
		assertEquals(0, dashboard.count("100", "dashboard.unverified"));
	}

	/**
	 * Checks the check box of the id (null: the one without an item, Verify All) as the user does.
	 */
	private void check(final String id) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				HTMLDocument document = (HTMLDocument) dashboard.getDetailPage().getDocument();
				ElementIterator iter = new ElementIterator(document);
				for (Element e = iter.first(); null != e; e = iter.next()) {
					ButtonModel model = Acknowledge.getModel(e);
					Object elementId = e.getAttributes().getAttribute(javax.swing.text.html.HTML.Attribute.ID);
					if (null != model && (null == id ? null == elementId : id.equals(elementId))) {
						model.setSelected(true);
						return;
					}
				}
				fail("no check box " + id);
			}
		});
		DashboardFixture.waitForEvents();
	}
}

package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.ccow.IClinicalContextBroker;
import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.ccow.IContextObserver;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.dashboard.ui.DashboardFixture;

import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import junit.framework.TestCase;

/**
 * "Go to Chart" on an item's detail page follows the CCOW plugin's link for the item's patient.
 */
public class GoToChartTest extends TestCase
{
	static String chartPatient;

	private DashboardFixture dashboard;

	protected void tearDown() throws Exception
	{
		if (null != dashboard) {
			dashboard.close();
		}
	}

	public void testGoToChart() throws Exception
	{
		dashboard = new DashboardFixture(new ArrayList(), "<plugin id='gov.va.med.hds.cd.ccow' name='CCOW'"
			+ " version='1.0.0' class='" + Context.class.getName() + "'/>");
		dashboard.select("101", "dashboard.txorder");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				HTMLDocument document = (HTMLDocument) dashboard.detailPane.getPane().getDocument();
				ElementIterator iter = new ElementIterator(document);
				for (Element e = iter.first(); null != e; e = iter.next()) {
					javax.swing.text.AttributeSet a = (javax.swing.text.AttributeSet) e.getAttributes().getAttribute(HTML.Tag.A);
					if (null != a && "Go to Chart".equals(text(document, e))) {
						String href = (String) a.getAttribute(HTML.Attribute.HREF);
						dashboard.detailPane.getPane().fireHyperlinkUpdate(new HyperlinkEvent(dashboard.detailPane.getPane(),
							HyperlinkEvent.EventType.ACTIVATED, null, href, e));
						return;
					}
				}
				fail("no Go to Chart link");
			}
		});
		DashboardFixture.waitForEvents();
		assertEquals("101", chartPatient);
	}

	private static String text(HTMLDocument document, Element e)
	{
		try {
			return document.getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * The CCOW plugin of the test: its chart link runs the Chart scriptlet with the patient.
	 */
	public static class Context implements IPlugin, IContextModule
	{
		public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
		{
		}

		public void shutdown()
		{
		}

		public IClinicalContextBroker getBroker(Object brokerId, IContextObserver provider)
		{
			return null;
		}

		public String getCcowHref(Object caller)
		{
			return "scriptlet:" + Chart.class.getName() + ".open('" + caller + "')";
		}

		public String browseCCOWHyperlink(Object caller, Component parent)
		{
			return BROWSE_SUCCESS;
		}
	}

	public static class Chart implements IScriptlet
	{
		public void init(IScriptletEvent event)
		{
		}

		public void open(IScriptletEvent event, String patient)
		{
			chartPatient = patient;
		}
	}
}

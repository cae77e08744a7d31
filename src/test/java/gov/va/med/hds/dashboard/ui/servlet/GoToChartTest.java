package gov.va.med.hds.dashboard.ui.servlet;

import ccowserver.ContextManager;
import ccowserver.ContextManagerPlugin;
import gov.va.med.hds.cd.ccow.internal.ChartLauncher;
import gov.va.med.hds.dashboard.ui.DashboardFixture;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import junit.framework.TestCase;

/**
 * "Go to Chart" on an item's detail page follows the CCOW plugin's link for the item's patient,
 * which starts the chart program of the settings (a script of the test's own that keeps its
 * arguments) with the patient in the context manager stand-in.
 */
public class GoToChartTest extends TestCase
{
	private DashboardFixture dashboard;

	protected void tearDown() throws Exception
	{
		if (null != dashboard) {
			dashboard.close();
		}
		// the CCOW plugin registers its chart launchers once per program: forget this test's
		java.lang.reflect.Field launchers = ChartLauncher.class.getDeclaredField("LAUNCHERS");
		launchers.setAccessible(true);
		launchers.set(null, null);
	}

	public void testGoToChart() throws Exception
	{
		File dir = Files.createTempDirectory("chart").toFile();
		File chart = new File(dir, "chart.sh");
		FileWriter script = new FileWriter(chart);
		script.write("#!/bin/sh\necho \"$@\" > \"" + new File(dir, "args.tmp") + "\"\nmv \"" + new File(dir, "args.tmp")
			+ "\" \"" + new File(dir, "args") + "\"\n");
		script.close();
		chart.setExecutable(true);
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		dashboard = new DashboardFixture(new ArrayList(), new String[] {"gov.va.med.hds.cd.ccow",
			"gov.va.med.hds.cd.ccow.desktop.core", "com.sentillion.sdkweb.webcontextor", "ccowserver",
			"gov.va.med.hds.util.m"}, new ByteArrayInputStream(("<settings><mumps server='localhost' port='9200' "
			+ "callQueue='mserver'><silentLogin accessCode='SAMPLE1' verifyCode='SAMPLE1!!'/></mumps>"
			+ "<contextManager url='http://localhost:" + port + "/ContextManager'/><chartApplication><exePath>"
			+ chart + "</exePath></chartApplication></settings>").getBytes()));

		dashboard.select("101", "dashboard.txorder");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				HTMLDocument document = (HTMLDocument) dashboard.getDetailPage().getDocument();
				ElementIterator iter = new ElementIterator(document);
				for (Element e = iter.first(); null != e; e = iter.next()) {
					AttributeSet a = (AttributeSet) e.getAttributes().getAttribute(HTML.Tag.A);
					if (null != a && "Go to Chart".equals(text(document, e))) {
						dashboard.getDetailPage().fireHyperlinkUpdate(new HyperlinkEvent(dashboard.getDetailPage(),
							HyperlinkEvent.EventType.ACTIVATED, null, (String) a.getAttribute(HTML.Attribute.HREF), e));
						return;
					}
				}
				fail("no Go to Chart link");
			}
		});
		File args = new File(dir, "args");
		for (int i = 0; i < 300 && !args.exists(); i++) {
			Thread.sleep(100);
		}
		assertEquals("s=localhost p=9200 ccow=force", new String(Files.readAllBytes(args.toPath())).trim());
		ContextManager manager = ((ContextManagerPlugin) dashboard.runtime.getPluginInstance("ccowserver")).getManager();
		assertEquals("101", manager.getContext().get("Patient.Id.MRN.DFN_500_TEST"));
		manager.stop();
	}

	private static String text(HTMLDocument document, Element e)
	{
		try {
			return document.getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
		} catch (Exception ex) {
			return null;
		}
	}
}

package gov.va.med.hds.cd.ccow.desktop;

import ccowserver.ContextManager;
import ccowserver.ContextManagerPlugin;
import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;

/**
 * "Go to Chart": the CCOW hyperlink of a patient, followed through the CCOW plugins, the M server
 * stand-in (patient mapping) and the context manager stand-in, starts the chart program of the
 * settings (here a script of the test's own that keeps its arguments, named, as in the started
 * program's settings, by a path from the directory the program starts in).
 */
public class GoToChartTest extends RuntimeTestCase {

	private File dir;

	public GoToChartTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.cd.mum", ISecurity.PLUGIN_ID,
			"gov.va.med.hds.cd.prism", "gov.va.med.hds.cd.workspace", "gov.va.med.hds.cd.spectrum",
			"gov.va.med.hds.util", "gov.va.med.hds.util.m", "gov.va.med.hds.cd.daoregistry", "gov.va.med.hds.cd.m",
			"mserver", "org.dom4j", "gov.va.med.hds.cd.ccow", "gov.va.med.hds.cd.ccow.desktop.core",
			"com.sentillion.sdkweb.webcontextor", "ccowserver" }, ""));
		dir = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "chart").toFile();
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps server='localhost' port='9200' "
			+ "callQueue='mserver'><silentLogin accessCode='SAMPLE1' verifyCode='SAMPLE1!!'/></mumps>"
			+ "<contextManager url='http://localhost:" + port + "/ContextManager'/><chartApplication><exePath>"
			+ "target/" + dir.getName() + "/chart.sh</exePath></chartApplication></settings>").getBytes()));
	}

	public void testGoToChart() throws Exception {
		IContextModule module = (IContextModule) getRuntime().getPluginInstance("gov.va.med.hds.cd.ccow");
		String href = module.getCcowHref("100");
		assertTrue(href, href.startsWith("scriptlet:gov.va.med.hds.cd.ccow.ui.Hyperlink.openCCOWHyperlink('"));
		String link = href.substring(href.indexOf("('") + 2, href.lastIndexOf("')"));

		// no chart program yet
		assertEquals("Sorry, this feature is unavailable because you do not have a CCOW-enabled version of CPRS "
			+ "installed on your computer.", module.browseCCOWHyperlink(link, null));

		File chart = new File(dir, "chart.sh");
		FileWriter script = new FileWriter(chart);
		script.write("#!/bin/sh\necho \"$@\" > \"" + new File(dir, "args.tmp") + "\"\nmv \"" + new File(dir, "args.tmp")
			+ "\" \"" + new File(dir, "args") + "\"\n");
		script.close();
		chart.setExecutable(true);
		assertEquals("Success", module.browseCCOWHyperlink(link, null));
		ContextManager manager = ((ContextManagerPlugin) getRuntime().getPluginInstance("ccowserver")).getManager();
		Map context = manager.getContext();
		// the stand-in server is a test account of station 500
		assertEquals("100", context.get("Patient.Id.MRN.DFN_500_TEST"));
		assertEquals("1000000001V000001", context.get("Patient.Id.MRN.NationalIdNumber_TEST"));
		assertEquals("ZZTEST^ALPHA A^^^^", context.get("Patient.Co.PatientName"));
		assertEquals("19450312", context.get("Patient.Co.DateTimeofBirth"));
		assertEquals("M", context.get("Patient.Co.Sex"));
		assertEquals("666000001", context.get("Patient.Co.SSN"));
		assertEquals("s=localhost p=9200 ccow=force", arguments());

		// a link by ICN is mapped to the station's DFN
		assertEquals("Success", module.browseCCOWHyperlink("Patient.Id.MRN.NationalIdNumber_TEST=1000000002V000002", null));
		assertEquals("101", manager.getContext().get("Patient.Id.MRN.DFN_500_TEST"));

		manager.stop();
		assertEquals("Sorry, this feature is unavailable because the CCOW clinical context manager could not be "
			+ "reached.", module.browseCCOWHyperlink(link, null));
	}

	/** the arguments the chart program got */
	private String arguments() throws IOException, InterruptedException {
		File args = new File(dir, "args");
		for (int i = 0; i < 100 && !args.exists(); i++) {
			Thread.sleep(50);
		}
		String result = new String(Files.readAllBytes(args.toPath())).trim();
		args.delete();
		return result;
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
		dir.delete();
	}
}

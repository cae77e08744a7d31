/*
 * Starts a test runtime with the URL plugin and a test plugin that contributes three servlets as
 * content providers, then reads cdtp: URLs served by them. Redirect forwards internally to Page
 * with n=1, so reading the Redirect URL gives Page's body and content type. Fail throws from
 * service. The post test reads that response on a separate thread with a bounded wait and expects
 * an IOException.
 */
package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.IURLPlugin;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * cdtp: URLs served by the servlets a plugin contributes, with the URL plugin
 * started from its manifest.
 */
public class CdtpContentTest extends RuntimeTestCase {
	/**
	 * Binary name of this class; the manifest names the nested servlets as T$Page and so on, the
	 * form used for nested classes.
	 */
	private static final String T = CdtpContentTest.class.getName();

	public CdtpContentTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource(Manifests.registry(new String[] { IURLPlugin.PLUGIN_ID,
			"gov.va.med.hds.cd.mum", "gov.va.med.hds.util", "gov.va.med.hds.cd.daoregistry" },
			"<plugin id='test.content' name='Content' version='1.0'><prerequisites>"
			+ "<requires plugin='gov.va.med.hds.cd.url' version='1.0.0'/></prerequisites>"
			+ "<extensions><extension extends='gov.va.med.hds.cd.url.contentProvider'>"
			+ "<provider id='test.Page' class='" + T + "$Page'/>"
			+ "<provider id='test.Redirect' class='" + T + "$Redirect'/>"
			+ "<provider id='test.Fail' class='" + T + "$Fail'/>"
			+ "</extension></extensions></plugin>"));
		// Starts the URL plugin before any test opens a cdtp: URL.
		getRuntime().getPluginInstance(IURLPlugin.PLUGIN_ID);
	}

	public void testInternalRedirect() throws Exception {
		// The path test/Redirect matches the provider id test.Redirect from the manifest.
		URLConnection uc = new URL("cdtp:///test/Redirect").openConnection();
		assertEquals("page 1", new String(
			StreamUtilities.convertStreamToByteArray(uc.getInputStream())));
		// The content type Page sets reaches the caller through the internal redirect.
		assertEquals("text/html", uc.getContentType());
	}

	/** A form posted to a servlet that fails: the reader gets an IOException, not a wait forever. */
	public void testPostToFailingServlet() throws Exception {
		final URLConnection uc = new URL("cdtp:///test/Fail").openConnection();
		uc.setDoOutput(true);
		uc.getOutputStream().write("a=1".getBytes());
		// A one-element array lets the anonymous thread hand back either the stream or the
		// exception.
		final Object[] outcome = new Object[1];
		Thread reader = new Thread() {
			public void run() {
				try {
					outcome[0] = uc.getInputStream();
				} catch (IOException e) {
					outcome[0] = e;
				}
			}
		};
		// As a daemon, a reader still blocked does not keep the JVM alive; join waits at most 5
		// seconds, and on a timeout outcome[0] is null and the check fails with "null".
		reader.setDaemon(true);
		reader.start();
		reader.join(5000);
		assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof IOException);
	}

	public static class Fail implements IServlet {
		public void service(IServletRequest request, IServletResponse response) {
			throw new IllegalStateException("no such form");
		}
	}

	public static class Page implements IServlet {
		public void service(IServletRequest request, IServletResponse response) throws IOException {
			response.setContentType("text/html");
			// Reached through "Page?n=1", this prints "page 1".
			response.getWriter().print("page " + request.getParameter("n"));
		}
	}

	public static class Redirect implements IServlet {
		public void service(IServletRequest request, IServletResponse response) throws IOException {
			response.performInternalRedirect("Page?n=1");
		}
	}
}

/*
 * Exercises cdtp: URLs end to end. Each test builds a URL under one base path, opens a connection,
 * reads the whole stream, and checks the body, and sometimes the content type, against fixed text
 * or the classpath copy of registry.xml. Before each test, setUp parses registry.xml and asks the
 * runtime for the mock plugin. The tests cover relative URL resolution, classpath resources,
 * content providers, sync and async servlets, and a large random echo round trip.
 */
package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class ContentProviderTest extends RuntimeTestCase {

	/**
	 * The triple slash leaves the authority empty, so the path starts with this package's path;
	 * every URL below is built on it.
	 */
	static final String BASE="cdtp:///gov/va/med/hds/cd/url/test";
	
	static final String URL1 = BASE + "/Dummy?some&query=string";
	static final String URL2 = BASE + "/registry.xml";
	static final String URL3 = BASE + "/DummyContentProvider?foo=bar";
	
	public static final String SYNC_SERVLET_URL = BASE + "/DummyServletProvider";
	public static final String ASYNC_SERVLET_URL = BASE + "/DummyServletProvider?async";
	public static final String SYNC_SERVLET_URL2 = BASE + "/SyncDummyServlet";
	public static final String ASYNC_SERVLET_URL2 = BASE + "/AsyncDummyServlet";
	static final String ECHO_SERVLET_URL = BASE + "/AsyncEchoServlet";

	public ContentProviderTest(String name) throws PluginStartupException, PluginNotFoundException {
		super(name);
	}

	protected void setUp() throws Exception {
			super.setUp();
			parseRegistryResource("registry.xml");
			
			// A PluginStartupException is ignored so setUp still completes, but a
			// PluginNotFoundException propagates and fails the test.
			try { getRuntime().getPluginInstance("gov.va.med.hds.cd.url.test.mockplugin"); } catch (PluginStartupException e) {}
	}

	public void testParseURL() throws IOException {
		URL u1 = new URL(URL1);
		// Resolving against u1 replaces the last segment "Dummy" and drops the query
		// "?some&query=string", so u2 should print exactly as URL2.
		URL u2 = new URL(u1, "registry.xml");
		URL u3 = new URL(URL2);
		assertEquals(u3.toString(), u2.toString());
	}
	
	public void testURLConnection() throws IOException {
		URL u1 = new URL(URL1);
		URLConnection uc = u1.openConnection();
		String s = new String(StreamUtilities.convertStreamToByteArray(uc.getInputStream()));
		// The expected body is the URL's own text, so the provider answering this path must echo
		// the URL back.
		assertEquals(u1.toString(), s);
	}
	
	public void testClasspathConnection() throws IOException {
		URL u1 = new URL(URL2);
		URLConnection uc = u1.openConnection();
		String s = new String(StreamUtilities.convertStreamToByteArray(uc.getInputStream()));
		// The expected value is the classpath copy of registry.xml beside this class, so the cdtp
		// URL must serve the same bytes.
		String s2 = new String(StreamUtilities.convertStreamToByteArray(getClass().getResourceAsStream("registry.xml"), true));
		assertEquals(s2, s);
	}
	
	public void testPluginVersioning() throws IOException {
		URL u1 = new URL(URL3);
		URLConnection uc = u1.openConnection();
		String s = new String(StreamUtilities.convertStreamToByteArray(uc.getInputStream()));
		assertEquals(u1.toString(), s);
	}
	
	public void testSyncServletProvider() throws IOException {
		URL u1 = new URL(SYNC_SERVLET_URL);
		URLConnection uc = u1.openConnection();
		String s = new String(StreamUtilities.convertStreamToByteArray(uc.getInputStream()));
		assertEquals("The quick brown fox\tjumped over\nthe lazy dogs.", s);
		assertEquals("text/html", uc.getContentType());
	}
	
	public void testAsyncServletProvider() throws IOException {
		URL u1 = new URL(ASYNC_SERVLET_URL);
		URLConnection uc = u1.openConnection();
		// Output is enabled and the form body written before getInputStream, which is where the
		// response is read.
		uc.setDoOutput(true);
		uc.getOutputStream().write("body=TheBody".getBytes());
		String s = new String(StreamUtilities.convertStreamToByteArray(uc.getInputStream()));
		// The async variant expects different text and text/plain, unlike the sync case's
		// text/html.
		assertEquals("The quick brown fox asynchronously jumped over the lazy dogs.", s);
		assertEquals("text/plain", uc.getContentType());
	}

	/**
	 * Same expectations as testSyncServletProvider, but the servlet is named directly in the path.
	 */
	public void testSyncServlet() throws IOException {
		URL u1 = new URL(SYNC_SERVLET_URL2);
		URLConnection uc = u1.openConnection();
		String s = new String(StreamUtilities.convertStreamToByteArray(uc.getInputStream()));
		assertEquals("The quick brown fox\tjumped over\nthe lazy dogs.", s);
		assertEquals("text/html", uc.getContentType());
	}
	
	public void testAsyncServlet() throws IOException {
		URL u1 = new URL(ASYNC_SERVLET_URL2);
		URLConnection uc = u1.openConnection();
		uc.setDoOutput(true);
		uc.getOutputStream().write("body=TheBody".getBytes());
		String s = new String(StreamUtilities.convertStreamToByteArray(uc.getInputStream()));
		assertEquals("The quick brown fox asynchronously jumped over the lazy dogs.", s);
		assertEquals("text/plain", uc.getContentType());
	}
	
	public void testServletClasspathConnection() throws IOException {
		URL u0 = new URL(ASYNC_SERVLET_URL2);
		// Resolving "registry.xml" against the servlet URL replaces the servlet name, so this
		// should reach the same resource as URL2.
		URL u1 = new URL(u0, "registry.xml");
		URLConnection uc = u1.openConnection();
		String s = new String(StreamUtilities.convertStreamToByteArray(uc.getInputStream()));
		String s2 = new String(StreamUtilities.convertStreamToByteArray(getClass().getResourceAsStream("registry.xml"), true));
		assertEquals(s2, s);
	}

	/**
	 * 64 characters, so any 6-bit index lands inside the string.
	 */
	static final String ECHO_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789._";
	static final int ECHO_LENGTH = 10000;
	
	public void testPostServlet() throws IOException {
		URL u1 = new URL(ECHO_SERVLET_URL);
		
		URLConnection uc = u1.openConnection();
		StringBuffer sb=new StringBuffer();
		Random r = new Random();
		int count=ECHO_LENGTH;
		while (count-- > 0) {
			// Masking keeps only the low 6 bits, giving 0..63 even for negative results; for
			// example, -1 & 0x3F is 63, which picks '_'.
			int choice = r.nextInt() & 0x3F;
			sb.append(ECHO_CHARS.charAt(choice));
		}
		String origContent = sb.toString();
		
		uc.setDoOutput(true);
		PrintWriter out = new PrintWriter(new OutputStreamWriter(uc.getOutputStream()));
		// %2f decodes to a slash, so the servlet should see contentType=application/octet-stream,
		// which is the type asserted below.
		out.print("contentType=application%2foctet-stream&echo=");
		out.print(origContent);
		out.flush();
		out.close();
		// The writer is closed before getContentType, so the full request body is sent before the
		// response headers are read.
		String cont = uc.getContentType();
		assertEquals("application/octet-stream", cont);
		String s = new String(StreamUtilities.convertStreamToByteArray(uc.getInputStream()));
		// All 10000 random characters must come back unchanged and in order.
		assertEquals(origContent, s);
	}

}

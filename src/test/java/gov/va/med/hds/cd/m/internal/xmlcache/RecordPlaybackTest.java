/*
 * Starts two runtimes in turn on one temporary file. The first writes calls into it through the
 * record element of the mserver queue; the second answers from it through the xmlcache queue.
 * Calls that were recorded must give the same answers, and one with an unrecorded argument must
 * fail.
 */
package gov.va.med.hds.cd.m.internal.xmlcache;

import gov.va.med.hds.cd.m.CallFailedException;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Record mode writes the calls made against the M server stand-in into a call cache; the playback
 * queue then answers the same calls from that file alone.
 */
public class RecordPlaybackTest extends RuntimeTestCase {

	private File cache;

	public RecordPlaybackTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// createTempFile only supplies a unique name; the file is deleted so that cache.isFile
		// afterwards shows that recording created it.
		cache = File.createTempFile("callcache", ".xml");
		cache.delete();
	}

	/**
	 * Each runtime parses the registry, reads settings, logs in and then creates the client, in
	 * that order.
	 */
	private IMumps start(String mumpsSettings) throws Exception {
		parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
		getRuntime().readSettings(new ByteArrayInputStream(("<settings>" + mumpsSettings + "</settings>").getBytes()));
		((ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID)).login();
		return ((IMumpsFactory) getRuntime().getPluginInstance("gov.va.med.hds.cd.m"))
			.create(getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m"));
	}

	public void testRecordThenPlayBack() throws Exception {
		String login = "<silentLogin accessCode='SAMPLE1' verifyCode='SAMPLE1!!'/>";
		IMumps mumps = start("<mumps callQueue='mserver'><record file='" + cache.getPath() + "'/>" + login + "</mumps>");
		assertEquals("recorded", mumps.callRPC("ECHO", new Object[] { "recorded" }));
		// a call with an empty list parameter is recorded too
		String empty = mumps.callRPC("LIST", new Object[] { new ArrayList() });
		// The file is checked only after the recording runtime has shut down.
		getRuntime().shutdown();
		assertTrue(cache.isFile());

		// A new TestRuntime gives the playback run fresh plugins and settings.
		setRuntime(new TestRuntime());
		mumps = start("<mumps callQueue='xmlcache'><cache file='" + cache.getPath() + "'/>" + login + "</mumps>");
		assertEquals("recorded", mumps.callRPC("ECHO", new Object[] { "recorded" }));
		assertEquals(empty, mumps.callRPC("LIST", new Object[] { new ArrayList() }));
		try {
			// The call name matches a recorded call but the argument differs, so the answer is not
			// in the file and the call throws CallFailedException.
			mumps.callRPC("ECHO", new Object[] { "never recorded" });
			fail("playback answered a call it has not recorded");
		} catch (CallFailedException e) {
		}
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		cache.delete();
	}
}

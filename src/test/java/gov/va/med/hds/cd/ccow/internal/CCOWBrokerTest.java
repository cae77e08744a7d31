/*
 * Starts a ContextManager on a free local port and a ContextModule whose getContextManagerURL is
 * overridden to return that manager's URL; tearDown shuts the module down and then stops the
 * manager. The test takes two brokers from the module, one with a participant that records the
 * items it reviews and answers with an objection, one with no participant. The second proposes a
 * patient change, and the test checks what the first saw and that the objection came back in the
 * responses, keyed by a name that begins with the application name given to the module.
 */
package gov.va.med.hds.cd.ccow.internal;

import ccowserver.ContextManager;
import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IContextParticipant;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

/**
 * Two windows' brokers on the context manager stand-in: a window that reviews a change (an
 * IContextParticipant) sees the pending items and its objection reaches the window proposing it.
 */
public class CCOWBrokerTest extends TestCase {

	private ContextManager manager;

	private ContextModule module;

	protected void setUp() throws Exception {
		ServerSocket free = new ServerSocket(0);
		final String url = "http://localhost:" + free.getLocalPort() + "/ContextManager";
		free.close();
		manager = new ContextManager(url);
		// Overriding the URL method ties the module to the manager started above instead of one
		// named in settings.
		module = new ContextModule("Clinician Desktop", "") {
			protected String getContextManagerURL() {
				return url;
			}
		};
	}

	protected void tearDown() {
		module.shutdown();
		manager.stop();
	}

	public void testObjectionToAChange() throws Exception {
		final Map reviewed = new HashMap();
		CCOWBroker reviewing = (CCOWBroker) module.getBroker("first", new IContextParticipant() {
			public String reviewContextChange(Map changeItems) {
				reviewed.putAll(changeItems);
				// The string returned from a review is the objection, and it reaches the
				// proposer's responses map.
				return "Unsaved note will be lost";
			}

			public boolean prepareForContextChange(Set changeItems) {
				return true;
			}

			public void contextChanged() {
			}

			public Map getDisplayedPatient() {
				return null;
			}
		});
		CCOWBroker proposing = (CCOWBroker) module.getBroker("second", null);
		assertTrue(reviewing.isConnected() && proposing.isConnected());

		Map patient = new HashMap();
		patient.put("Patient.Id.MRN.DFN_500", "100");
		Map responses = new HashMap();
		// changeContext still returns true despite the objection, and the reviewing broker ends up
		// holding the new value.
		assertTrue(proposing.changeContext(proposing.requestChange(patient.entrySet()), responses));
		assertEquals("100", reviewed.get(ContextItemNameFactory.getName("Patient.Id.MRN.DFN_500")));
		assertEquals(1, responses.size());
		assertEquals("Unsaved note will be lost", responses.values().iterator().next());
		// The responder's key begins with the application name passed to the ContextModule
		// constructor, followed by '#'.
		assertTrue(((String) responses.keySet().iterator().next()).startsWith("Clinician Desktop#"));
		// The lower-case spelling is expected to give the same item key as the mixed-case one used
		// above.
		assertEquals("100", reviewing.getContextItems().get(ContextItemNameFactory.getName("patient.id.mrn.dfn_500")));
	}
}

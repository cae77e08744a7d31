package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IContextItemName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class CCOWHyperlinkBrokerTest extends TestCase {

    private CCOWHyperlinkBroker broker;

    /**
     * Constructor for CCOWHyperlinkBrokerTest.
     */
    public CCOWHyperlinkBrokerTest(String arg0) {
        super(arg0);
        // Field initializers have already run by the time this body runs, so CNAME1 to CNAME3 are
        // set. JUnit builds one instance per test method, so each test gets its own filled map.
        EXPECTED_CONTEXT.put(CNAME1, VALUE1);
        EXPECTED_CONTEXT.put(CNAME2, VALUE2);
        EXPECTED_CONTEXT.put(CNAME3, VALUE3);
    }

    protected void setUp() throws Exception {
        super.setUp();
        // Each test gets a new broker, and tearDown disposes of it.
        broker = new CCOWHyperlinkBroker("Clinician Desktop", "", null);
    }

    protected void tearDown() throws Exception {
        super.tearDown();
        broker.dispose();
        broker = null;
    }

    String NAME1 = "patient.id.mrn.vistaICN";
    IContextItemName CNAME1 = ContextItemNameFactory.getName(NAME1);
    String VALUE1 = "123698176591";

    String NAME2 = "encounter.id.visitnumber.suffix";
    IContextItemName CNAME2 = ContextItemNameFactory.getName(NAME2);
    String VALUE2 = "9872193847";

    String NAME3 = "observation.id.placer_order_number.suffix";
    IContextItemName CNAME3 = ContextItemNameFactory.getName(NAME3);
    String VALUE3 = "89349872";

    /**
     * The pairs come in the order 2, 1, 3, unlike the insertion order of EXPECTED_CONTEXT. Map
     * equality ignores order, so parsing must not depend on pair order. Nothing before the "?"
     * shows up in the expected map.
     */
    String TEST_HYPERLINK = new StringBuffer().append("crl://ignored.stuff?")
        .append(NAME2)
        .append("=")
        .append(VALUE2)
        .append("&")
        .append(NAME1)
        .append("=")
        .append(VALUE1)
        .append("&")
        .append(NAME3)
        .append("=")
        .append(VALUE3).toString();

    Map EXPECTED_CONTEXT = new HashMap();

    /**
     * Test translateHyperlink
     */
    public void testTranslateHyperlink() {
        Map answer = broker.translateHyperlink(TEST_HYPERLINK);

        assertEquals(answer, EXPECTED_CONTEXT);
    }

    /**
     * Test parseStringHyperlink
     */
    public void testParseStringHyperlink() {
        Map answer = broker.parseStringHyperlink(TEST_HYPERLINK);

        assertEquals(answer, EXPECTED_CONTEXT);
    }

    /**
     * The three CPRS entries end up in the parsed list. The two whose trailing message is empty
     * are dropped from the array. The one with a message stays, cut down to "CPRS#32121:
     * <message>".
     */
    private static final String[] SURVEY_RESPONSES1 = { "Simulator#732519: Accept conditionally option set", // Non-CPRS
        "CPRS#21321: !@#$21321:9:", // Empty note
        "CPRS#13212: !@#$13212:9:", // Empty note
        "CPRS#32121: !@#$32121:1000:Unsaved note will be lost", // Non-empty note
    };

    private static final String[] SURVEY_RESPONSES2 = { "Simulator#732519: Accept conditionally option set", };

    private ContextChangeProposalResponse getResponses1() {
        return new ContextChangeProposalResponse(SURVEY_RESPONSES1, false);
    }

    private ContextChangeProposalResponse getResponses2() {
        return new ContextChangeProposalResponse(SURVEY_RESPONSES2, false);
    }

    /**
     * Test extractHyperlinkResponses
     */
    public void testExtractHyperlinkResponses() {
        // Generate parameters
        ContextChangeProposalResponse r = getResponses1();

        ArrayList l = new ArrayList();

        broker.extractHyperlinkResponses(r, l);

        // The responder array should have gotten smaller
        assertEquals(2, r.surveyResponses.length);

        // The non-CPRS response should still be in the array
        assertEquals("Simulator#732519: Accept conditionally option set", r.surveyResponses[0]);

        // The CPRS response with a non-empty note should remain, reduced to its message
        assertEquals("CPRS#32121: Unsaved note will be lost", r.surveyResponses[1]);

        // The list should contain three parsed responses
        assertEquals(3, l.size());
    }

    /**
     * Test matchResolution. The matching should not use wildcard matching.
     */
    public void testMatchResolution() {
        ArrayList l = new ArrayList();

        // An empty list never matches, not even "*".
        assertFalse(broker.oneMatch(l, "*"));
        assertFalse(broker.oneMatch(l, "21321"));

        // Get the responses
        ContextChangeProposalResponse r = getResponses1();

        broker.extractHyperlinkResponses(r, l);

        // "*" is compared literally, not as a wildcard. The ids after "#" do match.
        assertFalse(broker.oneMatch(l, "*"));
        assertTrue(broker.oneMatch(l, "21321"));
        assertTrue(broker.oneMatch(l, "32121"));

        // The non-CPRS responder is not among the parsed responses
        assertFalse(broker.oneMatch(l, "Simulator#732519"));
    }

    public void testGetBestAppToDisplay() {

        // With an empty set, one should get back -1
        long bestApp = broker.getBestAppToDisplay(new ArrayList());

        assertEquals(-1, bestApp);

        ArrayList l = new ArrayList();

        // Get the responses
        ContextChangeProposalResponse r = getResponses1();

        broker.extractHyperlinkResponses(r, l);

        bestApp = broker.getBestAppToDisplay(l);

        // Check that the appropriate participant was found.
        assertEquals(13212L, bestApp);

        // A new list keeps the first set of parsed responses out of this check.
        l = new ArrayList();

        // Get the responses
        r = getResponses2();

        broker.extractHyperlinkResponses(r, l);

        assertFalse(broker.oneMatch(l, "*"));

        // Since no CPRS objects were contained in the responder, the best app
        // to display should be -1
        bestApp = broker.getBestAppToDisplay(l);

        assertEquals(-1L, bestApp);
    }
}

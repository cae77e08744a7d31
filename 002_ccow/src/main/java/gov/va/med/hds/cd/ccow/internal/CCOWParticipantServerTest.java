package gov.va.med.hds.cd.ccow.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class CCOWParticipantServerTest extends TestCase {

    /**
     * Constructor for CCOWParticipantServerTest.
     */
    public CCOWParticipantServerTest(String arg0) {
        super(arg0);
    }

    /**
     * The server is a shared singleton. Each test registers its own participant and removes it in
     * tearDown, so earlier participants do not linger.
     */
    protected CCOWParticipantServer server = CCOWParticipantServer.getInstance();

    protected MockParticipant participant;

    protected String participantURL;

    protected long coupon;

    protected String currentComplaint;

    protected boolean shouldThrowException;

    protected void setUp() {
        participant = new MockParticipant();
        // The returned URL is the base that performConnection appends its query to.
        participantURL = server.registerParticipant(participant);
        // The time is only a distinct long value. The tests check that it survives the trip
        // through the query string unchanged.
        coupon = System.currentTimeMillis();
        shouldThrowException = false;
    }

    protected void tearDown() {
        server.unregisterParticipant(participant);
        participant = null;
    }

    /**
     * Retrieves the contents of an input stream as a byte sequence. Optionally
     * closes the input stream prior to returning.
     * 
     * @param in
     *            the stream to read into a byte sequence
     * @param close
     *            whether or not to close the stream prior to returning
     * @return a byte sequence respresenting the rest of the bytes in the input
     *         stream
     * @throws IOException
     *             if there is a read error during processing
     */
    private static byte[] slurpContents(InputStream in, boolean close) throws IOException {
        byte[] result = null;

        // process each byte sequentially
        ByteArrayOutputStream slurpBuffer = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int bytesRead;

        // read returns -1 only at end of stream. Each chunk may be shorter than the buffer, so
        // only bytesRead bytes are copied.
        while ((bytesRead = in.read(buffer)) != -1) {
            // add a buffer at a time.
            slurpBuffer.write(buffer, 0, bytesRead);
        }
        result = slurpBuffer.toByteArray();

        // clean up
        if (close) {
            // All bytes are already collected, so a failure on close is ignored.
            try {
                in.close();
            } catch (IOException ioe) {
                // ignore - best try
            }
        }
        return result;
    }

    private Map performConnection(String args) throws IOException {
        // args must begin with "&" because it is appended after the interface parameter.
        URL u = new URL(participantURL + "?interface=ContextParticipant" + args);
        URLConnection conn = u.openConnection();
        conn.connect();

        int status = ((HttpURLConnection) conn).getResponseCode();

        Map result = null;

        // On any non-200 status the map holds only "STATUS", the code as a decimal string. The
        // error body is read and discarded in that case.
        if (status != HttpURLConnection.HTTP_OK) {
            InputStream err = ((HttpURLConnection) conn).getErrorStream();
            if (err != null) {
                slurpContents(err, true);
            }
            result = new HashMap();
            result.put("STATUS", Integer.toString(status));
        } else {
            byte[] contents = slurpContents(conn.getInputStream(), true);

            // now parse the reply into its parameters
            String reply = new String(contents);

            // testContextChangesPendingConditionalAccept relies on this returning the complaint
            // with its special characters intact.
            result = TinyWebServer.parseParams(reply);
        }

        ((HttpURLConnection) conn).disconnect();
        return result;
    }

    /**
     * Verify the case where ContextChangesPending immediately gets
     * an accept response.
     */
    public void testContextChangesPendingAccept() throws IOException {
        // A null complaint from the mock should give decision "accept" with an empty reason.
        currentComplaint = null;      
        Map results = performConnection("&method=ContextChangesPending&contextcoupon=" + coupon);
        assertEquals(2, results.size());
        assertEquals("accept", results.get("decision"));
        assertEquals("", results.get("reason"));
        assertEquals(participant.lastMethodCalled, "contextChangesPending");
        assertEquals(participant.lastMethodArgument, coupon);
    }

    /**
     * The complaint holds query delimiters (? & = #) and markup characters. This checks that the
     * reason comes back whole and is not split into extra parameters.
     */
    private static final String MOCK_COMPLAINT                                          = "This is a mock complaint. It contains special characters: (?&#/=<>)";

    /**
     * Verify the case where ContextChangesPending immediately gets
     * a conditional_accept response.
     */
    public void testContextChangesPendingConditionalAccept() throws IOException {
        currentComplaint = MOCK_COMPLAINT;
        Map results = performConnection("&method=ContextChangesPending&contextcoupon=" + coupon);
        assertEquals(2, results.size());
        assertEquals("conditional_accept", results.get("decision"));
        assertEquals(MOCK_COMPLAINT, results.get("reason"));
        assertEquals(participant.lastMethodCalled, "contextChangesPending");
        assertEquals(participant.lastMethodArgument, coupon);
    }

    /**
     * Verify the case where ContextChangesAccepted is called. The server will
     * always return OK and the same method is called on the associated
     * participant.
     */
    public void testContextChangesAccepted() throws IOException {
        Map results = performConnection("&method=ContextChangesAccepted&contextcoupon=" + coupon);
        // These notifications send back no parameters, so the parsed reply is an empty map.
        assertEquals(0, results.size());
        assertEquals(participant.lastMethodCalled, "contextChangesAccepted");
        assertEquals(participant.lastMethodArgument, coupon);
    }

    /**
     * Verify the case where ContextChangesCanceled is called. The server will
     * always return OK and the same method is called on the associated
     * participant.
     */
    public void testContextChangesCanceled() throws IOException {
        Map results = performConnection("&method=ContextChangesCanceled&contextcoupon=" + coupon);
        assertEquals(0, results.size());
        assertEquals(participant.lastMethodCalled, "contextChangesCanceled");
        assertEquals(participant.lastMethodArgument, coupon);
    }

    /**
     * Verify the case where CommonContextTerminated is called. The server
     * will always return OK and the same method called on the associated
     * participant.
     */
    public void testCommonContextTerminated() throws IOException {
        Map results = performConnection("&method=CommonContextTerminated");
        assertEquals(0, results.size());
        assertEquals(participant.lastMethodCalled, "commonContextTerminated");
        // These methods take no coupon. The mock records -1 for them.
        assertEquals(participant.lastMethodArgument, -1L);
    }

    /**
     * Verify the case where Ping is called. The server will return OK 
     * and the same method called on the associated participant.
     */
    public void testPing() throws IOException {
        Map results = performConnection("&method=ping");
        assertEquals(0, results.size());
        assertEquals(participant.lastMethodCalled, "ping");
        assertEquals(participant.lastMethodArgument, -1L);
    }

    /**
     * Verify the case where Ping is called, but the request causes
     * an exception in the call to the participant. The server will
     * return an internal server error response.
     */
    public void testPingException() throws IOException {
        // This makes the mock's ping throw before it records anything. The server must then answer
        // 500, not 200.
        shouldThrowException = true;
        Map results = performConnection("&method=ping");
        assertEquals(1, results.size());
        assertNotNull(results.get("STATUS"));
        assertEquals(""+HttpURLConnection.HTTP_INTERNAL_ERROR, results.get("STATUS"));
    }

    /**
     * This is an inner class, so it reads currentComplaint and shouldThrowException from the
     * running test when each call is made.
     */
    private class MockParticipant implements SimpleCCOWParticipant {

        public String lastMethodCalled = null;

        /**
         * -1 is the value for "no coupon". The no-argument methods reset it to this.
         */
        public long lastMethodArgument = -1;

        
        public String contextChangesPending(long pendingContextCoupon) {
            lastMethodCalled = "contextChangesPending";
            lastMethodArgument = pendingContextCoupon;
            // Returning null means accept. Any other value is sent as the reason for a conditional
            // accept.
            return currentComplaint;
        }

        public void contextChangesAccepted(long newContextCoupon) {
            lastMethodCalled = "contextChangesAccepted";
            lastMethodArgument = newContextCoupon;
        }

        public void contextChangesCanceled(long canceledContextCoupon) {
            lastMethodCalled = "contextChangesCanceled";
            lastMethodArgument = canceledContextCoupon;
        }

        public void commonContextTerminated() {
            lastMethodCalled = "commonContextTerminated";
            lastMethodArgument = -1;
        }

        public void ping() {
            if (shouldThrowException) {
                throw new RuntimeException();
            } else {
                lastMethodCalled = "ping";
                lastMethodArgument = -1;
            }
        }
    }
}

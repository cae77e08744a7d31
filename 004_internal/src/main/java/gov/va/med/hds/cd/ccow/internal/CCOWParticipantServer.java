/*
 * Routes the context manager's HTTP calls to this program's participants. registerParticipant
 * starts the shared TinyWebServer on first use, files the participant under a fresh path and
 * returns its localhost URL. handle looks the request's path up, dispatches on the method
 * parameter and turns a pending-change reason into the reply text. The server and the path map are
 * shared by all participants; after unregistering, a call to that path throws and is answered with
 * 500. A participant must be registered before its URL goes to the manager in Join.
 */
package gov.va.med.hds.cd.ccow.internal;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP interface of this program's context participants: one small web server for all of
 * them, each participant at its own path. The context manager calls
 * <code>&lt;participant URL&gt;?interface=ContextParticipant&amp;method=M[&amp;contextcoupon=N]</code>;
 * ContextChangesPending answers "decision=accept&amp;reason=" or
 * "decision=conditional_accept&amp;reason=&lt;the participant's reason&gt;", the other methods
 * (ContextChangesAccepted, ContextChangesCanceled, CommonContextTerminated, ping) an empty reply.
 */
public class CCOWParticipantServer implements TinyWebServer.IRequestHandler {

	/**
	 * Made on the first getInstance call; the class lock makes sure only one instance, and so one
	 * server, is ever made.
	 */
	private static CCOWParticipantServer instance;

	private TinyWebServer server;

	/** path -> SimpleCCOWParticipant */
	private Map participants = new HashMap();

	/**
	 * Only counts up and is never reset, so a path is not handed out again after its participant
	 * unregisters.
	 */
	private int next = 0;

	public static synchronized CCOWParticipantServer getInstance() {
		if (instance == null) {
			instance = new CCOWParticipantServer();
		}
		return instance;
	}

	private synchronized TinyWebServer server() throws IOException {
		if (server == null) {
			server = new TinyWebServer(this);
		}
		return server;
	}

	/**
	 * @return the participant's URL
	 */
	public String registerParticipant(SimpleCCOWParticipant participant) {
		int port;
		try {
			port = server().getPort();
		} catch (IOException e) {
			throw new IllegalStateException("The participant server could not start: " + e.getMessage());
		}
		String path;
		synchronized (participants) {
			path = "/participant" + (++next);
			participants.put(path, participant);
		}
		return "http://localhost:" + port + path;
	}

	public void unregisterParticipant(SimpleCCOWParticipant participant) {
		synchronized (participants) {
			// Removes by the participant object itself, since callers keep no path.
			participants.values().remove(participant);
		}
	}

	public String handle(String path, Map params) throws Exception {
		SimpleCCOWParticipant participant;
		synchronized (participants) {
			participant = (SimpleCCOWParticipant) participants.get(path);
		}
		if (participant == null) {
			throw new IllegalArgumentException("No participant " + path);
		}
		String method = (String) params.get("method");
		if ("ContextChangesPending".equals(method)) {
			String reason = participant.contextChangesPending(coupon(params));
			if (reason == null) {
				return "decision=accept&reason=";
			}
			// The reason is URL-encoded because the manager reads the reply as name=value pairs.
			return "decision=conditional_accept&reason=" + URLEncoder.encode(reason, "UTF-8");
		} else if ("ContextChangesAccepted".equals(method)) {
			participant.contextChangesAccepted(coupon(params));
		} else if ("ContextChangesCanceled".equals(method)) {
			participant.contextChangesCanceled(coupon(params));
		} else if ("CommonContextTerminated".equals(method)) {
			participant.commonContextTerminated();
		} else if ("ping".equals(method)) {
			participant.ping();
		} else {
			throw new IllegalArgumentException("No method " + method);
		}
		return "";
	}

	private static long coupon(Map params) {
		// A missing or non-numeric contextcoupon makes parseLong throw, which TinyWebServer
		// answers with 500.
		return Long.parseLong((String) params.get("contextcoupon"));
	}
}

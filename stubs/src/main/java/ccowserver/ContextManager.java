/*
 * Stand-in for the CCOW clinical context manager (a host that can't be had here): a plain HTTP
 * server on localhost, at the URL of the settings element <contextManager url="..."/>, that keeps
 * one common context for the participants that join it. A request is
 * <url>?interface=ContextManager&method=M&..., the reply URL-encoded name=value pairs:
 *   Join applicationName, participant (the participant's URL) -> participantCoupon
 *   Leave participantCoupon
 *   GetItems [contextCoupon of a pending change] -> contextCoupon and the items (name=value)
 *   ChangeItems participantCoupon and the new items (name=value) -> transactionCoupon,
 *     noContinue, responses=n, response1..n: the other participants are asked
 *     (ContextChangesPending); each conditional accept gives "<application>#<participant
 *     coupon>: <reason>", a participant that can't be reached leaves the context
 *   Decide participantCoupon, transactionCoupon, accept=true|false: the change becomes the
 *     common context (or is dropped) and the other participants are told (ContextChangesAccepted
 *     or ContextChangesCanceled)
 */
package ccowserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ContextManager implements HttpHandler {

	private HttpServer server;

	private long nextCoupon = 1;

	/** participant coupon -> String[] { application name, URL } */
	private Map participants = new LinkedHashMap();

	/** item name -> value */
	private Map context = new HashMap();

	private long contextCoupon = 0;

	/** transaction coupon -> items */
	private Map pending = new HashMap();

	/**
	 * Serves the context at the URL (its port and path on localhost).
	 */
	public ContextManager(String url) throws IOException {
		URL u = new URL(url);
		server = HttpServer.create(new InetSocketAddress("localhost", u.getPort()), 50);
		server.createContext(u.getPath().length() == 0 ? "/" : u.getPath(), this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized int getParticipantCount() {
		return participants.size();
	}

	public synchronized Map getContext() {
		return new HashMap(context);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Map params = parse(query == null ? "" : query);
		int status = 200;
		String body;
		try {
			body = call((String) params.remove("method"), params);
		} catch (Exception e) {
			status = 500;
			body = "";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String call(String method, Map params) throws IOException {
		params.remove("interface");
		String participant = (String) params.remove("participantCoupon");
		if ("Join".equals(method)) {
			synchronized (this) {
				String coupon = String.valueOf(nextCoupon++);
				participants.put(coupon, new String[] { (String) params.get("applicationName"),
					(String) params.get("participant") });
				return "participantCoupon=" + coupon;
			}
		}
		if ("GetItems".equals(method)) {
			synchronized (this) {
				String coupon = (String) params.get("contextCoupon");
				Map items = coupon == null ? context : (Map) pending.get(coupon);
				if (items == null) {
					throw new IllegalArgumentException("No change " + coupon);
				}
				Map reply = new LinkedHashMap(items);
				reply.put("contextCoupon", coupon == null ? String.valueOf(contextCoupon) : coupon);
				return encode(reply);
			}
		}
		if (!isParticipant(participant)) {
			throw new IllegalArgumentException("No participant " + participant);
		}
		if ("Leave".equals(method)) {
			synchronized (this) {
				participants.remove(participant);
			}
			return "";
		}
		if ("ChangeItems".equals(method)) {
			String coupon;
			synchronized (this) {
				coupon = String.valueOf(nextCoupon++);
				pending.put(coupon, params);
			}
			return encode(survey(participant, coupon));
		}
		if ("Decide".equals(method)) {
			String coupon = (String) params.get("transactionCoupon");
			boolean accept = "true".equals(params.get("accept"));
			synchronized (this) {
				Map items = (Map) pending.remove(coupon);
				if (items == null) {
					throw new IllegalArgumentException("No change " + coupon);
				}
				if (accept) {
					context = items;
					contextCoupon = Long.parseLong(coupon);
				}
			}
			String[][] others = others(participant);
			for (int i = 0; i < others.length; i++) {
				try {
					callParticipant(others[i][1], accept ? "ContextChangesAccepted" : "ContextChangesCanceled", coupon);
				} catch (IOException e) {
					leave(others[i]);
				}
			}
			return "";
		}
		throw new IllegalArgumentException("No method " + method);
	}

	/**
	 * Asks the other participants about the pending change.
	 */
	private Map survey(String participant, String coupon) {
		List responses = new ArrayList();
		boolean noContinue = false;
		String[][] others = others(participant);
		for (int i = 0; i < others.length; i++) {
			try {
				Map answer = callParticipant(others[i][1], "ContextChangesPending", coupon);
				String decision = (String) answer.get("decision");
				if ("conditional_accept".equals(decision)) {
					responses.add(others[i][0] + "#" + others[i][2] + ": " + answer.get("reason"));
				} else if (!"accept".equals(decision)) {
					noContinue = true;
				}
			} catch (IOException e) {
				leave(others[i]);
			}
		}
		Map reply = new LinkedHashMap();
		reply.put("transactionCoupon", coupon);
		reply.put("noContinue", String.valueOf(noContinue));
		reply.put("responses", String.valueOf(responses.size()));
		for (int i = 0; i < responses.size(); i++) {
			reply.put("response" + (i + 1), responses.get(i));
		}
		return reply;
	}

	/**
	 * @return the participants but that one: { application name, URL, coupon }
	 */
	private synchronized String[][] others(String participant) {
		List others = new ArrayList();
		for (Iterator i = participants.entrySet().iterator(); i.hasNext();) {
			Map.Entry p = (Map.Entry) i.next();
			if (!p.getKey().equals(participant)) {
				String[] value = (String[]) p.getValue();
				others.add(new String[] { value[0], value[1], (String) p.getKey() });
			}
		}
		return (String[][]) others.toArray(new String[others.size()][]);
	}

	private synchronized boolean isParticipant(String participant) {
		return participants.containsKey(participant);
	}

	private synchronized void leave(String[] participant) {
		participants.remove(participant[2]);
	}

	private static Map callParticipant(String url, String method, String coupon) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url
			+ "?interface=ContextParticipant&method=" + method + "&contextcoupon=" + coupon).openStream(), "UTF-8"));
		String reply;
		try {
			reply = in.readLine();
		} finally {
			in.close();
		}
		return parse(reply == null ? "" : reply);
	}

	private static Map parse(String query) throws IOException {
		Map params = new LinkedHashMap();
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int equals = pairs[i].indexOf('=');
			if (equals > 0) {
				params.put(URLDecoder.decode(pairs[i].substring(0, equals), "UTF-8"),
					URLDecoder.decode(pairs[i].substring(equals + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String encode(Map params) throws IOException {
		StringBuffer s = new StringBuffer();
		for (Iterator i = params.entrySet().iterator(); i.hasNext();) {
			Map.Entry p = (Map.Entry) i.next();
			s.append(s.length() == 0 ? "" : "&").append(URLEncoder.encode((String) p.getKey(), "UTF-8")).append('=')
				.append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
		}
		return s.toString();
	}
}

package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Follows CCOW hyperlinks: a hyperlink ("[anything?]name=value&amp;name=value...") is parsed into
 * context items, translated by the module's context mappers and proposed to the common context;
 * when the change goes through, the chart application that is in the context shows the patient,
 * or a chart application is started.
 * <p>
 * The chart application answers a proposed change with "CPRS#&lt;id&gt;: !@#$&lt;id&gt;:&lt;rank&gt;:&lt;message&gt;"
 * (a lower rank is readier to show the patient; the message says what the change would cost, as
 * an unsaved note).
 * <p>
 * browse results: 0 success, 1 cancelled, 2 no chart application could be started, 3 the context
 * manager can't be reached, 4 any other error.
 */
public class CCOWHyperlinkBroker implements SimpleCCOWParticipant {

	private static final String CHART_APPLICATION = "CPRS";

	private static final String HYPERLINK_RESPONSE = "!@#$";

	private String appName;

	private ContextModule module;

	/**
	 * A chart application's answer to a hyperlink change.
	 */
	private static class HyperlinkResponse {
		String id;
		long rank;
		String message;
	}

	public CCOWHyperlinkBroker(String appName, String passcode, ContextModule module) {
		this.appName = appName;
		this.module = module;
	}

	public int browse(Component parent, Object hyperlink) {
		String managerURL = module.getContextManagerURL();
		CCOWParticipantServer server = CCOWParticipantServer.getInstance();
		String participant = null;
		try {
			Map items = translateHyperlink(String.valueOf(hyperlink));
			Map reply;
			try {
				reply = CCOWBroker.callManager(managerURL, "Join", new String[] { "applicationName", appName,
					"participant", server.registerParticipant(this) });
			} catch (IOException e) {
				return 3;
			}
			participant = (String) reply.get("participantCoupon");

			List params = new ArrayList();
			params.add("participantCoupon");
			params.add(participant);
			for (Iterator i = items.entrySet().iterator(); i.hasNext();) {
				Map.Entry item = (Map.Entry) i.next();
				params.add(item.getKey().toString());
				params.add(item.getValue().toString());
			}
			try {
				reply = CCOWBroker.callManager(managerURL, "ChangeItems", (String[]) params.toArray(new String[params.size()]));
			} catch (IOException e) {
				return 3;
			}
			ContextChangeProposalResponse response = CCOWBroker.surveyResponses(reply);
			List parsed = new ArrayList();
			extractHyperlinkResponses(response, parsed);
			boolean accept = !response.noContinue;
			if (accept && response.surveyResponses.length > 0) {
				accept = JOptionPane.showConfirmDialog(parent, response.surveyResponses, "Follow the hyperlink?",
					JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
			}
			try {
				CCOWBroker.callManager(managerURL, "Decide", new String[] { "participantCoupon", participant,
					"transactionCoupon", (String) reply.get("transactionCoupon"), "accept", String.valueOf(accept) });
			} catch (IOException e) {
				return 3;
			}
			if (!accept) {
				return 1;
			}
			if (getBestAppToDisplay(parsed) != -1) {
				return 0;
			}
			return ChartLauncher.launchChart() ? 0 : 2;
		} catch (Exception e) {
			return 4;
		} finally {
			if (participant != null) {
				try {
					CCOWBroker.callManager(managerURL, "Leave", new String[] { "participantCoupon", participant });
				} catch (IOException e) {
				}
			}
			server.unregisterParticipant(this);
		}
	}

	public void dispose() {
		CCOWParticipantServer.getInstance().unregisterParticipant(this);
	}

	/**
	 * @return the hyperlink's items (IContextItemName -> value) after the module's context mappers
	 */
	public Map translateHyperlink(String hyperlink) {
		Map items = parseStringHyperlink(hyperlink);
		if (module != null) {
			module.mapSubjects(items);
		}
		return items;
	}

	/**
	 * @return the items of "[anything?]name=value&amp;name=value...", IContextItemName -> value
	 */
	public Map parseStringHyperlink(String hyperlink) {
		Map items = new HashMap();
		String[] pairs = hyperlink.substring(hyperlink.indexOf('?') + 1).split("&");
		for (int i = 0; i < pairs.length; i++) {
			int equals = pairs[i].indexOf('=');
			if (equals > 0) {
				items.put(ContextItemNameFactory.getName(pairs[i].substring(0, equals)), pairs[i].substring(equals + 1));
			}
		}
		return items;
	}

	/**
	 * Moves the chart application's hyperlink answers from the survey responses into parsed; those
	 * with a message stay in the responses as "CPRS#&lt;id&gt;: &lt;message&gt;", for the user.
	 */
	public void extractHyperlinkResponses(ContextChangeProposalResponse r, List parsed) {
		List kept = new ArrayList();
		for (int i = 0; i < r.surveyResponses.length; i++) {
			String s = r.surveyResponses[i];
			int colon = s.indexOf(": ");
			if (!s.startsWith(CHART_APPLICATION + "#") || !s.startsWith(HYPERLINK_RESPONSE, colon + 2)) {
				kept.add(s);
				continue;
			}
			String[] fields = s.substring(colon + 2 + HYPERLINK_RESPONSE.length()).split(":", 3);
			HyperlinkResponse response = new HyperlinkResponse();
			response.id = s.substring(CHART_APPLICATION.length() + 1, colon);
			response.rank = Long.parseLong(fields[1]);
			response.message = fields[2];
			parsed.add(response);
			if (response.message.length() > 0) {
				kept.add(CHART_APPLICATION + "#" + response.id + ": " + response.message);
			}
		}
		r.surveyResponses = (String[]) kept.toArray(new String[kept.size()]);
	}

	/**
	 * @return whether one of the parsed answers is of the chart application of that id
	 */
	public boolean oneMatch(List parsed, String id) {
		for (int i = 0; i < parsed.size(); i++) {
			if (((HyperlinkResponse) parsed.get(i)).id.equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the id of the chart application of the lowest rank (of equal ranks the last
	 *         answering), or -1 when there is none
	 */
	public long getBestAppToDisplay(List parsed) {
		HyperlinkResponse best = null;
		for (int i = 0; i < parsed.size(); i++) {
			HyperlinkResponse response = (HyperlinkResponse) parsed.get(i);
			if (best == null || response.rank <= best.rank) {
				best = response;
			}
		}
		return best == null ? -1 : Long.parseLong(best.id);
	}

	public String contextChangesPending(long pendingContextCoupon) {
		return null;
	}

	public void contextChangesAccepted(long newContextCoupon) {
	}

	public void contextChangesCanceled(long canceledContextCoupon) {
	}

	public void commonContextTerminated() {
	}

	public void ping() {
	}
}

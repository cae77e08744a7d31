package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IClinicalContextBroker;
import gov.va.med.hds.cd.ccow.IContextObserver;
import gov.va.med.hds.cd.ccow.IContextParticipant;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * The context participant of one window: it joins the common context at the context manager
 * (the URL the module's settings give), keeps the context items, proposes changes, follows the
 * changes other participants make and tells its observers. The window joins when its broker is
 * made; breaking the link leaves the context, joining again rejoins it.
 * <p>
 * The manager is asked with <code>&lt;manager URL&gt;?interface=ContextManager&amp;method=M&amp;...</code>
 * (Join, Leave, GetItems, ChangeItems, Decide) and answers with URL-encoded name=value pairs.
 */
public class CCOWBroker implements IClinicalContextBroker, SimpleCCOWParticipant {

	private static final String MANAGER_UNREACHABLE_MSG = "The clinical context manager could not be reached: ";

	private String appName;

	private ContextModule module;

	private List observers = new ArrayList();

	private String managerURL;

	/** null while not joined */
	private String participantCoupon;

	/** IContextItemName -> value */
	private Map contextItems = new HashMap();

	/**
	 * A change proposed by requestChange: its coupon, items and the manager's answer.
	 */
	private static class Transaction {
		String coupon;
		Map items;
		ContextChangeProposalResponse response;
	}

	public CCOWBroker(String appName, String appPasscode, ContextModule module) throws Exception {
		this.appName = appName;
		this.module = module;
		joinExternalContext(false);
	}

	public synchronized void addContextObserver(IContextObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void dispose() {
		breakExternalLink();
		synchronized (this) {
			observers.clear();
		}
	}

	public synchronized Map getContextItems() {
		return new HashMap(contextItems);
	}

	public synchronized boolean isConnected() {
		return participantCoupon != null;
	}

	public boolean joinExternalContext(boolean isOverrideContext) {
		return joinExternalContext(isOverrideContext, null);
	}

	public boolean joinExternalContext(boolean isOverrideContext, Component errorPopupParent) {
		synchronized (this) {
			if (participantCoupon != null) {
				return true;
			}
			managerURL = module.getContextManagerURL();
			String participantURL = CCOWParticipantServer.getInstance().registerParticipant(this);
			try {
				Map reply = callManager(managerURL, "Join", new String[] { "applicationName", appName, "participant",
					participantURL });
				participantCoupon = (String) reply.get("participantCoupon");
			} catch (IOException e) {
				CCOWParticipantServer.getInstance().unregisterParticipant(this);
				if (errorPopupParent != null) {
					JOptionPane.showMessageDialog(errorPopupParent, MANAGER_UNREACHABLE_MSG + e.getMessage(),
						"Clinical Context", JOptionPane.ERROR_MESSAGE);
				}
				return false;
			}
		}
		readContextItems();
		fireContextChanged();
		return true;
	}

	public void breakExternalLink() {
		String coupon;
		synchronized (this) {
			coupon = participantCoupon;
			participantCoupon = null;
		}
		if (coupon != null) {
			try {
				callManager(managerURL, "Leave", new String[] { "participantCoupon", coupon });
			} catch (IOException e) {
				// the manager is gone: the link is broken all the same
			}
			CCOWParticipantServer.getInstance().unregisterParticipant(this);
			fireContextChanged();
		}
	}

	/**
	 * Proposes a change of the common context; the other participants are surveyed.
	 * 
	 * @param contextChangeItems the new items (Map.Entry of item name and value)
	 * @return the change transaction, for changeContext; null when not linked or the manager fails
	 */
	public Object requestChange(Set contextChangeItems) {
		String coupon;
		synchronized (this) {
			coupon = participantCoupon;
		}
		if (coupon == null) {
			return null;
		}
		Transaction t = new Transaction();
		t.items = new HashMap();
		List params = new ArrayList();
		params.add("participantCoupon");
		params.add(coupon);
		for (Iterator i = contextChangeItems.iterator(); i.hasNext();) {
			Map.Entry item = (Map.Entry) i.next();
			t.items.put(ContextItemNameFactory.getName(item.getKey().toString()), item.getValue());
			params.add(item.getKey().toString());
			params.add(String.valueOf(item.getValue()));
		}
		try {
			Map reply = callManager(managerURL, "ChangeItems", (String[]) params.toArray(new String[params.size()]));
			t.coupon = (String) reply.get("transactionCoupon");
			t.response = surveyResponses(reply);
		} catch (IOException e) {
			return null;
		}
		return t;
	}

	public boolean changeContext(Object changeTransaction, Map changeResponse) {
		return changeContext(changeTransaction, changeResponse, null);
	}

	/**
	 * Ends the change: the survey responses go into changeResponse (participant -> reason); the
	 * change is applied unless a participant refused it.
	 * 
	 * @return whether the change was applied
	 */
	public boolean changeContext(Object changeTransaction, Map changeResponse, Component errorPopupParent) {
		if (!(changeTransaction instanceof Transaction)) {
			return false;
		}
		Transaction t = (Transaction) changeTransaction;
		String[] responses = t.response.surveyResponses;
		for (int i = 0; i < responses.length; i++) {
			int colon = responses[i].indexOf(": ");
			changeResponse.put(responses[i].substring(0, colon), responses[i].substring(colon + 2));
		}
		boolean accept = !t.response.noContinue;
		String coupon;
		synchronized (this) {
			coupon = participantCoupon;
		}
		if (coupon == null) {
			return false;
		}
		try {
			callManager(managerURL, "Decide", new String[] { "participantCoupon", coupon, "transactionCoupon", t.coupon,
				"accept", String.valueOf(accept) });
		} catch (IOException e) {
			return false;
		}
		if (accept) {
			synchronized (this) {
				contextItems = t.items;
			}
			fireContextChanged();
		}
		return accept;
	}

	public String contextChangesPending(long pendingContextCoupon) {
		IContextObserver[] all = observers();
		Map pending = null;
		for (int i = 0; i < all.length; i++) {
			if (all[i] instanceof IContextParticipant) {
				if (pending == null) {
					pending = readItems(String.valueOf(pendingContextCoupon));
				}
				String reason = ((IContextParticipant) all[i]).reviewContextChange(pending);
				if (reason != null) {
					return reason;
				}
			}
		}
		return null;
	}

	public void contextChangesAccepted(long newContextCoupon) {
		readContextItems();
		fireContextChanged();
	}

	public void contextChangesCanceled(long canceledContextCoupon) {
	}

	public void commonContextTerminated() {
		synchronized (this) {
			participantCoupon = null;
		}
		CCOWParticipantServer.getInstance().unregisterParticipant(this);
		fireContextChanged();
	}

	public void ping() {
	}

	private void readContextItems() {
		Map items = readItems(null);
		if (items != null) {
			synchronized (this) {
				contextItems = items;
			}
		}
	}

	/**
	 * @param coupon a pending change's coupon, or null for the current context
	 * @return the items (IContextItemName -> value), or null when the manager can't be reached
	 */
	private Map readItems(String coupon) {
		try {
			Map reply = callManager(managerURL, "GetItems", coupon == null ? new String[0] : new String[] {
				"contextCoupon", coupon });
			reply.remove("contextCoupon");
			Map items = new HashMap();
			for (Iterator i = reply.entrySet().iterator(); i.hasNext();) {
				Map.Entry item = (Map.Entry) i.next();
				items.put(ContextItemNameFactory.getName((String) item.getKey()), item.getValue());
			}
			return items;
		} catch (IOException e) {
			return null;
		}
	}

	private void fireContextChanged() {
		IContextObserver[] all = observers();
		for (int i = 0; i < all.length; i++) {
			all[i].contextChanged();
		}
	}

	private synchronized IContextObserver[] observers() {
		return (IContextObserver[]) observers.toArray(new IContextObserver[observers.size()]);
	}

	/**
	 * The manager's answer to ChangeItems: responses=n, response1..n, noContinue.
	 */
	static ContextChangeProposalResponse surveyResponses(Map reply) {
		String[] responses = new String[Integer.parseInt((String) reply.get("responses"))];
		for (int i = 0; i < responses.length; i++) {
			responses[i] = (String) reply.get("response" + (i + 1));
		}
		return new ContextChangeProposalResponse(responses, "true".equals(reply.get("noContinue")));
	}

	/**
	 * Calls a method of the context manager.
	 * 
	 * @param params names and values, in turn
	 * @return the reply's names and values
	 */
	static Map callManager(String managerURL, String method, String[] params) throws IOException {
		StringBuffer query = new StringBuffer(managerURL).append("?interface=ContextManager&method=").append(method);
		for (int i = 0; i + 1 < params.length; i += 2) {
			query.append('&').append(URLEncoder.encode(params[i], "UTF-8")).append('=')
				.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(new URL(query.toString()).openStream(), "UTF-8"));
		String reply;
		try {
			reply = in.readLine();
		} finally {
			in.close();
		}
		return TinyWebServer.parseParams(reply == null ? "" : reply);
	}
}

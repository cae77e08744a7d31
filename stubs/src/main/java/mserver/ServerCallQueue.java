/*
 * Stand-in for the M server (a host that can't be had here): the call queue that answers each call
 * in process. Each call goes, by its RPC name, to the IRemoteProcedures class that lists the name;
 * the classes are those named in mserver/procedures.txt, one per line, each made once. It keeps
 * the signed-on user's DUZ as a server's session would (set by SIGN ON).
 */
package mserver;

import gov.va.med.hds.cd.m.CallFailedException;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.internal.CallQueue;
import gov.va.med.hds.cd.runtime.IConfigurationElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerCallQueue extends CallQueue {

	private static Map procedures = null;

	private String duz = "";

	public ServerCallQueue(IConfigurationElement[] configs) throws CallQueueException {
		super(configs);
	}

	protected String call(ICallRequest request) throws CallQueueException {
		String name = request.getCallName();
		IRemoteProcedures answers = (IRemoteProcedures) procedures().get(name);
		if (answers == null) {
			throw new CallFailedException("Remote procedure '" + name + "' doesn't exist on the server.");
		}
		List params = request.getParams() == null ? new ArrayList() : request.getParams();
		String reply;
		try {
			reply = answers.call(name, params, duz);
		} catch (Exception e) {
			throw new CallFailedException(name + ": " + e.getMessage(), e);
		}
		if (SignOnProcedures.SIGN_ON.equals(name) && !reply.startsWith("0^")) {
			duz = reply.substring(0, reply.indexOf('^'));
		}
		return reply;
	}

	private static synchronized Map procedures() throws CallQueueException {
		if (procedures == null) {
			Map map = new HashMap();
			List classes = Data.lines("procedures.txt");
			for (int i = 0; i < classes.size(); i++) {
				IRemoteProcedures answers;
				try {
					answers = (IRemoteProcedures) Class.forName(((String) classes.get(i)).trim()).newInstance();
				} catch (Exception e) {
					throw new CallQueueException("The M server stand-in could not make " + classes.get(i), e);
				}
				String[] names = answers.getNames();
				for (int j = 0; j < names.length; j++) {
					map.put(names[j], answers);
				}
			}
			procedures = map;
		}
		return procedures;
	}
}

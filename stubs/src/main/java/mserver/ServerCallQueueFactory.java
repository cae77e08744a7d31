/*
 * Stand-in for the M server (a host that can't be had here): makes the in-process call queue
 * (id "mserver" at the extension point gov.va.med.hds.cd.m.callQueueFactory).
 */
package mserver;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallQueueFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class ServerCallQueueFactory implements ICallQueueFactory {

	public ICallQueue create(IRuntimeContext runtime, IConfigurationElement[] configs) {
		try {
			return new ServerCallQueue(configs);
		} catch (CallQueueException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}

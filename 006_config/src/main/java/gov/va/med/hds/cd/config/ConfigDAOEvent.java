package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.m.ICallRequest;

import java.util.EventObject;

/**
 * The end of a configuration DAO query: the request, and either the object the result handler
 * made of the reply or the exception that ended it.
 */
public class ConfigDAOEvent extends EventObject {

	private ICallRequest request;
	private Exception exception;
	private Object resultObject;

	public ConfigDAOEvent(Object source, ICallRequest request) {
		super(source);
		this.request = request;
	}

	public ICallRequest getRequest() {
		return request;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public Object getResultObject() {
		return resultObject;
	}

	public void setResultObject(Object resultObject) {
		this.resultObject = resultObject;
	}
}

package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.m.ICallRequest;

import java.util.EventObject;

/**
 * The end of a configuration DAO query: either the object the result handler made of the reply
 * or the exception that ended it.
 */
public class ConfigDAOEvent extends EventObject {

	private Exception exception;
	private Object resultObject;

	public ConfigDAOEvent(Object source, ICallRequest request) {
		super(source);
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

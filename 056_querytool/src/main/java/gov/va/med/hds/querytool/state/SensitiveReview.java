/*
 * Holds what the sensitive approval step shows and acts on: the message document, the sensitive
 * patient list and the run model of the query. Each is a plain field with a getter and setter that
 * replace the base class's versions, which return null and ignore the value.
 */
package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ISensitiveList;

import javax.swing.text.Document;

/**
 * This class represents the sensitive approval state of the application.
 * 
 *
 */
public class SensitiveReview extends AbstractQueryState implements IQueryToolState {

	/**
	 * All three fields stay null until their setters are called, and nothing here checks what is
	 * passed in.
	 */
	private ISensitiveList sensitiveList;
	private Document sensitiveMessage;
	private IRunQuery runQuery;

	public SensitiveReview () {
	}

	public SensitiveReview (IRuntimeContext runtime) {
		super( runtime );
	}

	/**
	 * @see IQueryToolState#setSensitiveMessage(Document)
	 */
	public void setSensitiveMessage(Document message) {
		this.sensitiveMessage = message;
	}

	/**
	 * @see IQueryToolState#getSensitiveMessage()
	 */	
	public Document getSensitiveMessage () {
		return this.sensitiveMessage;
	}
	
	/**
	 * @see IQueryToolState#getSensitivePatientList()
	 */
	public ISensitiveList getSensitivePatientList() {
		return this.sensitiveList ;
	}

	/**
	 * @see IQueryToolState#setSensitivePatientList(ISensitiveList)
	 */
	public void setSensitivePatientList(ISensitiveList sensitiveList) {
		this.sensitiveList = sensitiveList;
	}

	/**
	 * @see IQueryToolState#getRunModel()
	 */
	public IRunQuery getRunModel() {
		return this.runQuery;
	}

	/**
	 * @see IQueryToolState#setRunModel(IRunQuery)
	 */
	public void setRunModel(IRunQuery runQuery) {
		this.runQuery = runQuery;
	}
}

package gov.va.med.hds.cd.ccow.internal;

/**
 * The context manager's answer to a proposed change: the survey responses of the other
 * participants ("application#participant: reason", one per conditional accept) and whether one of
 * them refused the change outright.
 */
public class ContextChangeProposalResponse {

	public String[] surveyResponses;

	public boolean noContinue;

	public ContextChangeProposalResponse(String[] surveyResponses, boolean noContinue) {
		this.surveyResponses = surveyResponses;
		this.noContinue = noContinue;
	}
}

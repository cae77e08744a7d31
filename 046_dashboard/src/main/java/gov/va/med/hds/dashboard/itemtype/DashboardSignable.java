package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.ISignaturePatient;
import gov.va.med.hds.signature.SignableObject;

/**
 * Base dashboard item for drawing content that can be signed by a user.
 * The item provides most basic on/off signature and signature line.
 * 
 * This defaults to not requiring a dashboard encounter.
 */
public class DashboardSignable extends AbstractDashboardItem implements ISignableItem {

	public static final String ITEM_TYPE_ID = "dashboard.signable";
	/**
	 * False by default, so signing needs no encounter unless a caller sets it.
	 */
	private boolean requiresEncounter = false;

	// Implementation for signable object
	private SignableObject sign = new SignableObject();
	
	/**
	 * Construct the signable.
	 */
	public DashboardSignable() {
		super();

		itemTypeID = ITEM_TYPE_ID;

	}

	/**
	 * Return a string buffer with content to be signed.
	 * @see gov.va.med.hds.dashboard.itemtype.AbstractDashboardItem#createDataType()
	 */
	public Object createDataType() {
		// A new empty buffer is returned on every call.
		return new StringBuffer();
	}

	/**
	 * @see gov.va.med.hds.signature.ISignableItem#isReadyToSign()
	 */
	public boolean isReadyToSign() {
		return sign.isReadyToSign();
	}

	/**
	 * @see gov.va.med.hds.signature.ISignableItem#isSigned()
	 */
	public boolean isSigned() {
		return sign.isSigned();
	}

	/**
	 * @see gov.va.med.hds.signature.ISignableItem#setReadyToSign(boolean)
	 */
	public void setReadyToSign(boolean readyToSign) {
		// Calls super.setComplete rather than setComplete, because the override here calls back
		// into this method and would recurse without end.
		sign.setReadyToSign(readyToSign);

		// Also set the superclasses complete status.
		super.setComplete(readyToSign);
	}

	/**
	 * @see gov.va.med.hds.signature.ISignableItem#setSigned(boolean)
	 */
	public void setSigned(boolean signed) {
		// Status becomes "complete" even when signed is false; this never clears it.
		sign.setSigned(signed);

		// Signed item is complete.
		setStatus("complete");
	}

	/**
	 * @see gov.va.med.hds.dashboard.itemtype.AbstractDashboardItem#isComplete()
	 */
	public boolean isComplete() {
		// Sign and complete used interchangeable because of overlap of concepts.
		return isReadyToSign();
	}

	/**
	 * @see gov.va.med.hds.dashboard.itemtype.AbstractDashboardItem#setComplete(boolean)
	 */
	public void setComplete(boolean complete) {
		// Sign and complete used interchangeable because of overlap of concepts.
		setReadyToSign(complete);
	}

	/**
	 * Override to get the patient line for this dashboard item.
	 * @see gov.va.med.hds.signature.ISignableItem#getSignaturePatient()
	 */
	public ISignaturePatient getSignaturePatient() {
		// Get dashboard item patient
		
		return new ISignaturePatient() {
			public Object getPatientId()
			{
				// The patient is fetched and cast on each call rather than when the wrapper is
				// created, so it follows later patient changes.
				return ((IDashboardPatient)getPatient()).getPatientId();
			}
			public PatientLine getPatientLine()
			{
				IDashboardPatient patient = (IDashboardPatient)getPatient();
				// Make patient line without care unit.
				return new PatientLine(
						patient.getPatientName(),
						patient.getSsn(),
						patient.getDob(),
						patient.getAge(),
						false);
			}
		};

	}

	/**
	 * Override so a complete item is marked signed when its ID is assigned.
	 * @see gov.va.med.hds.dashboard.itemtype.AbstractDashboardItem#setID(java.lang.String)
	 */
	public void setID(String itemID) {
		// The base ID is set first, then the item is marked signed only if it is already ready to
		// sign. Otherwise the signature state stays as it was.
		super.setID(itemID);
		
		// A complete item that has an ID assigned is considered signed.
		if (isComplete())
			setSigned(true);

	}

	/**
	 * Returns true if a dashboard context encounter is required to sign this item.
	 * @return requiresEncounter
	 */
	public boolean isRequiresEncounter() {
		return requiresEncounter;
	}

	/**
	 * Set true if a dashboard context encounter is required to sign this item.
	 * @param requiresEncounter
	 */
	public void setRequiresEncounter(boolean requiresEncounter) {
		this.requiresEncounter = requiresEncounter;
	}
	
}

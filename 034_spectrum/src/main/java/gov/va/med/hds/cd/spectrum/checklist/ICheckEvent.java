package gov.va.med.hds.cd.spectrum.checklist;

public interface ICheckEvent {
	/** The items whose state changed, in model order. */
	ICheckable[] getChangedItems();
}

/*
 * Message texts of the update; COPY_FAILED_REASON is appended after a plugin and file name.
 */
package gov.va.med.hds.cd.mum.update;

/**
 * Messages of the update.
 */
public interface IUpdateConstants {

	String UPDATE_IN_PROGRESS_ERROR =
		"Another update of this desktop is in progress. Please try again later.";
	String COPY_FAILED_REASON = ": the copied files did not match their checksums";
}

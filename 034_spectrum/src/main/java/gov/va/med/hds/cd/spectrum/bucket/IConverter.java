package gov.va.med.hds.cd.spectrum.bucket;

/**
 * Turns an item picked in a bucket's in-list into what goes into its out-list.
 */
public interface IConverter {
	Object convert(Object item);
}

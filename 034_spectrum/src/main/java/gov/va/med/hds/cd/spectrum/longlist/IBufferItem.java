package gov.va.med.hds.cd.spectrum.longlist;

/**
 * One row of a long list: the value shown and the id that stands for it on the server.
 */
public interface IBufferItem extends Comparable {
	Object getId();

	void setId(Object id);

	Object getValue();

	void setValue(Object value);

	/**
	 * The id by another name.
	 */
	Object getKey();
}

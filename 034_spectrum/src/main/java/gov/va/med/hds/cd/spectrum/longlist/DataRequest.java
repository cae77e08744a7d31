package gov.va.med.hds.cd.spectrum.longlist;

/**
 * What a view asks of its buffer model; made by DataRequestFactory.
 */
public class DataRequest {
	static final int RESET = 0;
	static final int TOP = 1;
	static final int BOTTOM = 2;
	static final int NEXT = 3;
	static final int PREVIOUS = 4;
	static final int SEARCH = 5;

	final int type;
	final Object key;

	DataRequest(int type, Object key) {
		this.type = type;
		this.key = key;
	}
}

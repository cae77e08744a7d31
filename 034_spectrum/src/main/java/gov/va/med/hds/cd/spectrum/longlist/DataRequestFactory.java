package gov.va.med.hds.cd.spectrum.longlist;

public class DataRequestFactory {
	/** Empties the buffer and drops any answer still on its way. */
	public static DataRequest reset() {
		return new DataRequest(DataRequest.RESET, null);
	}

	/** Fills the buffer from the first row. */
	public static DataRequest getTop() {
		return new DataRequest(DataRequest.TOP, null);
	}

	static DataRequest getBottom() {
		return new DataRequest(DataRequest.BOTTOM, null);
	}

	static DataRequest getNext() {
		return new DataRequest(DataRequest.NEXT, null);
	}

	static DataRequest getPrevious() {
		return new DataRequest(DataRequest.PREVIOUS, null);
	}

	static DataRequest search(Object text) {
		return new DataRequest(DataRequest.SEARCH, text);
	}
}

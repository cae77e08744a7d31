package gov.va.med.hds.cd.spectrum.longlist;

import java.util.EventObject;

/**
 * Asks the provider for length rows next to startingAt (excluded) in direction +1 or -1; null
 * means from the top (+1) or the bottom (-1). A data search asks for the rows from the first one
 * not less than startingAt.
 */
public class DataNeededEvent extends EventObject {
	private Object startingAt;
	private int direction;
	private int length;
	private boolean dataSearch;

	public DataNeededEvent(Object source, Object startingAt, int direction, int length) {
		this(source, startingAt, direction, length, false);
	}

	public DataNeededEvent(Object source, Object startingAt, int direction, int length,
			boolean dataSearch) {
		super(source);
		this.startingAt = startingAt;
		this.direction = direction;
		this.length = length;
		this.dataSearch = dataSearch;
	}

	public Object getStartingAt() {
		return startingAt;
	}

	public void setStartingAt(Object startingAt) {
		this.startingAt = startingAt;
	}

	public int getDirection() {
		return direction;
	}

	public int getLength() {
		return length;
	}

	public boolean isDataSearch() {
		return dataSearch;
	}

	public void setDataSearch(boolean dataSearch) {
		this.dataSearch = dataSearch;
	}
}

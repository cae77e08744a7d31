package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Call definitions for the clinician list M RPC, building the call
 *	parameters and parsing the returned lines.
 */
public class MClinicianListCalls
	implements IMBufferListCall {

	/** M RPC call identifier */
	private static final String NEWPERS_RPC_KEY = "NEWPERS";

	/**
	 * Both are held as strings. clearParms resets them to empty strings rather than null or 0.
	 */
	private String direction;
	private String startString;


	public MClinicianListCalls() {
		init();
	}


	private void init() {
		startString = new String();
		direction = new String();
	}


	public void clearParms() {
		init();
	}


	public String getCallName() {
		return NEWPERS_RPC_KEY;
	}
	

	public String getKey(String mString) {
		return StringUtil.piece(mString, '^', 1);
	}


	public Collection getParms() {

		LinkedList parms = new LinkedList();
		parms.add(startString);
		parms.add(direction);
		// This fixed third parameter takes the place of the filter argument, which is ignored.
		parms.add("PROVIDER");
		return parms;
	}


	public String getValue(String mString) {

		return StringUtil.toMixedCase(StringUtil.piece(mString, '^', 2));
	}


	public void setDirectionParm(int directionValue) {
		// For example, -1 is sent as "-1".
		direction = Integer.toString(directionValue);
	}
	

	public void setStartParm(String startString) {
		this.startString = startString;
	}
	
	public int getExpectedCallSize() {
		// A reply shorter than this ends MBufferListDAO's paging loop.
		return 44; //M window size
	}

	public void setFilterParm(Object filter) {
		// not used, filter passed as call parm
	}

}

package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Call definitions for the consult service list M RPC.
 * 
 *  Facades calls from model to M by aggregating parms and delegating to use
 *  parms for a specific call.
 */
public class MConsServListCalls implements
		IMBufferListCall {

	
	private String startString;
	private int direction;
	/**
	 * Only consult services are returned,
	 * 	uses filter parameter in ORDITM M call
	 */
	private String filter = "S.CSLT";
	
	
	public String getCallName() {
		return "ORDITM";
	}

	
	public void clearParms() {
		// After clearing, the direction is sent as "0" until setDirectionParm is called.
		startString = null;
		direction = 0;
	}


	public void setStartParm(String startString) {
		this.startString = startString;
	}


	public void setDirectionParm(int direction) {
		this.direction = direction;
	}

	
	public void setFilterParm(Object filter) {
		//not used - always filter on 'S.CSLT'
	}

	
	public Collection getParms() {
		
		LinkedList parms = new LinkedList();
		parms.add(startString);
		// Direction is sent as text: "1" or "-1".
		parms.add(Integer.toString(direction));
		// Always sent as the third parameter, whatever filter the DAO passes in.
		parms.add(filter);
		return parms;	
	}


	public String getValue(String mString) {
		
		// The value is mixed-cased for display and upper-cased again when it is reused as a start
		// string.
		return StringUtil.toMixedCase(StringUtil.piece(mString, '^', 2));
	}



	public String getKey(String mString) {
		
		return StringUtil.piece(mString, '^', 1);
	}
	
	
	public int getExpectedCallSize() {
		// A reply shorter than this ends MBufferListDAO's paging loop.
		return 44; //M window size
	}


}

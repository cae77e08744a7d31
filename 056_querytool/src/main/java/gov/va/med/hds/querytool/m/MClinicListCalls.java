/*
 * Supplies MBufferListDAO with the CLINLOC call. It holds the start text and direction set after
 * clearParms, sends them as two parameters, and splits each reply line at the caret, putting the
 * value in mixed case.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Call definitions for the clinic list M RPC, building the call
 *	parameters and parsing the returned lines.
 */
public class MClinicListCalls implements
		IMBufferListCall {

	
	private String startString;
	private int direction;
	
	public String getCallName() {
		return "CLINLOC";
	}

	
	public void clearParms() {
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
		// nothing
	}

	
	public Collection getParms() {
		
		LinkedList parms = new LinkedList();
		parms.add(startString);
		// The direction goes as text; -1 becomes "-1", and "0" after clearParms.
		parms.add(Integer.toString(direction));
		return parms;	
	}


	public String getValue(String mString) {
		
		return StringUtil.toMixedCase(StringUtil.piece(mString, '^', 2));
	}



	public String getKey(String mString) {
		
		return StringUtil.piece(mString, '^', 1);
	}
	
	public int getExpectedCallSize() {
		// MBufferListDAO repeats the call while a reply has at least this many lines; a shorter
		// reply ends the fetch.
		return 44; //M window size
	}

}

/*
 * Holds the parameters for one request of the TIU long list of titles call and parses the lines it
 * returns. The setters store the start point, direction and filter, and getParms sends them in the
 * order filter, start, direction. Each result line has a key as its first caret piece and a
 * display value as its second.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Description of Document Title list calls.
 * 
 *
 */
public class MDocTitleListCalls implements IMBufferListCall {
    private String start;
    private int direction;
    private String filter;
    
    
    
/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#getCallName()
 */
public String getCallName() {
    return("TIU LONG LIST OF TITLES");
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#clearParms()
 */
public void clearParms() {
    // The filter is not reset here, so it carries over to the next request.
    start=null;
    direction=0;
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#setStartParm(java.lang.String)
 */
public void setStartParm(String startString) {
    start = startString;
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#setDirectionParm(int)
 */
public void setDirectionParm(int direction) {
    this.direction=direction;
}

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getParms()
     */
    public Collection getParms() {
        // The direction is sent as its decimal string, so -1 becomes "-1".
        List parms = new LinkedList();
        parms.add(filter);
        parms.add(start);
        parms.add(Integer.toString(direction));
        return(parms);
    }

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#getValue(java.lang.String)
 */
public String getValue(String mString) {
    // For "12^SOME TITLE" the value is "SOME TITLE" passed through StringUtil.toMixedCase.
    return(StringUtil.toMixedCase(StringUtil.piece(mString,'^',2)));
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#getKey(java.lang.String)
 */
public String getKey(String mString) {
    return(StringUtil.piece(mString,'^',1));
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#getExpectedCallSize()
 */
public int getExpectedCallSize() {
    return(44);
}

public void setFilterParm(Object filter) {
    // The filter is stored as a string, so a null argument throws a NullPointerException.
    this.filter = filter.toString();
}

}

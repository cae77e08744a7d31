/*
 * Holds the parameters for one request of the ORDITM list call and parses its caret-separated
 * result lines into a key and a display value. The setters store the start point, direction and
 * filter. getParms then sends them in the order start, direction, filter, which differs from the
 * title-list order, and it rewrites the filter first.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

/**
 * MBuffer model for order item list.
 *
 */
public class MOrderItemListCalls implements IMBufferListCall {
    private String startString;
    private int direction;
    private Object filter;
    
/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#getCallName()
 */
public String getCallName() {
    return("ORDITM");
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#clearParms()
 */
public void clearParms() {
    // Unlike the title-list calls, this class also clears the filter.
    this.startString=null;
    this.filter=null;
    this.direction=0;
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#setStartParm(java.lang.String)
 */
public void setStartParm(String startString) {
    this.startString = startString;
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#setDirectionParm(int)
 */
public void setDirectionParm(int direction) {
    this.direction = direction;
}

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getParms()
     */
    public Collection getParms() {
        LinkedList parms = new LinkedList();
        parms.add(startString);
        parms.add(Integer.toString(direction));
        // A non-empty filter is prefixed, so "ABC" is sent as "S.ABC"; a null or empty filter is
        // sent as "B".
        if (filter != null && filter.toString().length()>=1) {
            filter = "S."+filter.toString();
        } else {
            filter="B";
        }
        parms.add(filter);
        return(parms);
    }

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#getValue(java.lang.String)
 */
public String getValue(String mString) {
    return(StringUtil.toMixedCase(StringUtil.piece(mString,'^',2)));
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#getKey(java.lang.String)
 */
public String getKey(String mString) {
    // For "7^SOME ITEM" the key is "7" and the value is "SOME ITEM" in mixed case.
    return(StringUtil.piece(mString,'^',1));
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.m.IMBufferListCall#getExpectedCallSize()
 */
public int getExpectedCallSize() {
    return(44);
}

public void setFilterParm(Object filter) {
    // The filter is kept as an object and is converted to a string only in getParms, so null is
    // allowed here.
    this.filter = filter;
}

}

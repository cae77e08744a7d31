/*
 * Context observer that can also prepare for and review proposed changes.
 */
package gov.va.med.hds.cd.ccow;

import java.util.Map;
import java.util.Set;

public interface IContextParticipant extends IContextObserver
{   
    boolean prepareForContextChange (Set changeItems);
    String reviewContextChange (Map changeItems);
}

package gov.va.med.hds.cd.ccow;

import java.util.Map;

/**
 * Maps context subjects. Implementations are contributed through
 * the contextMapper extension point.
 */
public interface IContextMapper
{
	// Extension point ID: gov.va.med.hds.cd.ccow.contextMapper
	String EXTENSION_POINT_ID = "gov.va.med.hds.cd.ccow.contextMapper";
	
	/**
	 * The map is passed by reference, so any changes an implementation makes are visible to the
	 * caller.
	 */
	boolean mapSubjects (Map subjects);
}

package gov.va.med.hds.dashboard;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The patient lists known in this session, keyed by list name.
 */
public class PatientLists
{
	public static Map lists = Collections.synchronizedMap(new HashMap());
}

package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.TreeMap;

/**
 * Base of the name/value list mocks: a line is "key^value", and the lists are
 * kept sorted in a TreeMap.
 */
public abstract class MockMAbstractNameValueDAO implements INameValuePairDAO
{
	protected TreeMap getSortedMap()
	{
		return new TreeMap();
	}

	public Object getKey(Object line)
	{
		return StringUtil.piece(line.toString(), '^', 1);
	}

	public Object getValue(Object line)
	{
		return StringUtil.piece(line.toString(), '^', 2);
	}

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
		String propertyName, Object data) throws Exception
	{
	}
}

package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.ISensitiveRunDAO;

/**
 * The run over the sensitive patients: iterates like the main run mock.
 */
public class MockSensitiveRunDAO extends MockMainRunDAO implements ISensitiveRunDAO
{
}

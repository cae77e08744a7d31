package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IBooleanDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs that ask the M server a yes/no question (e.g. whether the
 * user holds a security key): the call answers "1" for yes.
 */
public abstract class MAbstractBooleanDAO extends AbstractMDAO implements IBooleanDAO
{
  protected abstract String getCallName();

  protected boolean getData(String argument) throws QueryDAOException
  {
    List params = new ArrayList();
    params.add(argument);
    String result = null;
    try
    {
      result = mumps.callRPC(getCallName(), params);
    } catch (Exception e)
    {
      throw new QueryDAOException("M call '" + getCallName() + "' failed.", e);
    }
    return "1".equals(result);
  }
}

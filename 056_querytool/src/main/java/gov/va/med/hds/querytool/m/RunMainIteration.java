/*
 * Run DAO whose only change to MRunDAO is returning ORRHCQ1 QRYSITR as its iterator call.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IMainRunDAO;

public class RunMainIteration
  extends MRunDAO
  implements IMainRunDAO
{
  private static final String ITERATOR_CALL = "ORRHCQ1 QRYSITR";
  protected String  getIteratorCall() 
  {
    return ITERATOR_CALL;
  }
}

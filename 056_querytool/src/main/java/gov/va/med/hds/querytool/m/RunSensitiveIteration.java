/*
 * Run DAO that uses ORRHCQ1 QSITR as its iterator call and resets the inherited run state whenever
 * a new starting iterator is set.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.ISensitiveRunDAO;

public class RunSensitiveIteration
  extends MRunDAO
  implements ISensitiveRunDAO
{
  
  private static final String ITERATOR_CALL = "ORRHCQ1 QSITR";
    protected String  getIteratorCall() 
    {
      return ITERATOR_CALL;
    }
    
  
  public RunSensitiveIteration()
  {
    super();
  }
  
  
  public void setInitialIterator(Object iterator)
  {
    // The iterator is stored as text, so a null argument throws NullPointerException before any
    // state is reset.
    this.iterator=iterator.toString();
    this.finished=false;
    this.recordCount=0;
    this.patientSelected=false;
  }
}

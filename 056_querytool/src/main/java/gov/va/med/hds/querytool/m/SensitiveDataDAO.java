/*
 * Reads and edits the server's list of sensitive patients for the current query through four
 * ORRHCQ1 calls. getList pages through the list in chunks of 50, using getItems and the last item
 * received. remove deletes one patient and expects a result of 1. getSensitiveMessage routes a
 * patient's message to a listener through the shared messageProcessor. Failures become
 * QueryDAOException, except in getList, which logs them.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.PrivacyLevel;
import gov.va.med.hds.querytool.SensitiveListItem;
import gov.va.med.hds.querytool.dao.ISensitiveDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class SensitiveDataDAO
  extends AbstractMDAO
  implements ISensitiveDataDAO
{
  private static final String GET_SENSITIVE_MESSAGE = "ORRHCQ1 GETSLN";
  private static final String REMOVE_SENSITIVE_PATIENT = "ORRHCQ1 DELSEN";
  private static final String GET_SENSITIVE_PATIENT_INFO="ORRHCQ1 GETSPT";
  private static final String GET_SENSITIVE_SIZE = "ORRHCQ1 GETCNT";
  
  /**
   * Each getSensitiveMessage call replaces this receiver, and messageProcessor reads it when a
   * result arrives, so only the latest listener gets the message.
   */
  private IDetailReceivable messageReceiver;

  
  public int getSize()
    throws QueryDAOException
  {
    int size = 0;
    try
    {
      String result = mumps.callRPC(GET_SENSITIVE_SIZE);
      // The count arrives as text and is trimmed before parsing. A blank or non-numeric reply
      // falls into the catch and is reported as QueryDAOException.
      size = Integer.parseInt(result.trim());

    }
    catch (Exception ex)
    {
      throw new QueryDAOException("Error getting the count of sensitive patients for this query.");

    }
    return size;
  }
  
  private ISensitiveListItem[] getItems(ISensitiveListItem start, int count)
    throws QueryDAOException
  {
    List parms = new ArrayList();
    // The start position is sent as name!patientID. The empty item that getList starts with gives
    // just "!", and count is sent as the chunk size.
    parms.add(start.getName() + '!' + start.getPatientID().toString());
    parms.add(Integer.toString(count));
    String dbResult = null;
    
    try
    {
      dbResult = mumps.callRPC(GET_SENSITIVE_PATIENT_INFO, parms);
      
    }
    catch (Exception ex)
    {
      throw new QueryDAOException("Error retrieving the sensitive patient list, starting from " + start.getName() + start.getPatientID().toString(), ex);
      
    }
    
    BufferedReader reader = new BufferedReader(new StringReader(dbResult));
    String line = null;
    List list = new ArrayList();
    try
    {
      while ((line = reader.readLine()) != null)
      {
        ISensitiveListItem item = new SensitiveListItem();

        // Each reply line is patientID^name^levelCode, so the name is the second piece and the ID
        // is the first.
        item.setName(StringUtil.piece(line, '^', 2));
        item.setPatientID(StringUtil.piece(line, '^', 1));
        int levelKey = Integer
        .parseInt(StringUtil.piece(line, '^', 3));
        String level = null;
        
        // Level codes 0 to 4 map to fixed privacy labels. Any other number, such as 7, falls back
        // to Non Sensitive.
        switch (levelKey)
        {
          case 0:
            level="Non Sensitive";
            break;
          case 1:
            level="Sensitive";
            break;
          case 2:
            level="Sensitive / Log Required";
            break;
          case 3:
            level="Own Record - Access Denied";
            break;
          case 4:
            level="No SSN on File - Access Denied";
            break;
          default:
            level = "Non Sensitive";
            break;
        }
        
        item.setPrivacyLevel(new PrivacyLevel(level));
        list.add(item);
      }

    }
    catch (IOException ex)
    {
      throw new QueryDAOException("Error processing DB call for the sensitive patient result string.");
    }
    return (ISensitiveListItem[])list.toArray(new ISensitiveListItem[0]);
    
  }
  
  public void remove(Object id)
    throws QueryDAOException
  {
    String[] parm = new String[1];
    parm[0] = id.toString();
    int resultCode = 0;
    
    try
    {
      String result = mumps.callRPC(REMOVE_SENSITIVE_PATIENT, parm);
      // A reply such as "0", or non-numeric text, ends in the catch, so any result other than 1
      // surfaces as QueryDAOException with the cause attached.
      resultCode = Integer.parseInt(result.trim());
      
      //A code of 1 is a successful deletion
      if (resultCode != 1)
      {
        throw new Exception("RPC returned an error code.");
      }
      
    }
    catch (Exception ex)
    {
      throw new QueryDAOException("RPC error removing a sensitive patient from the query list.", ex);
    }
    
  }
  
  public void getSensitiveMessage(Object key, IDetailReceivable listener)
    throws QueryDAOException
  {
    // The listener is stored before the call so that messageProcessor can find it. The result
    // comes through that callback rather than being returned here.
    this.messageReceiver = listener;
    String[] parm = new String[1];
    parm[0] = key.toString();
    try
    {
      mumps.callRPC(GET_SENSITIVE_MESSAGE, parm, this.messageProcessor);
    }
    catch (Exception ex)
    {
      throw new QueryDAOException("Error setting up database call for a patient sensitive message.");
    }
    
  }
  
  public void getList(ISensitiveList list)
  {
    try
    {
      // Paging stops only when a chunk comes back empty. For example, if calls return 50, 50 and
      // 20 items, a fourth call starting from the twentieth item is still made, and it must return
      // none.
      int chunkSize = 50;
      ISensitiveListItem[] items = new ISensitiveListItem[1];
      //create an empty start item to get the list started
      items[0] = new SensitiveListItem("", "", null, false);
      //continue to retrieve a list until no more items are returned
      while (items.length > 0)
      {
        //get all items from the last item returned
        items = getItems(items[items.length-1], chunkSize);
        //add all items to the list
        for (int i = 0; i < items.length; i++)
        {
          list.add(items[i]);
        }
      }
      
      
    }
    catch (QueryDAOException ex)
    {
      // Failures are logged rather than thrown, and items already added to the list stay there.
      this.runtime.getLogger(this.getClass()).error("Error getting sensitive patient list from database.", ex);
    }
    
  }
  
  //passes the sensitive message result to the receiver, or logs the failure
  private IMumpsListener messageProcessor = new IMumpsListener() {

    // A failed message call is only logged, and the receiver is not told.
    public void CallFailed(ICallRequest request, MumpsException ex)
    {
      runtime.getLogger(SensitiveDataDAO.class)
      .error("Error getting sensitive message from DB:" + request.toString(), ex);
    }

    public void CallSucceeded(ICallRequest request, String result)
    {
      
      // If no receiver is set, the result is dropped.
      if (messageReceiver != null)
      {
        messageReceiver.setDetail(result);
      }
    }
    
  };
}

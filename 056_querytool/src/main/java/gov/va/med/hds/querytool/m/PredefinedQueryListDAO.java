/*
 * Builds a map of system queries from the query list reply and passes it to the inherited update,
 * remove and add steps. Each line is split on '^' into a key and a name, and reading stops at the
 * first key of 0.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IPredefinedQueryListDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Gets the system predefined queries from the database.
 */
public class PredefinedQueryListDAO
  extends AbstractQueryListDAO
  implements IPredefinedQueryListDAO
{
  protected void processData(String dbInput)
  {          
    //system defined queries
    Map predefinedMap = new HashMap();   
    
    //Getting system defined queries until the first ( 0 ) divider
    BufferedReader reader = new BufferedReader(new StringReader(dbInput));
    String dbString = null;
    String key = null;
    String result = null;
    try
    {
      while ((dbString = reader.readLine()) != null)
      {
        key=StringUtil.piece(dbString,'^',1);
        result = StringUtil.piece(dbString,'^',2);  
        
        if (key.equals("0"))
        {
          break;
        }
        else
        {
          predefinedMap.put(key, result);
        }
      }
    }
    catch (IOException ex)
    {
      // A read error is only logged, and the entries read so far still go through the three steps
      // below.
      this.logError("Error processing query list data.");
    }
    updateQueries(predefinedMap);
    removeUnfoundQueries(predefinedMap);
    addUnfoundQueries(predefinedMap);
  }
}

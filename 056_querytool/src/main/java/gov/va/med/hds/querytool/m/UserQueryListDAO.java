package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IUserQueryListDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Gets the user's query list from the database
 */
public class UserQueryListDAO
  extends AbstractQueryListDAO
  implements IUserQueryListDAO
{
  /**
   * This parse is the reverse of the predefined one. Lines before the first key "0" are skipped
   * and every line after it is collected, so input with no divider yields an empty map.
   */
  protected void processData(String dbInput)
  {          
    //user defined queries
    Map userDefinedMap = new HashMap(); 
    //this will be false until we pass the first ( 0 ) to the user defined map 
    boolean userDefined= false;

    //Includes all user defined queries until end is reached
    //Getting user defined queries    
    BufferedReader reader = new BufferedReader(new StringReader(dbInput));
    String dbString = null;
    String key = null;
    String result = null;
    try
    {
      while ((dbString = reader.readLine()) != null)
      {
        // Any later "0" lines are skipped as well. If a key repeats, the last value seen wins.
        key=StringUtil.piece(dbString,'^',1);
        result = StringUtil.piece(dbString,'^',2);  
        
        //if we are on the divider here
        if (key.equals("0"))
        {                                      
          //start adding all user defined queries from here on
          userDefined=true;
          //continue to next iteration, nothing to add for zero key
          continue;
        }
        else
        {
          //if we are adding user defined queries, add them
          if ( userDefined )
          {
            //add each key value pair
            userDefinedMap.put(key, result);
          }
        }
      }
    }
    catch (IOException ex)
    {
      // On a read error, the entries collected so far are still applied below.
      this.logError("Error processing query list data.");
    }
    
    // These three steps run against the user-defined entries only.
    updateQueries(userDefinedMap);
    removeUnfoundQueries(userDefinedMap);
    addUnfoundQueries(userDefinedMap); 
  }
}

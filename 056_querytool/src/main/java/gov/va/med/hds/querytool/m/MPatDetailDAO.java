/*
 * Detail DAO for the call PTDFN. On success it passes a single line of the reply to the inherited
 * handler. On failure it only logs the error.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.querytool.dao.IPatDetailDAO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class MPatDetailDAO extends MAbstractDetailDAO
    implements IPatDetailDAO {

  @Override 
  public void callFailed(ICallRequest call, MumpsException e) {
    logger.error("Error getting patient detail data.", e);
  }

  @Override 
  public String getCallString() { return "PTDFN"; }

  @Override 
  public void callSucceeded(ICallRequest call, String val) {
    BufferedReader reader = new BufferedReader(new StringReader(val));
    try {
      val = reader.readLine();
      // When the reply starts with an empty line, as in "\nabc", the second line "abc" is used
      // instead. Any later lines are dropped.
      if (val == null || val.length() < 1) val = reader.readLine();
    }
    catch (IOException e) {
      throw new RuntimeException("Error reading user detail data.", e);
    }
    super.callSucceeded(call, val);
  }

}

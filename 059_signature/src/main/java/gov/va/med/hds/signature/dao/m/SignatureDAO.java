/*
 * Checks an electronic signature code against the server through an IMumps connection.
 * setInitializationData must run first, because sign depends on both the logger and the connection
 * it sets. It obtains the signature core plugin descriptor and passes it to the factory from the M
 * plugin to create the connection.
 */
package gov.va.med.hds.signature.dao.m;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

public class SignatureDAO implements IDataAccessObject, ISignatureDAO
{
  protected IRuntimeContext runtime;

  protected IMumps mumps = null;
  protected ILogger logger = null;

  public List getSignatureCandidates()
  {
    return null;
  }

  public Object getItem(Object itemKey)
  {
    return null;
  }

  public void sign(Object signature) throws SignatureException
  {
    boolean ok = true;
    StringBuffer message = new StringBuffer();
    try
    {
      // The code's string form is encrypted by the connection and then sent as the single RPC
      // parameter.
      String encodedSignature = this.mumps.encrypt(signature.toString());

      List parameters = new ArrayList(1);
      parameters.add(encodedSignature);

      String result = this.mumps.callRPC("VALIDSIG", parameters);

      // Only the exact reply "1" accepts the code; any other reply, including null, marks it
      // invalid.
      if (!"1".equals(result))
      {
        ok = false;
        message.append("\n\tYou have entered an incorrect Electronic Signature Code...Try again!");
      }
    }
    catch(Exception xc)
    {
      // Any failure during encryption or the RPC call is logged and its message collected, so the
      // caller sees the same SignatureException path as for a wrong code.
      this.logger.error(xc.getLocalizedMessage(), xc);
      message.append("\n" + xc.getMessage());

      ok = false;
    }

    // ok stays true only when the RPC returned "1" and nothing threw. Otherwise the collected
    // messages become the exception text.
    if (!ok)
      throw new SignatureException(message.toString());
  }

  public void setInitializationData(IRuntimeContext runtime,
                                      IConfigurationElement config,
                                      String propertyName, Object data)
    throws Exception
  {
    this.runtime = runtime;
    this.logger = this.runtime.getLogger(this.getClass());

    IPluginDescriptor signature = this.runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.signature.core");

    IMumpsFactory mumpsFactory = (IMumpsFactory)runtime.getPluginInstance("gov.va.med.hds.cd.m");
    this.mumps = mumpsFactory.create(signature);
  }

}

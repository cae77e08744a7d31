/*
 * Fetches the help plugin from a runtime context by its plugin ID, and returns null for any
 * exception, including a failed cast to IHelp.
 */
package gov.va.med.hds.cd.help;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class HelpUtilities {
	
	
	public static IHelp getHelp(IRuntimeContext runtime) {
		  IHelp help = null;
		  try  {
			help = (IHelp)runtime.getPluginInstance(IHelp.PLUGIN_ID);
		  } catch (Exception e) {
			help = null;
		  }
		  return help;
	}
}

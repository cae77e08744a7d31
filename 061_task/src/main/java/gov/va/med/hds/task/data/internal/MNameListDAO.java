package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.task.data.INameListDAO;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** M implementation of DAO class for Name ID lookups. 
 * This implementation calls the RPC ID2EXT to get the data.
 */
public class MNameListDAO implements INameListDAO  {

	/** Config/Initialization interface method.
	 * @param runtime - Plugin runtime context.
	 * @param config - Config element for this object.
	 * @param propertyName - Config property name.
	 * @param data - Initialization data as declared in plugin xml.
	 */
	public void setInitializationData( IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data )
		throws Exception {
		this.runtime = runtime;
		IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.task" );
		// get() depends on this call having run, because mumps is created here for the task
		// plugin's descriptor.
		mumps = ((IMumpsFactory)runtime.getPluginInstance( "gov.va.med.hds.cd.m" )).create( desc );
	}


	// Private handler to get next piece of key from text record.
	private String getKey( Object text )  { return StringUtil.piece( text.toString(), '^', 1 ); }
	
	// Private handler to get next piece of value from text record.
	private String getValue( Object text )  { return StringUtil.piece( text.toString(), '^', 2 ); }	
	
	
   	/** Method to invoke the M RPC to lookup names for numeric IDs.
   	 * The input Map should be populated with numeric ID keys 
	 * with empty entries.
	 * On return, the map is refilled with the IDs and names
	 * returned by the RPC.
	 * @param request - Map with IDs in keys and possibly populated entries.
	 * @throws TaskDataAccessException - Thrown for any underlying I/O errors.
	 */
	public void get(Map request) throws TaskDataAccessException {
		
		// An empty map returns at once, without calling the RPC, and is left unchanged.
		if (request.size() > 0)
		{
			String result = null;
			List parms = new LinkedList();
			parms.add(FILE_NUM);	
			// The map's own key set is passed, so the RPC must run before clear() below empties
			// it.
			parms.add(request.keySet());		
	   		try
			{
	           	result = mumps.callRPC( ID2EXT_RPC_KEY, parms );
			}
			catch( Exception e ) {
				// When the RPC fails, the map keeps its original keys.
				throw new TaskDataAccessException( e );
			}
			BufferedReader reader = new BufferedReader( new StringReader( result ) );
			// Results replace the request. IDs the RPC does not return are absent afterwards, and
			// a failure partway through leaves a partial map.
			request.clear();
			String line = null;
			try {
				// Each line is key^value, so "42^NAME" stores "42" mapped to "NAME". Keys come
				// back as Strings whatever their type on input. Lines with an empty key or value
				// are dropped.
				while ( ( line = reader.readLine() ) != null ) {
					String value = getValue( line );
					String key = getKey( line );
					if (value.length() > 0 && key.length() > 0) {
					    request.put(key, value);
					}
				}
			}
			catch( Exception e ) {
				throw new TaskDataAccessException( "Invalid database data.", e );
			}
		}
	}


	// Field for plugin runtime context.
	protected IRuntimeContext runtime;

	// Field for mumps interface object.
	protected IMumps mumps;
	
	// Key for the RPC to invoke.
	private static final String ID2EXT_RPC_KEY = "ID2EXT";
	
	// File number passed to the RPC.
	private static final String FILE_NUM = "200";
	
}

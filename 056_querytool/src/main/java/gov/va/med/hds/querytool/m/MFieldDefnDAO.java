package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.dao.IFieldDefnDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Field definition DAO for M technologies.
 * 
 *
 */
public class MFieldDefnDAO 
	extends AbstractMDAO
	implements IFieldDefnDAO {

	private static final String DFLDS_RPC_KEY = "DFLDS";

	/**
	 * Returns a list of fields from the M application based on a list of field data types.
	 * @param fieldTypes - the field types to obtain more description specific data.
	 */
	public List getFields(Collection fieldTypes) throws QueryDAOException {

		String request = new String();
		Iterator i = fieldTypes.iterator();
		String result = null;

		while (i.hasNext()) {
			// Only each type's first character is sent, e.g. types "Date" and "Text" give "DT". An
			// empty type string throws StringIndexOutOfBoundsException.
			request = request + i.next().toString().substring(0,1);
		}

		List parms = new LinkedList();
		parms.add(request);

		try {
			result = mumps.callRPC(DFLDS_RPC_KEY, parms);
		} catch(Exception e) {
			throw new QueryDAOException("M call 'ORRHCU "+DFLDS_RPC_KEY+"' failed: parameter - "+parms,e);		
		}

		return getListFromLines(result);
	}

	/**
	 * Converts the result from the M application into a List of Java data structures.
	 * @param result - the result from the M application.
	 * @return the List of IDisplayField objects.
	 * @throws IllegalArgumentException - If the M application format changes relative to this class an 
	 * IllegalArgumentException may be thrown.
	 */
	private List getListFromLines(String result) throws IllegalArgumentException, NullPointerException {

		// readLine accepts CR, LF or CRLF line ends; a null result throws NullPointerException
		// here.
		BufferedReader reader = new BufferedReader(new StringReader(result));
		List results = new ArrayList();
		IDisplayField field = null;
		
		int sampleCount=0;

		String line = null;
		try
		{
			while ( (line=reader.readLine() ) != null) {
				
				NameValuePair pair = new NameValuePair(line);
				
				// DisplayName starts a new field and stores the previous one. Any other key seen
				// before the first DisplayName hits a null field.
				if (pair.getLeft().equals("DisplayName")) {
					if (field != null) {
						// The sample index restarts for each field.
						sampleCount = 0;
						results.add(field);
					}
					field = new DisplayField();
					field.setListDisplayName(pair.getRight());
				} else if (pair.getLeft().equals("InternalName")) {
					field.setID(pair.getRight());
				} else if (pair.getLeft().equals("HeaderName")) {
					field.setDisplayText(pair.getRight());
				} else if (pair.getLeft().equals("SortType")) {
					field.setSortType(pair.getRight());
				} else if (pair.getLeft().equals("SampleData")) {
					// More SampleData lines than the sample array holds throw
					// ArrayIndexOutOfBoundsException.
					field.getSampleData()[sampleCount++] = pair.getRight();
				}
			}			
			// The last field has no following DisplayName to store it.
			if (field != null) {
			    results.add(field);
			}
		}
		catch (IOException e)
		{}

		return results;
	}	
}

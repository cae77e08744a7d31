package gov.va.med.hds.signature.ui.servlet;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.ISignaturePatient;
import gov.va.med.hds.signature.ISignaturePlugin;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Implement a servlet interface to draw the inside of a DHTML page
 * that lists the signable items of the user.
 * 
 * The basic element is a patient header followed by one table of
 * items per object type for that patient.
 */
public class SignList implements IServlet
{
	/**
	 * Longer titles are cut to this many characters and followed by "...": a 120 character title
	 * shows 115 and then "...".
	 */
	private static final int MAX_TITLE_WIDTH = 115;
	
	/**
	 * A reference to the runtime we will use to access plugin information.
	 */
	private IRuntimeContext runtime;
	
	/**
	 * A logger for the class
	 */
	private ILogger logger;
	
	/**
	 * The Plugin from which we will interact with to provide the items that are
	 * signable.
	 */
	private ISignaturePlugin plugin = null;
	
	/**
	 * A cached writer to refer to 
	 */
	private ServletWriter out;
	
	/**
	 * Write a DHTML document listing the signable items to the response stream.
	 */
	public void service(IServletRequest request,
			IServletResponse response) throws IOException
	{
		runtime = request.getRuntimeContext();
		logger = runtime.getLogger(this.getClass());
		
		// Lookup failures are only logged; with a null plugin the body is empty, and an earlier
		// request's plugin stays in use.
		try{plugin = (ISignaturePlugin)runtime
			.getPluginInstance("gov.va.med.hds.signature");}
		catch(PluginStartupException pse)
		{logger.error(pse.getLocalizedMessage(), pse);}
		catch(PluginNotFoundException pnfe)
		{logger.error(pnfe.getLocalizedMessage(), pnfe);}
		
        // Kept in a field because htmlBody needs it to escape titles, so htmlBody works only after
        // service has set it.
        out = response.getWriter();
		
		response.setContentType("text/html");
		
		String [] scriptlets = new String[] {
			"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
			"gov.va.med.hds.signature.ui.scriptlet.Signature"};
		
		out.write("<html><head>");
		out.write(htmlHeader(scriptlets));
		out.write("</head><body>");
		out.write(htmlBody(signableItems()));
		out.write("</body></html>");
	}

	/**
	 * Build the header with the scriptlets and stylesheet.
	 */
	protected String htmlHeader(String [] scriptlets)
	{
		StringBuffer html = new StringBuffer();
		
		for(int s = 0; s < scriptlets.length; s++)
			html.append("<meta name='scriptlet' content='"+ scriptlets[s] + "'>");
		
		html.append("<link rel='stylesheet' type='text/css' href='signature.css'>");

		return html.toString();
	}

	/**
	 * Items must be ISignableItems sorted so that equal patients and types are adjacent; otherwise
	 * headers and tables repeat.
	 */
	protected String htmlBody(List items)
	{
		StringBuffer html = new StringBuffer();
		
		/* Burn down the list of items in the tree.
		 * 		o	divide the list into groups of like items for the same patient
		 * 		o	show one patient header above all groups of items sharing that same
		 * 			patient
		 * 		o	show one type label above each group of like items 
		 * */ 
		String lastPatient = "";
		// An empty string means no previous patient or type, so a patient or type id that is empty
		// never opens a box or table.
		String lastType = "";
		
		// An empty list yields an empty body with no box and no unclosed tags.
		if(0 < items.size())
		{
			for(Iterator i = items.iterator(); i.hasNext();)
			{
				ISignableItem item = (ISignableItem)i.next();
				
				ISignaturePatient patient = item.getSignaturePatient();
				
				if(lastPatient.equals(patient.getPatientId())) 
				{
					// no new patient box
				}
				else
				{ // needs a new signing box
					if(0 == lastPatient.length())
					{
						html.append("<div class='signbox'>");
					}
					else
					{ // not the first box.
						/* tables complete and we are moving to the next patient */
						html.append("</table></div><div class='signbox'>");
					}
					
						PatientLine patLine = patient.getPatientLine();
						html.append(patLine.getPatientLineHTML());

						// Patient ids must be Strings, or this cast throws.
						lastPatient = (String)patient.getPatientId();
						
						// new patient, a new table follows
						lastType = "";
				}

				if(lastType.equals(item.getTypeID())) 
				{
					// no new type table, keep appending to open table to box
				}
				else
				{ /* needs a new type table (doesn't matter if first box second
				     nth box, new patient or not) */
					if(0 < lastType.length())
					{
						// close the previous table
						html.append("</table>");
					}
					// create a new table for this signable type.
						html.append("<table cellspacing='1' cellpadding='0'>");
						
						// write in the row with the signable type name.
						String signableType = "";
						String itemTypeID = item.getTypeID();
						// Text after the last '~' is the label, so "x~Notes" shows "Notes";
						// otherwise the name of the plugin entry with the same ID is used.
						int suffixIdx = itemTypeID.lastIndexOf('~');
						
						if(-1 != suffixIdx)
							signableType = itemTypeID.substring(suffixIdx + 1);
						else
						{
							for(Iterator itemTypes = plugin.values().iterator(); itemTypes.hasNext();)
							{
								IItemEntry itemType = (IItemEntry)itemTypes.next();
							
								// If several entries match, the last one's name wins; no match
								// leaves the label blank.
								if(itemType.getID().equals(item.getTypeID()))
								{
									signableType = itemType.getName();
								}
							}
						}
						
						html.append("<tr><td><b>&nbsp; " + signableType + "</b></td></tr>");
						lastType = item.getTypeID();
				}
						
				String id = item.getID();
				html.append("<tr><td><table cellpadding='2'>");
					html.append("<tr>");
						html.append("<td width='1%'>&nbsp;&nbsp;&nbsp;");
							// The checkbox id is "ck_" plus the item id; the scriptlet's
							// signature() gets that id and the type id.
							html.append("<input type='checkbox' checked='true' id='ck_" + id + "' " +
								"onchange=\"signature('ck_" + id + "', '" +
								item.getTypeID() + "')\" label=''>");
						html.append("</td>");
						html.append("<td>");
							String title = item.getShortTitle();
							int titleLen = title.length();
							html.append(out.escapeEntities(
								title.substring(0, Math.min(MAX_TITLE_WIDTH, titleLen)), false) + (MAX_TITLE_WIDTH < titleLen ? "..." : ""));
						html.append("</td>");
					html.append("</tr>");
				html.append("</table></td></tr>");
			}
			
			// Closes the last type table and box, written only when at least one item was listed.
			html.append("</table></div>");
		}
		
		return html.toString();
	}

	/*
	 * Return the signable items from the Signature Plugin. 
	 */
	private List signableItems()
	{
		List candidates = new ArrayList();
		
		if(null != plugin)
		{
			for(Iterator signables = plugin.values().iterator(); signables.hasNext();)
			{
				IItemEntry itemType = (IItemEntry)signables.next();
				try
				{
					// A type whose DAO or candidates fail is logged and left out; the other types
					// are still listed.
					ISignatureDAO dao = (ISignatureDAO)itemType.getItemDAOInstance();
					candidates.addAll(dao.getSignatureCandidates());
				}
				catch(Exception e)
				{
					logger.error(e.getLocalizedMessage(), e);
				}
			}

			// sort the items by patient, patient id, type id
			Collections.sort(candidates, ascendingID);
		}
		return candidates;
	}
	
	/**
	 * This comparator implements an ascending order by patient, then 
	 * patient ID, then signable type ID.
	 * 
	 * This is used to sort items retrieved from datasources in order
	 * to present the correct hierarchical view to the user.
	 */
	 public static Comparator ascendingID = new Comparator()
	 {
		/**
		 * Sort first by patient
		 */
		public int compare(Object obj1, Object obj2)
		{
			// A first argument that is null or not an ISignableItem gives -1; the second argument
			// is cast without a check.
			if(obj1 instanceof ISignableItem && null != obj1)
			{
				if(obj1 instanceof ISignableItem && null != obj1)
				{
					ISignableItem item1 = (ISignableItem)obj1;
					ISignableItem item2 = (ISignableItem)obj2;
					
					// The patient's toString() serves as the name key.
					String name1 = item1.getSignaturePatient().toString();
					String id1 = item1.getSignaturePatient().getPatientId().toString();
					String objId1 = item1.getTypeID();
				
					String name2 = item2.getSignaturePatient().toString();
					String id2 = item2.getSignaturePatient().getPatientId().toString();
					String objId2 = item2.getTypeID();
				
					// Fields are joined without a separator, so they are compared as one string:
					// "Ann B"+"1" sorts before "Ann"+"5" because ' ' precedes '5'.
					String compare1 = name1 + id1 + objId1;
					String compare2 = name2 + id2 + objId2;
					return compare1.compareTo(compare2);
				}
				return 1;
			}
			return -1;
		}
	 };
}

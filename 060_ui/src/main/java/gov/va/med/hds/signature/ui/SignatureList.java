package gov.va.med.hds.signature.ui;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.ISignaturePlugin;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;

/**
 * A list of all the signable items for a user to sign, much like a shopping
 * cart, perhaps.
 * 
 * The implementation must at least initialize itself via the setInitializationData()
 * method. 
*/
public class SignatureList extends JPanel implements IVisualComponent, IPerspectiveListener
{
	/**
	 * HelpSet element ids.
	 * This value must match an ID in the signature plugin helpfile.
	 */
	private static final String INTRO_HELP_ID = "gov.va.med.hds.signature.ui.intro";

	/**
	 * This the ID from the configuration extension implemented by this component.
	 */
	public static final String PERSPECTIVE_ID = "dashboard.signatureList";
	
	/**
	 * This is the valid signature check DAO in the Dao Registry.
	 */
	private final String VALID_SIGNATURE_DAO = "gov.va.med.hds.signature.dao.ValidSignature";

	/** The dhtml pane where we show each item to be signed with a checkbox **/
	protected DHTMLPane dhtmlPane;
	
	/** Enter the signature code in this field **/
	protected JPasswordField signature;
	
	/** Sign the elected signatures with this button **/
	protected JButton signButton;
	
	/**
	 * Get the signature plugin to get all signable items.
	 */
	protected ISignaturePlugin	plugin;
	
	/** The signable items in the DAO tree */
	protected Collection signableItems;
	
	/** The actionable items selected for signature **/
	protected List actionableItems = new ArrayList();
	
	private IRuntimeContext runtime = null;
	private IDesktop desktop = null;
	private ISecurity security;
	private ISignatureDAO validSignature;
	
	private final String urlBase = "cdtp:///gov/va/med/hds/signature/SignList";
	
	/**
	 * Handle the sign button.
	 * 
	 * Signs all items through the security plugin, clears the signature field
	 * and reloads the pane so that signed items drop out of the list.
	 */
	public void signature_actionPerformed(ActionEvent e)
	{
		if("Sign".equals(e.getActionCommand()))
		{
			class doSign implements Runnable
			{
				SignatureList parent;
				
				public doSign(SignatureList parent)
				{
					this.parent = parent;
				}
				
				public void run()
				{
					// SignAction reads the password from the field while it runs, so the field is
					// cleared only after doAs returns.
					security.doAs(
					   new SignAction(parent, signableItems, signature, runtime, validSignature));

					//
					// clear the signature.
					//
					signature.setText("");

					// initiate reload of the pane.
					SwingUtilities.invokeLater(
					   new Runnable(){
					       public void run() {
					       	try {dhtmlPane.reload();} 
					       	catch (IOException ioe)	
					       	{
					       		// A failed reload is only logged; the pane keeps showing the items
					       		// as they were before signing.
					       		runtime.getLogger(getClass()).error(ioe.getLocalizedMessage(), ioe);
					       	}
					      }
					   }
					);
				}
			}
			
			// make the signature processing async with this guy.
			SwingUtilities.invokeLater(new doSign(this));
		}
	}

	/**
	 * Set the proper default when the signature field changes. If there are 
	 * characters the sign button is enabled.
	 */
	public void signature_CaretChanged(CaretEvent e)
	{
		// An empty field disables the button, so Sign cannot fire without a code.
		int sigLen = ((JPasswordField)e.getSource()).getPassword().length;
		signButton.setEnabled(0 < sigLen);
		// Makes Enter in the signature field trigger the sign button.
		getRootPane().setDefaultButton(signButton);
	}

	/**
	 * See if the DHTML pane needs to be reloaded for this perspective gaining focus.
	 * 
	 * @param perspective The perpective that may need an update.
	 */
	private void maybeReloadPane(final IPerspectiveReference perspective)
	{
		signature.requestFocusInWindow();
		String perspectiveId = perspective.getDescriptor().getId();
		// Matched by suffix, so any perspective id ending in PERSPECTIVE_ID counts.
		if(perspectiveId.endsWith(gov.va.med.hds.signature.ui.SignatureList.PERSPECTIVE_ID))
		{	// ensure that we are showing.
			URL currentURL = dhtmlPane.getPage();
			// No page is loaded when the initial setPage failed; then nothing is reloaded.
			if(null != currentURL)
			{
				String path = currentURL.getPath();
				// Reloads only while the pane still shows the list page, not after it has
				// navigated elsewhere.
				if(path.endsWith("SignList"))
				{
					// reload the page.
					SwingUtilities.invokeLater(
					   new Runnable(){
					   	   public void run() {
					          	try {dhtmlPane.reload();} 
					          	catch (IOException ioe)	
					          	{
					          		runtime.getLogger(getClass()).error(ioe.getLocalizedMessage(), ioe);
					          	}
					      }
					   }
					);
				}
			}
		}
	}
	
	/**
	 * When a perspective is activated, make signButton the default button,
	 * enable the signature field if there is anything to sign and reload the
	 * pane if needed.
	 *
	 * @param e The perspective event.
	 */
	public void perspectiveActivated(PerspectiveEvent e)
	{
		JRootPane rp = getRootPane();
		// The root pane is null until the panel sits in a window.
		if(rp != null)
		{
			rp.setDefaultButton(signButton);
		}
		
		signature.requestFocusInWindow();
		// Counting asks every item type's DAO for its candidates, so each activation queries them
		// all.
		signature.setEnabled(0 < getSignableItemCount());
		
		IPerspectiveReference perspective = e.getPerspective();
		
		maybeReloadPane(perspective);
	}

	/**
	 * Take no action when a perspective is closed.
	 *
	 * @param e The perspective event.
	 */
	public void perspectiveClosed(PerspectiveEvent e)
	{
		// just need to satisfy the interface
	}

	/**
	 * Take no action when perspective is opened.
	 *
	 * @param e The perspective event.
	 */
	public void perspectiveOpened(PerspectiveEvent e)
	{
		// just need to satisfy the interface
	}

	/**
	 * Initialize the component. Add the perspective listener and build the panel.
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data) throws Exception
	{
		this.runtime = runtime;
		desktop = PrismUtilities.getDesktop(runtime);
		plugin = (ISignaturePlugin)runtime
			.getPluginInstance("gov.va.med.hds.signature");
		// getSignableItemCount reads this collection, so it must be set before the signature field
		// is built below.
		signableItems = plugin.values();
		desktop.getPerspectiveEventSource().addPerspectiveListener(this);
		
		security = (ISecurity)runtime.getPluginInstance("gov.va.med.hds.cd.security");

		// Get our DAO Registry
		IDaoRegistry daoRegistry = 
			(IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		validSignature = 
			(ISignatureDAO)daoRegistry.getDAO(VALID_SIGNATURE_DAO);
		
		// Fail if the DAO processor to check for the validity of a signature code is not available
		if (null == validSignature)
		{
			// Thrown before any widget is built, so a failed init leaves the panel empty.
			throw new Exception("No Data Access Object for " + VALID_SIGNATURE_DAO);
		}		
		
		setLayout(new BorderLayout());

		add(new JLabel("Enter your electronic signature code to sign the items below that are checked."),
		 BorderLayout.NORTH);

		JScrollPane scroller = new JScrollPane();
		
		dhtmlPane = new DHTMLPane(runtime);

		dhtmlPane.setContentType("text/html");
		try {dhtmlPane.setPage(urlBase);} 
		catch (IOException ioe) {ioe.printStackTrace();}
		
		scroller.getViewport().add(dhtmlPane);
		
		// only the scroller goes in the center of the layout
		add(scroller, BorderLayout.CENTER);
	
		// Create the button panel
		JPanel bottomPane = new JPanel();
		bottomPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
			Component leader = Box.createHorizontalStrut(100);
		
			JLabel label = new JLabel("Signature Code");
						
			signature = new JPasswordField(25);
			signature.addCaretListener(new SignatureKeyCaretAdapter(this));
			// With no candidates the field is disabled, so no code can be entered.
			signature.setEnabled(0 < getSignableItemCount());
			
			signButton = new JButton("Sign");
			signButton.addActionListener(new SignatureActionEventAdapter(this));
			// The field is new and empty here, so the button starts disabled until the caret
			// listener enables it.
			signButton.setEnabled(0 != signature.getPassword().length);
	
			bottomPane.add(leader);
			bottomPane.add(label);
			bottomPane.add(signature);
			bottomPane.add(signButton);

		add(bottomPane, BorderLayout.SOUTH);
		
		dhtmlPane.setVisible(true);
		
		addHelpIds();
	}

	/**
	 * Add the Help Id for each component in the panel.
	 */
	private void addHelpIds()
	{
		putClientProperty("HelpID", INTRO_HELP_ID);
	}

	/**
	 * Answer yourself
	 */
	public JComponent getComponent()
	{
		return this;
	}

	/**
	 * Ignore
	 */
	public void perspectiveClosing(PerspectiveEvent e) 
	{
	}

	/**
	 * Ignore
	 */
	public void perspectiveOpening(PerspectiveEvent e)
	{
	}
	
	/**
	 * Count up all the signable items.
	 * 
	 * @return The signable item count 
	 */
	private int getSignableItemCount()
	{
		List candidates = new ArrayList(); 

		for(Iterator signableTypes = signableItems.iterator(); signableTypes.hasNext();)
		{
			ISignatureDAO signDAO;
			try
			{
				// Entries whose DAO cannot be obtained are skipped and not counted; exceptions
				// from getSignatureCandidates are not caught.
				signDAO = (ISignatureDAO)((IItemEntry)signableTypes.next()).getItemDAOInstance();
			}
			catch(Exception e)
			{
				// just ignore the item entries you can't get instances of
				continue;
			}
		
			candidates.addAll(signDAO.getSignatureCandidates());
		}
		
		// Candidates from all item types are added together; for example, 2 from one type and 3
		// from another give 5.
		return candidates.size();
	}
}

/*
 * Checks the typed signature code with the validation DAO, then signs every signable item type
 * that has candidates, using the same code. Any failure is shown in a warning dialog, and the
 * outcome is returned as a Boolean.
 */
package gov.va.med.hds.signature.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * This privileged action is responsible for applying the user signature
 * to all signable items. It is run through the security plugin's doAs.
 */
class SignAction implements PrivilegedAction
{
	private Object signature;
	private SignatureList pane;
	/**
	 * The iterator is taken once in the constructor, so a second run() on the same instance finds
	 * no types left to sign.
	 */
	private Iterator signableTypes;
	private ILogger logger;
	private ISignatureDAO validSignature;
	
	/**
	 * Construct a PriviligedAction state.
	 * @param pane
	 * @param runtime
	 */
	SignAction(SignatureList pane, Collection signableTypes, Object signature,
	 IRuntimeContext runtime, ISignatureDAO validSignature)
	{
		this.signature = signature;
		this.pane = pane;
		this.signableTypes = signableTypes.iterator();
		this.logger = runtime.getLogger(getClass());
		this.validSignature = validSignature;
	}

	/**
	 * Sign all the items in the models.
	 */
	public Object run()
	{
		boolean successful = true;
		StringBuffer failureMsg = new StringBuffer();
		if(signature instanceof JPasswordField)
		{
			JPasswordField signField = (JPasswordField)signature;
			try
			{
				// The code is validated first; if this throws, the loop below is skipped and no
				// item is signed.
				validSignature.sign(new String(signField.getPassword()));
				
				while(signableTypes.hasNext())
				{
					ISignatureDAO signDAO = (ISignatureDAO)((IItemEntry)signableTypes.next()).getItemDAOInstance();
				
					List candidates = signDAO.getSignatureCandidates();
					
					// Types with an empty candidate list are skipped, so their DAOs are never
					// asked to sign.
					if(0 != candidates.size())
						signDAO.sign(new String(signField.getPassword()));
				}
			}
			catch(Exception e)
			{
				// One exception ends the loop, so the types after the failing one stay unsigned.
				logger.debug(e.getLocalizedMessage(), e);
				failureMsg.append(e.getLocalizedMessage());
				successful = false;
			}		
			
			if(! successful)
			{
				JOptionPane.showMessageDialog(pane, 
					"One or more items were not signed: " +
					failureMsg.toString(),
					"Signing Warning",
					JOptionPane.WARNING_MESSAGE);
			}
		}
		// This is also true when the signature is not a JPasswordField, because nothing was
		// attempted.
		return new Boolean(successful);
	}
}

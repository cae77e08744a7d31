package gov.va.med.hds.signature.ui.scriptlet;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.ISignaturePlugin;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import javax.swing.JToggleButton;
import javax.swing.text.StyleConstants;

/**
 * The scriptlet of the sign list page: a checked item is ready to sign, an unchecked one is not.
 */
public class Signature implements IScriptlet
{
	/** The sign list names each checkbox "ck_" and the item id. */
	private static final String CHECKBOX_PREFIX = "ck_";

	public void init(IScriptletEvent event)
	{
	}

	/**
	 * Marks the item of the checkbox that changed ready to sign as the checkbox is checked.
	 *
	 * @param checkboxID "ck_" and the item id
	 * @param typeID the item type of the item
	 */
	public void signature(IScriptletEvent event, String checkboxID, String typeID) throws Exception
	{
		IRuntimeContext runtime = (IRuntimeContext)event.getEnvironment();
		JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel)
			event.getElement().getAttributes().getAttribute(StyleConstants.ModelAttribute);

		ISignaturePlugin plugin = (ISignaturePlugin)runtime.getPluginInstance("gov.va.med.hds.signature");
		IItemEntry itemType = plugin.getSignableItem(typeID);

		ISignatureDAO dao = (ISignatureDAO)itemType.getItemDAOInstance();
		ISignableItem item = (ISignableItem)dao.getItem(checkboxID.substring(CHECKBOX_PREFIX.length()));

		item.setReadyToSign(model.isSelected());
	}
}

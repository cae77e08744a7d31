package gov.va.med.hds.dashboard.ui.scriptlet;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;

import javax.swing.ButtonModel;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;

/**
 * The check boxes of the dashboard item pages: checking one marks its item complete
 * (acknowledged, completed, verified, ready to sign); the item's DAO hands the change to the
 * server when the dashboard is refreshed.
 */
public class Acknowledge implements IScriptlet
{
	public void init(IScriptletEvent event)
	{
	}

	/**
	 * @param checkboxID "ck_" and the item id
	 * @param typeID the item type
	 */
	public void acknowledge(IScriptletEvent event, String checkboxID, String typeID) throws Exception
	{
		ButtonModel model = getModel(((HTMLDocument) event.getPane().getDocument()).getElement(checkboxID));
		IDashboardItemTypes types = (IDashboardItemTypes)
			((IRuntimeContext) event.getEnvironment()).getPluginInstance("gov.va.med.hds.dashboard.items");
		IDashboardItemDAO dao = (IDashboardItemDAO) types.getItemType(typeID).getItemDAOInstance();
		IDashboardItem item = (IDashboardItem) dao.getItem(checkboxID.substring("ck_".length()));
		item.setComplete(model.isSelected());
		item.setDirty(true);
	}

	/**
	 * Sets every item check box of the page as the calling check box is (which acknowledges
	 * each of them).
	 */
	public void acknowledgeAll(IScriptletEvent event)
	{
		ButtonModel all = getModel(event.getElement());
		ElementIterator iter = new ElementIterator(event.getPane().getDocument());
		for (Element e = iter.first(); null != e; e = iter.next()) {
			ButtonModel model = getModel(e);
			if (null != model && model != all && null != e.getAttributes().getAttribute("itemtype")
					&& model.isEnabled()) {
				model.setSelected(all.isSelected());
			}
		}
	}

	static ButtonModel getModel(Element e)
	{
		Object model = e.getAttributes().getAttribute(StyleConstants.ModelAttribute);
		return model instanceof ButtonModel ? (ButtonModel) model : null;
	}
}

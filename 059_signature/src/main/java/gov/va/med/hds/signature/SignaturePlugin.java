/*
 * Warns the user about unsigned work when the desktop shuts down. startup stores the runtime and
 * registers the plugin as a desktop listener. The map of signable item types is filled lazily from
 * the dashboard item types plugin the first time getSignableItem or values is called. When the
 * desktop closes, desktopClosing asks each signable item's DAO for signature candidates. If any
 * exist, it shows a dialog that can veto the close and switch to the sign list perspective.
 */
package gov.va.med.hds.signature;

import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopEvent;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.awt.Frame;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

public class SignaturePlugin implements IPlugin, ISignaturePlugin, IDesktopListener
{

  private IRuntimeContext runtime;

  /**
   * Maps item ID to IItemEntry for item types that require a signature. Each single get or put
   * goes through the synchronized wrapper.
   */
  private Map signableItems = Collections.synchronizedMap(new Hashtable());

  public SignaturePlugin()
  {
  }

  /**
   * Initialize the plugin.
   * @param runtime an instance of IRuntime representing the current
   * HDS-CD client runtime environment.
   * @param plugin an instance of this plugin's descriptor
   * @throws Exception if problems encountered during initialization.
   */
  public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception
  {
    this.runtime = runtime;
    // The runtime is stored before the listener is registered, so desktopClosing and the lazy fill
    // always find it set.
    PrismUtilities.getDesktop(runtime).addDesktopListener(this);
  }

  /**
   * Will be called by the PluginRegistry for this plugin during shutdown.
   */
  public void shutdown() throws Exception
  {
  }

  public IItemEntry getSignableItem(String key)
  {
    // An empty map triggers a fill. If no item type requires a signature, the map stays empty and
    // every call queries the dashboard plugin again.
    if (this.signableItems.isEmpty())
      getSignableItems();

    return (IItemEntry) this.signableItems.get(key);
  }

  public Collection values()
  {
    if (this.signableItems.isEmpty())
      getSignableItems();

    return this.signableItems.values();
  }

  public void desktopClosing(DesktopEvent e) throws DesktopCloseVetoException
  {
    boolean pendingItems = false;
    Iterator signableItems = values().iterator();
    while (signableItems.hasNext())
    {
      IItemEntry itemType = (IItemEntry)signableItems.next();
      try
      {
        // The item's DAO is cast to ISignatureDAO. A failed cast or call is logged, and the loop
        // moves on to the next item type.
        ISignatureDAO dao = (ISignatureDAO)itemType.getItemDAOInstance();
        if ( dao.getSignatureCandidates().size() > 0)
        {
          pendingItems = true;
          // One item with candidates is enough to prompt the user, so the scan stops here.
          break;
        }
      }
      catch (Exception xc)
      {
        runtime.getLogger(this.getClass()).error(xc.getLocalizedMessage(), xc);
      }
    }

    if (pendingItems)
    {
      IDesktop desktop = PrismUtilities.getDesktop(runtime);
      IDesktopWindow activeWindow = desktop.getActiveWindow();
      Frame parent = null;
      if (activeWindow != null)
        parent = activeWindow.getFrame();

      Object[] options = {"Sign", "Exit"};

      int reply = JOptionPane.showOptionDialog(parent,
                                               "There are documents or orders you have selected for signing.\n" +
                                               "To sign these items click the '" + options[0] + "' button to open the Sign List perspective.",
                                               "Outstanding Transactions",
                                               JOptionPane.DEFAULT_OPTION,
                                               JOptionPane.WARNING_MESSAGE,
                                               null,     //don't use a custom Icon
                                               options,  //the titles of buttons
                                               options[0]); //default button title
      // showOptionDialog returns the index of the chosen button, so YES_OPTION (0) matches "Sign".
      // "Exit" (1) or closing the dialog (-1) lets the desktop close.
      if (reply == JOptionPane.YES_OPTION)
      {
        if (activeWindow != null)
          activeWindow.setActivePerspective("dashboard.signatureList");
        // Throwing the veto is what keeps the desktop open; switching the perspective alone would
        // not stop the close.
        throw new DesktopCloseVetoException("Pending items on Sign List", e);
      }
    }
  }

  public void desktopOpening(DesktopEvent e)
  {
  }

  private void getSignableItems()
  {
    try
    {
      IDashboardItemTypes itemList =
        (IDashboardItemTypes)this.runtime.getPluginInstance("gov.va.med.hds.dashboard.items");

      Iterator itemTypes = itemList.itemIterator();
      while (itemTypes.hasNext())
      {
        IItemEntry itemType = (IItemEntry)itemTypes.next();
        // Only item types that need a signature are kept, keyed by ID. A later entry with the same
        // ID replaces an earlier one.
        if (itemType.requiresSignature())
          this.signableItems.put(itemType.getID(), itemType);
      }
    }
    catch (Exception e)
    {
      // On failure the map keeps whatever entries were added before the error.
      this.runtime.getLogger(this.getClass()).error("Unable to get instance of " + IDashboardItemTypes.class.getName(), e);
    }
  }

  public void desktopClosed(DesktopEvent e)
  {
  }
}

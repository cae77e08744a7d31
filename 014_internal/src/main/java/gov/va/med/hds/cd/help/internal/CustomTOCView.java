package gov.va.med.hds.cd.help.internal;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Hashtable;
import java.util.Locale;

import javax.help.HelpModel;
import javax.help.HelpSet;
import javax.help.TOCView;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Identical to TOCView, except it sets the icon of the parent frame to the
 * look and feel's internal frame icon.
 */
public class CustomTOCView extends TOCView implements HierarchyListener {


	public CustomTOCView(HelpSet hs, String name, String label,
			Hashtable params) {
		super(hs, name, label, params);
	}


	public CustomTOCView(HelpSet hs, String name, String label,
			Locale locale, Hashtable params) {
		super(hs, name, label, locale, params);
	}


	/**
   * Overridden to add a listener to find out when the TOC View's
   * hierarchy changes.
   */
	public Component createNavigator(HelpModel model) {
		// Create JHelp's nav component and add the listener
		Component supersNav = super.createNavigator(model);
		// The listener goes on the navigator component, so the frame icon is set once JavaHelp
		// places it inside a window and again on each later hierarchy change.
		supersNav.addHierarchyListener(this);
		return supersNav;
	}


	/**
   * Implements HierarchyListener. Walks up from the changed component to
   * the first enclosing frame and sets that frame's icon.
   */
	public void hierarchyChanged(HierarchyEvent e) {
		Component curp = e.getComponent();
		while (curp != null) {
			// Only the nearest enclosing Frame gets the icon; other containers are skipped, and a
			// component not yet inside any Frame is left alone.
			if (curp instanceof Frame) {
				((Frame) curp).setIconImage(getIcon());
				return;
			}
			curp = curp.getParent();
		}
	}


	/**
   * Returns the look and feel's internal frame icon image, or null if it
   * is not an ImageIcon.
   */
	private Image getIcon() {
		Icon icon = UIManager.getDefaults().getIcon("InternalFrame.icon");
        // An icon that is not an ImageIcon gives null, which is passed on to setIconImage
        // unchanged.
        if (icon instanceof ImageIcon) {
            return ((ImageIcon)icon).getImage();
        }
        return null;
	}
}

package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.ui.DesktopLinkIcon;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * The place of a desktop window's CCOW link icon in its menu bar (a menu class of the desktop's
 * mainMenu extension point): when it is shown in a window it holds the DesktopLinkIcon of that
 * window.
 */
public class DesktopLinkMenu extends JMenu implements IExecutableExtension {

	private IRuntimeContext runtime;

	private DesktopLinkIcon icon;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName,
		Object data) {
		this.runtime = runtime;
	}

	public void addNotify() {
		super.addNotify();
		if (icon == null) {
			icon = new DesktopLinkIcon(runtime, SwingUtilities.getWindowAncestor(this), 16);
			setLayout(new BorderLayout());
			add(icon, BorderLayout.CENTER);
		}
	}

	public Dimension getPreferredSize() {
		if (icon == null) {
			return super.getPreferredSize();
		}
		Dimension size = icon.getPreferredSize();
		Insets insets = getInsets();
		return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}

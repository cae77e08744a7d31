package gov.va.med.hds.cd.mum.boot.plaf.desktop.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopTextFieldUI;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;

import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import junit.framework.TestCase;

/**
 * Launches the desktop look and feel the way the desktop does and checks what it installs.
 */
public class LookAndFeelLauncherTest extends TestCase {

	public void testLaunch() throws Exception {
		LookAndFeel old = UIManager.getLookAndFeel();
		try {
			UIManager.setLookAndFeel(new DesktopLookAndFeel(getClass().getClassLoader()));
			assertTrue(LookAndFeelUtilities.isLookAndFeelDesktop());
			assertEquals("#ffffdd", LookAndFeelUtilities.getTaskEditBackgroundHexColor());
			assertEquals("#e2e9f6", LookAndFeelUtilities.getDeskTopAltBackgroundHexColor());
			JTextField field = new JTextField();
			assertTrue(field.getUI() instanceof DesktopTextFieldUI);
		} finally {
			UIManager.setLookAndFeel(old);
		}
	}
}

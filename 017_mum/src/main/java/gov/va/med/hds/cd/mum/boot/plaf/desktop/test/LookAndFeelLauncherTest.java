package gov.va.med.hds.cd.mum.boot.plaf.desktop.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopTextFieldUI;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.mum.update.Startup;

import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import junit.framework.TestCase;

/**
 * Launches the desktop look and feel the way the start does and checks what it installs; the
 * colours the screens use under another look and feel.
 */
public class LookAndFeelLauncherTest extends TestCase {

	public void testLaunch() throws Exception {
		LookAndFeel old = UIManager.getLookAndFeel();
		MetalTheme metal = MetalLookAndFeel.getCurrentTheme();
		try {
			Startup.launchLookAndFeel();
			assertTrue(LookAndFeelUtilities.isLookAndFeelDesktop());
			assertSame(Startup.class.getClassLoader(), UIManager.get("ClassLoader"));
			assertEquals("#ffffdd", LookAndFeelUtilities.getTaskEditBackgroundHexColor());
			assertEquals("#e2e9f6", LookAndFeelUtilities.getDeskTopAltBackgroundHexColor());
			JTextField field = new JTextField();
			assertTrue(field.getUI() instanceof DesktopTextFieldUI);
			// Metal, chosen after it, paints with its own theme again
			UIManager.setLookAndFeel(new MetalLookAndFeel());
			assertSame(metal, MetalLookAndFeel.getCurrentTheme());
		} finally {
			UIManager.setLookAndFeel(old);
		}
	}

	public void testColoursUnderNimbus() throws Exception {
		LookAndFeel old = UIManager.getLookAndFeel();
		try {
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
			assertNotNull(LookAndFeelUtilities.getDeskTopPatientLineColor());
		} finally {
			UIManager.setLookAndFeel(old);
		}
	}
}

package gov.va.med.hds.cd.spectrum;

import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import junit.framework.TestCase;

/**
 * The desktop sets a look and feel the UIManager does not list (it is made with arguments); the
 * menu still offers it after the user switched to another one.
 */
public class LookAndFeelMenuTest extends TestCase {

	public static class Unlisted extends MetalLookAndFeel {
		public String getName() {
			return "Unlisted";
		}
	}

	public void testSwitchBackToUnlisted() throws Exception {
		LookAndFeel old = UIManager.getLookAndFeel();
		LookAndFeel unlisted = new Unlisted();
		UIManager.setLookAndFeel(unlisted);
		LookAndFeelMenu menu = new LookAndFeelMenu();
		try {
			menu.menuSelected(null);
			item(menu, "Metal").doClick();
			assertEquals(MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
			menu.menuSelected(null);
			item(menu, "Unlisted").doClick();
			assertSame(unlisted, UIManager.getLookAndFeel());
		} finally {
			UIManager.setLookAndFeel(old);
		}
	}

	private JMenuItem item(LookAndFeelMenu menu, String name) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i).getText().equals(name)) {
				return menu.getItem(i);
			}
		}
		fail(name + " is not offered");
		return null;
	}
}

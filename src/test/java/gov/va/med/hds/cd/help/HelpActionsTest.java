/*
 * setUp builds a registry that includes the help plugin and the help demo, runs the runtime, and
 * keeps the desktop and its active window's frame. tearDown disposes every frame, including the
 * help window. The test checks the Help menu items, opens Help Contents and finds the help window
 * by title at topic top. It then switches to the help demo perspective, where F1 on the focused
 * Printing field must show topic print. What's This followed by a click on the next text field
 * must show topic perspectives. The find overloads walk the component tree depth first and count
 * matches through a shared array.
 */
package gov.va.med.hds.cd.help;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.help.JHelp;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The Help menu of the desktop: Help Contents opens the help window; F1 and What's This show the
 * help of a field of the help demo's perspective.
 */
public class HelpActionsTest extends RuntimeTestCase {

	private IDesktop desktop;
	private JFrame frame;

	public HelpActionsTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.cd.mum", "gov.va.med.hds.cd.session",
			ISecurity.PLUGIN_ID, "gov.va.med.hds.cd.security.test", "gov.va.med.hds.cd.prism",
			"gov.va.med.hds.cd.workspace", "gov.va.med.hds.cd.spectrum", "gov.va.med.hds.util",
			"gov.va.med.hds.cd.daoregistry", "gov.va.med.hds.cd.help", "gov.va.med.hds.cd.help.internal.demo.helpdemo" },
			""));
		getRuntime().run();
		desktop = (IDesktop) getRuntime().getPluginInstance("gov.va.med.hds.cd.prism");
		frame = desktop.getActiveWindow().getFrame();
	}

	protected void tearDown() throws Exception {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			frames[i].dispose();
		}
		super.tearDown();
	}

	public void testHelpContentsF1AndWhatsThis() throws Exception {
		// The Help menu is expected at index 3, the fourth menu in the bar.
		final JMenu help = frame.getJMenuBar().getMenu(3);
		assertEquals("Help Contents...", help.getItem(0).getText());
		assertEquals("What's This?", help.getItem(1).getText());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				help.getItem(0).doClick();
			}
		});
		// helpWindow fails the test unless a showing frame has that title.
		JFrame helpFrame = helpWindow();
		assertTrue(((JTabbedPane) find(helpFrame, JTabbedPane.class)).getTabCount() >= 2);
		JHelp content = (JHelp) find(helpFrame, JHelp.class);
		assertEquals("top", content.getModel().getCurrentID().id);
		// The frame is only hidden; the JHelp content kept here is read again after F1 and What's
		// This.
		helpFrame.setVisible(false);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				desktop.getActiveWindow().setActivePerspective("gov.va.med.hds.cd.help.internal.demo.helpdemo");
			}
		});
		// The first text field in the frame after the switch is expected to be Printing.
		final JTextField printing = (JTextField) find(frame, JTextField.class);
		assertEquals("Printing", printing.getText());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.toFront();
				printing.requestFocus();
			}
		});
		// Focus arrives asynchronously; this polls every 100 ms for up to 50 tries, about 5 s.
		for (int i = 0; i < 50 && !printing.isFocusOwner(); i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The key press goes straight to the field, with no modifiers, key code F1 and no
				// character.
				printing.dispatchEvent(new KeyEvent(printing, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
			}
		});
		assertEquals("print", content.getModel().getCurrentID().id);

		// What's This tracks the next click and shows the help of the component clicked
		final JTextField perspectives = (JTextField) find(printing.getParent(), JTextField.class, 1);
		// invokeLater queues the click, and the mouse events posted next come after it in the same
		// queue, so What's This is active when they arrive.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				help.getItem(1).doClick();
			}
		});
		EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		// A left-button press and release at (5, 5) inside the perspectives field make the click
		// that What's This picks up.
		queue.postEvent(new MouseEvent(perspectives, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
			MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
		queue.postEvent(new MouseEvent(perspectives, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
			5, 5, 1, false, MouseEvent.BUTTON1));
		// The help topic changes after the events are handled, so this polls for up to 5 s.
		for (int i = 0; i < 50 && !"perspectives".equals(content.getModel().getCurrentID().id); i++) {
			Thread.sleep(100);
		}
		assertEquals("perspectives", content.getModel().getCurrentID().id);
	}

	private JFrame helpWindow() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if ("Clinical Desktop Help".equals(frames[i].getTitle()) && frames[i].isShowing()) {
				return (JFrame) frames[i];
			}
		}
		fail("no help window");
		// fail throws, so this return never runs.
		return null;
	}

	private static Component find(Container container, Class type) {
		return find(container, type, 0);
	}

	/**
	 * The index-th component of that type, depth first.
	 */
	private static Component find(Container container, Class type, int index) {
		// The one-element array carries the count of matches still to skip through all levels of
		// the recursion.
		int[] seen = new int[] { index };
		return find(container, type, seen);
	}

	private static Component find(Container container, Class type, int[] left) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			// The test of left[0] uses its value before the decrement, so with index 0 the first
			// match is returned, and with index 1 the first match only brings the count to 0 and
			// the second is returned.
			if (type.isInstance(children[i]) && left[0]-- == 0) {
				return children[i];
			}
			// A child is checked itself before its own children are searched, which gives
			// pre-order, depth-first order.
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, left);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

package gov.va.med.hds.cd.config.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import junit.framework.Assert;

/**
 * What the configuration UI tests do with Swing: run on the event thread, find components, wait.
 */
public class Swing {

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void onEventThread(final Runnable r) throws Exception {
		final Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					r.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
			}
		});
		if (failure[0] instanceof Exception) {
			throw (Exception) failure[0];
		} else if (failure[0] != null) {
			throw (Error) failure[0];
		}
	}

	/**
	 * Waits (checking on the event thread) up to 10 s for the condition.
	 */
	public static void waitFor(String what, final Condition condition) throws Exception {
		final boolean[] holds = new boolean[1];
		long end = System.currentTimeMillis() + 10000;
		while (!holds[0] && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			onEventThread(new Runnable() {
				public void run() {
					try {
						holds[0] = condition.holds();
					} catch (Exception e) {
						holds[0] = false;
					}
				}
			});
		}
		Assert.assertTrue(what, holds[0]);
	}

	/**
	 * The first component of the type (with the text, for buttons, menu items and labels) in the
	 * container, menus included.
	 */
	public static Component find(Container container, Class type, String text) {
		Component[] children = container instanceof JMenu ? ((JMenu) container).getMenuComponents()
			: container.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component c = children[i];
			if (type.isInstance(c) && (text == null || (c instanceof AbstractButton
				&& text.equals(((AbstractButton) c).getText())) || (c instanceof JLabel
				&& text.equals(((JLabel) c).getText())))) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The showing window of the type.
	 */
	public static Window window(Class type) {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (type.isInstance(windows[i]) && windows[i].isShowing()) {
				return windows[i];
			}
		}
		return null;
	}
}

package gov.va.med.hds.cd.spectrum;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Menu that lists the installed look and feels, and those seen in use, and switches every open
 * window to the one picked. The list is rebuilt each time the menu opens.
 */
public class LookAndFeelMenu extends JMenu implements MenuListener {
	/** Look and feels seen in use that the UIManager does not list, kept to switch back to. */
	private static List uninstalled = new ArrayList();

	public LookAndFeelMenu() {
		super("Look and Feel");
		setMnemonic('L');
		addMenuListener(this);
	}

	public void menuSelected(MenuEvent e) {
		removeAll();
		ButtonGroup group = new ButtonGroup();
		LookAndFeel current = UIManager.getLookAndFeel();
		boolean currentListed = false;
		UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
		for (int i = 0; i < infos.length; i++) {
			boolean selected = current != null
					&& current.getClass().getName().equals(infos[i].getClassName());
			currentListed |= selected;
			// The look and feel in use is switched back to as it is (it may need arguments).
			addItem(group, infos[i].getName(), selected ? (Object) current : infos[i].getClassName(), selected);
		}
		if (current != null && !currentListed && !hasClassOf(current)) {
			uninstalled.add(current);
		}
		for (int i = 0; i < uninstalled.size(); i++) {
			LookAndFeel lookAndFeel = (LookAndFeel) uninstalled.get(i);
			addItem(group, lookAndFeel.getName(), lookAndFeel,
					current != null && current.getClass() == lookAndFeel.getClass());
		}
	}

	private static boolean hasClassOf(LookAndFeel lookAndFeel) {
		for (int i = 0; i < uninstalled.size(); i++) {
			if (uninstalled.get(i).getClass() == lookAndFeel.getClass()) {
				return true;
			}
		}
		return false;
	}

	private void addItem(ButtonGroup group, String name, final Object lookAndFeel, boolean selected) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(name, selected);
		group.add(item);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				switchTo(lookAndFeel);
			}
		});
		add(item);
	}

	/**
	 * Sets the look and feel (a class name or an instance) and repaints every window with it.
	 */
	private void switchTo(Object lookAndFeel) {
		try {
			if (lookAndFeel instanceof LookAndFeel) {
				UIManager.setLookAndFeel((LookAndFeel) lookAndFeel);
			} else {
				UIManager.setLookAndFeel((String) lookAndFeel);
			}
		} catch (Exception ex) {
			UIManager.getLookAndFeel().provideErrorFeedback(this);
			return;
		}
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			updateTree(frames[i]);
		}
	}

	private void updateTree(Window window) {
		SwingUtilities.updateComponentTreeUI(window);
		Window[] owned = window.getOwnedWindows();
		for (int i = 0; i < owned.length; i++) {
			updateTree(owned[i]);
		}
	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}
}

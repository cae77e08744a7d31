/*
 * Lays out a two-sided selection panel in a grid bag: labels on the top row, the in- and
 * out-holders below them, and a column of four buttons between the holders. Each button calls
 * fireAction with its id, which sends an ActionEvent carrying that id to every registered
 * ActionListener; moving the items is left to those listeners. Bucket components are swapped into
 * holder panels, so the grid itself never changes.
 */
package gov.va.med.hds.cd.spectrum.bucket;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A slush bucket's frame: the in-component and the out-component, each under its label, with the
 * buttons ">", ">>", "<" and "<<" between them. A button fires an ActionEvent with its id to the
 * listeners; the listeners move the items.
 */
public class BasicSlushBucket extends JPanel implements ISlushBucket {
	/**
	 * A single space gives the label row a text height before a label is set.
	 */
	private JLabel inLabel = new JLabel(" ");
	private JLabel outLabel = new JLabel(" ");
	private JPanel inHolder = new JPanel(new BorderLayout());
	private JPanel outHolder = new JPanel(new BorderLayout());
	/**
	 * Kept so that a bucket without select-all can disable it through setSelectAllButtonEnabled.
	 */
	private JButton selectAllButton;

	public BasicSlushBucket() {
		super(new GridBagLayout());
		JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
		button(buttons, ">", "Select", SELECT);
		selectAllButton = button(buttons, ">>", "Select all", SELECT_ALL);
		button(buttons, "<", "Remove", REMOVE);
		button(buttons, "<<", "Remove all", REMOVE_ALL);
		// One constraints object is reused, so each change carries over to later adds: the holders
		// go to cells (2,1) and (0,1), fill and take all extra room; the buttons go to (1,1),
		// centred at their own size.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		add(inLabel, c);
		c.gridx = 2;
		add(outLabel, c);
		c.gridy = 1;
		c.weightx = c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		add(outHolder, c);
		c.gridx = 0;
		add(inHolder, c);
		c.gridx = 1;
		c.weightx = c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		add(buttons, c);
	}

	/**
	 * The accessible name and tool tip give the arrow text a spoken name; the listener keeps id
	 * for fireAction.
	 */
	private JButton button(JPanel panel, String text, String name, final int id) {
		JButton b = new JButton(text);
		b.getAccessibleContext().setAccessibleName(name);
		b.setToolTipText(name);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireAction(id);
			}
		});
		panel.add(b);
		return b;
	}

	/**
	 * Package visible so subclasses in this package can fire an action themselves; the event's
	 * command is null, so listeners tell actions apart by getID().
	 */
	void fireAction(int id) {
		ActionEvent e = new ActionEvent(this, id, null);
		// getListeners returns a fresh array, so a listener added or removed while the loop runs
		// does not change this dispatch.
		Object[] l = listenerList.getListeners(ActionListener.class);
		for (int i = 0; i < l.length; i++) {
			((ActionListener) l[i]).actionPerformed(e);
		}
	}

	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	public void setInBucketComponent(JComponent component) {
		place(inHolder, component);
	}

	public void setInBucketComponent(JComponent component, char mnemonic) {
		place(inHolder, component);
		label(inLabel, component, mnemonic);
	}

	public void setOutBucketComponent(JComponent component) {
		place(outHolder, component);
	}

	public void setOutBucketComponent(JComponent component, char mnemonic) {
		place(outHolder, component);
		label(outLabel, component, mnemonic);
	}

	/**
	 * Clearing the holder first makes a later call swap the component rather than add a second
	 * one.
	 */
	private void place(JPanel holder, JComponent component) {
		holder.removeAll();
		holder.add(component, BorderLayout.CENTER);
		revalidate();
	}

	private void label(JLabel label, JComponent component, char mnemonic) {
		// Given a scroll pane, the label is tied to its view, so the mnemonic focuses the list
		// rather than the scroll pane.
		if (component instanceof JScrollPane) {
			component = (JComponent) ((JScrollPane) component).getViewport().getView();
		}
		label.setLabelFor(component);
		label.setDisplayedMnemonic(mnemonic);
	}

	public void setInBucketLabel(String text) {
		inLabel.setText(text);
	}

	public void setOutBucketLabel(String text) {
		outLabel.setText(text);
	}

	/**
	 * Both holders get the same size so the two sides stay equal; the buttons keep their own size.
	 */
	public void setPreferredBucketDimension(Dimension dimension) {
		inHolder.setPreferredSize(dimension);
		outHolder.setPreferredSize(dimension);
		revalidate();
	}

	public void setSelectAllButtonEnabled(boolean enabled) {
		selectAllButton.setEnabled(enabled);
	}
}

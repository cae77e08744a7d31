package gov.va.med.hds.cd.ccow.ui;

import gov.va.med.hds.cd.ccow.IClinicalContextBroker;
import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.ccow.IContextObserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The CCOW link status of a window: two chain links, joined while the window's broker is linked
 * to the common context, apart while the link is broken. A click breaks the link or joins the
 * context again.
 */
public abstract class LinkIcon extends JLabel implements IContextObserver {

	private IClinicalContextBroker broker;

	/**
	 * Paints the two links, joined or apart.
	 */
	private class ChainIcon implements Icon {
		private int size;

		ChainIcon(int size) {
			this.size = size;
		}

		public int getIconWidth() {
			return size;
		}

		public int getIconHeight() {
			return size;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			boolean linked = isLinked();
			g2.setColor(linked ? new Color(0, 128, 0) : new Color(192, 0, 0));
			g2.setStroke(new BasicStroke(Math.max(2, size / 8)));
			// joined: two overlapping links; broken: two shorter links with a gap between them
			int w = linked ? size * 5 / 8 : size / 3;
			int h = size / 2;
			int y0 = y + (size - h) / 2;
			g2.drawRoundRect(x + 1, y0, w, h, h, h);
			g2.drawRoundRect(x + size - w - 2, y0, w, h, h, h);
			g2.dispose();
		}
	}

	protected void initAppearance(int iconDimension) {
		setIcon(new ChainIcon(iconDimension));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				toggleLink();
			}
		});
		updateAppearance();
	}

	/**
	 * Takes the broker of the window from the context module; the window joins the context when
	 * its broker is made.
	 */
	protected void initBroker(IContextModule contextModule, Object window) {
		broker = contextModule.getBroker(window, this);
		updateAppearance();
	}

	public abstract void updateContextModule(IContextModule contextModule, Object window)
		throws UnsupportedOperationException;

	public boolean isLinked() {
		return broker != null && broker.isConnected();
	}

	/**
	 * Breaks the link when linked, else joins the context again.
	 */
	public void toggleLink() {
		if (broker == null) {
			return;
		}
		if (broker.isConnected()) {
			broker.breakExternalLink();
		} else {
			broker.joinExternalContext(false, this);
		}
		updateAppearance();
	}

	public void contextChanged() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateAppearance();
			}
		});
	}

	/**
	 * The icon shows no patient of its own.
	 */
	public Map getDisplayedPatient() {
		return null;
	}

	private void updateAppearance() {
		setToolTipText(isLinked() ? "Linked to the clinical context (click to break the link)"
			: "Not linked to the clinical context (click to join it)");
		repaint();
	}
}

package gov.va.med.hds.cd.spectrum;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A title bar: a title and a subtitle on a colour gradient.
 */
public class GradientPanel extends JPanel {
	public static final int LEFT_TO_RIGHT = 0;

	private JLabel titleLabel = new JLabel();
	private JLabel subtitleLabel = new JLabel();
	private Color from;
	private Color to;

	/**
	 * @param direction LEFT_TO_RIGHT, the one direction drawn
	 */
	public GradientPanel(String title, String subtitle, Color from, Color to, int direction) {
		super(new GridLayout(0, 1));
		this.from = from;
		this.to = to;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
		// Text in the colour that stands out from the start of the gradient.
		Color text = new Color(255 - from.getRed(), 255 - from.getGreen(), 255 - from.getBlue());
		titleLabel.setForeground(text);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		subtitleLabel.setForeground(text);
		add(titleLabel);
		add(subtitleLabel);
		setTitle(title);
		subtitleLabel.setText(subtitle);
		subtitleLabel.setVisible(subtitle != null && subtitle.length() > 0);
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(0, 0, from, w, 0, to));
		g2.fillRect(0, 0, w, h);
		g2.dispose();
		super.paintComponent(g);
	}
}

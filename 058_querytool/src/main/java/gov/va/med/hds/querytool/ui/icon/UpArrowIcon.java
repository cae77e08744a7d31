/*
 * Paints an upward arrow by filling the seven-point xx and yy arrays inherited from ArrowIcon from
 * the component's current size, then hands painting to the superclass.
 */
package gov.va.med.hds.querytool.ui.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class UpArrowIcon extends ArrowIcon implements Icon
{

	public UpArrowIcon()
	{
		super();
	}
	
	public UpArrowIcon(int height, int width)
	{
		super(height, width);
	}
	
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		int compW = c.getWidth();
		int compH = c.getHeight();

		// This mirrors the down arrow vertically. On an 80x80 component the shaft spans x 30 to 50
		// from y 70 up to 40, the wings reach x 10 and 70 at y 40, and the tip sits at (40, 10).
		xx[0] = (compW * 3 / 8);
		yy[0] = (compH * 7 / 8);
		xx[1] = (compW * 5 / 8);
		yy[1] = (compH * 7 / 8);
		xx[2] = (compW * 5 / 8);
		yy[2] = (compH * 4 / 8);
		xx[3] = (compW * 7 / 8);
		yy[3] = (compH * 4 / 8);
		xx[4] = (compW * 1 / 2);
		yy[4] = (compH * 1 / 8);
		xx[5] = (compW * 1 / 8);
		yy[5] = (compH * 4 / 8);
		xx[6] = (compW * 3 / 8);
		yy[6] = (compH * 4 / 8);

		super.paintIcon(c, g, x, y);
	}
}

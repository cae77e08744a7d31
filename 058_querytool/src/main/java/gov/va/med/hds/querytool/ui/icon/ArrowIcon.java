/*
 * Paints a filled polygon from the seven points in xx and yy. It uses the component's foreground
 * colour when the component is enabled and gray when it is not, and it reports the size given to
 * the constructor.
 */
package gov.va.med.hds.querytool.ui.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A filled seven-vertex arrow; subclasses fill xx and yy before calling paintIcon here.
 */
public abstract class ArrowIcon implements Icon
{
    protected int[] xx = new int[7];
    protected int[] yy = new int[7];
    private int height;
    private int width;

    public ArrowIcon()
    {
        this(16, 16);
    }

    public ArrowIcon(int height, int width)
    {
        this.height = height;
        this.width = width;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (c.isEnabled())
        {
            g.setColor(c.getForeground());
        }
        else
        {
            g.setColor(Color.GRAY);
        }
        // x and y are not added here, so the points must already be where the arrow goes in g.
        g.fillPolygon(xx, yy, xx.length);
    }

    public int getIconWidth()
    {
        return width;
    }

    public int getIconHeight()
    {
        return height;
    }
}

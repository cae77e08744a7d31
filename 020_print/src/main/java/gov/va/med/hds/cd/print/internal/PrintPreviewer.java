package gov.va.med.hds.cd.print.internal;

import gov.va.med.hds.cd.print.IPrintPreviewable;
import gov.va.med.hds.cd.print.IPrintable;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The print previewer contributed at gov.va.med.hds.cd.print.previewer: a window that shows the
 * pages of a printable one at a time, drawn on the page format at screen resolution.
 */
public class PrintPreviewer implements IPrintPreviewable {

    private IRuntimeContext runtime;
    private IPrintable printable;
    private PageFormat pageFormat;

    JFrame frame;
    JLabel pageView = new JLabel();
    JLabel pageLabel = new JLabel();
    JButton previousButton = new JButton("Previous");
    JButton nextButton = new JButton("Next");
    JButton closeButton = new JButton("Close");
    int pageIndex;

    public void init(IRuntimeContext runtime, IPrintable printable,
                     PageFormat pageFormat, String windowTitle) {
        this.runtime = runtime;
        this.printable = printable;
        this.pageFormat = pageFormat;

        frame = new JFrame(windowTitle);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(previousButton);
        buttons.add(nextButton);
        buttons.add(pageLabel);
        buttons.add(closeButton);
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(pageIndex - 1);
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(pageIndex + 1);
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                frame.dispose();
            }
        });
        pageView.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pageView.setHorizontalAlignment(JLabel.CENTER);
        frame.getContentPane().add(buttons, BorderLayout.NORTH);
        frame.getContentPane().add(new JScrollPane(pageView), BorderLayout.CENTER);

        showPage(0);
        frame.setSize((int)pageFormat.getWidth() + 80, Math.min((int)pageFormat.getHeight() + 110, 800));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * Draws the page of the given index, or leaves the current page when the printable has no
     * such page.
     */
    void showPage(int index) {
        BufferedImage image = renderPage(index);
        if (image == null) {
            nextButton.setEnabled(false);
            return;
        }
        pageIndex = index;
        pageView.setIcon(new ImageIcon(image));
        pageLabel.setText("Page " + (index + 1));
        previousButton.setEnabled(index > 0);
        // The next button stays on until the printable says the next page does not exist.
        nextButton.setEnabled(renderPage(index + 1) != null);
    }

    /**
     * The page of the given index on white paper, or null when the printable has no such page or
     * fails to draw it (the failure is logged).
     */
    BufferedImage renderPage(int index) {
        BufferedImage image = new BufferedImage((int)Math.ceil(pageFormat.getWidth()),
                                                (int)Math.ceil(pageFormat.getHeight()),
                                                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.BLACK);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (printable.print(g, pageFormat, index) != Printable.PAGE_EXISTS) {
                return null;
            }
        } catch (PrinterException e) {
            runtime.getLogger(getClass()).error("Couldn't draw page " + (index + 1), e);
            return null;
        } finally {
            g.dispose();
        }
        return image;
    }
}

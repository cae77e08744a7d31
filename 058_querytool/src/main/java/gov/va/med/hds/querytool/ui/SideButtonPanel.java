/*
 * Holds the up and down arrow buttons as public fields, so the page can add its own listeners to
 * them. The panel itself handles no events.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ui.icon.DownArrowIcon;
import gov.va.med.hds.querytool.ui.icon.UpArrowIcon;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The up and down buttons beside the selected fields; the page listens to them directly.
 */
public class SideButtonPanel
    extends JPanel
{
    public JButton upButton = new JButton(new UpArrowIcon());
    public JButton downButton = new JButton(new DownArrowIcon());

    public SideButtonPanel()
    {
        Dimension size = new Dimension(24, 24);
        upButton.setPreferredSize(size);
        downButton.setPreferredSize(size);
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // A fixed column with the default relative row puts each added button under the one
        // before, so the two buttons stack with 2 pixels around each.
        c.gridx = 0;
        c.insets = new Insets(2, 2, 2, 2);
        add(upButton, c);
        add(downButton, c);
    }
}

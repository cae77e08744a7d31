/*
 * Opens a window that puts a plain Swing combo box next to a DateComboBox so their enabled and
 * editable behavior can be compared by hand. Four check boxes, one per property per box, drive the
 * components through action listeners that copy each check box's selected state onto its target.
 * The frame is laid out, packed, centered and only then shown.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.date.DateComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Class used to manually test DateComboBox.
 */
public class DateComboBoxTester {
    public static void main(String[] args) {
    
         // Set look and feel to Desktop look
        try {
            // Installs the desktop look and feel before any component is built, so every component
            // below picks up its UI delegates; if it is rejected the stack trace is printed and
            // the default look and feel stays in effect.
            UIManager.setLookAndFeel(new DesktopLookAndFeel(
                    DateComboBoxTester.class.getClassLoader()));
        } catch (UnsupportedLookAndFeelException e1) {
            e1.printStackTrace();
        }

        // Create main frame
        final JFrame frame = new JFrame("DateComboBox Tester");
        // Closing the window ends the program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Create JComboBox
        final JComboBox comboBox = new JComboBox(
            new String[] {"Yoda", "Obi-wan", "Qui-gonn"});

        // Create DateComboBox
        final DateComboBox dateBox = new DateComboBox();

        // Create JCheckBox(es) to test enabled and editable on both boxes
        final JCheckBox comboEnabled = new JCheckBox("enabled",
                comboBox.isEnabled());
        // Each check box starts from its box's current state, so the first click always flips the
        // property away from its initial value.
        final JCheckBox comboEditable = new JCheckBox("editable",
                comboBox.isEditable());
        final JCheckBox dateComboEnabled = new JCheckBox("enabled",
                dateBox.isEnabled());
        final JCheckBox dateComboEditable = new JCheckBox("editable",
                dateBox.isEditable());

        JPanel comboPanel = new JPanel();
        comboPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Three rows of two: the enabled check boxes, then the editable check boxes, then the
        // components. The plain combo box is in the left column and the date box in the right, so
        // each check box sits above the component it controls.
        comboPanel.setLayout(new GridLayout(3, 2));
        comboPanel.add(comboEnabled);
        comboPanel.add(dateComboEnabled);
        comboPanel.add(comboEditable);
        comboPanel.add(dateComboEditable);
        comboPanel.add(comboBox);
        comboPanel.add(dateBox);

        JPanel fieldPanel = new JPanel();
        JLabel aLabel = new JLabel("Some text");
        aLabel.setBackground(Color.white);
        // A JLabel paints its background only when opaque, so without this the white would not
        // show.
        aLabel.setOpaque(true);
        fieldPanel.add(aLabel);

        // Create main frame content
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(fieldPanel, BorderLayout.NORTH);
        frame.getContentPane().add(comboPanel, BorderLayout.CENTER);

        // Add action listeners
        comboEnabled.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            comboBox.setEnabled(comboEnabled.isSelected());
          }
        });

        dateComboEnabled.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            dateBox.setEnabled(dateComboEnabled.isSelected());
          }
        });

        comboEditable.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            comboBox.setEditable(comboEditable.isSelected());
          }
        });

        dateComboEditable.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            dateBox.setEditable(dateComboEditable.isSelected());
          }
        });

        // Packing first gives the frame its preferred size, which the centering below reads
        // through getWidth and getHeight.
        frame.pack();

        // Center the frame on the screen
        Dimension screenSize = frame.getToolkit().getScreenSize();
        // Example: on a 1280 by 1024 screen a 300 by 200 frame is placed at (490, 412).
        int x = (screenSize.width - frame.getWidth()) / 2;
        int y = (screenSize.height - frame.getHeight()) / 2;
        frame.setLocation(x, y);

        frame.setVisible(true);
    }
}

/*
 * Offers three radio buttons in one group that choose a registry status code: 1 for active, 2 for
 * inactive, 3 for both. A change fires a BUTTON_SELECTED property change carrying the old and new
 * codes; RegistryBucketPanel listens for it and writes the new code into its registry keys.
 */
package gov.va.med.hds.querytool.ui.types;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Sets the status for the code/value pairs
 *
 */
public class RegistrySelectionPanel extends JPanel {
    
    /**
     * These codes are what getRegistrySelection returns and what listeners receive as the old and
     * new values.
     */
    public static final int ALL_ENTRIES = 3;
    public static final int ALL_ACTIVE = 1;
    public static final int ALL_INACTIVE = 2;

    public static final String BUTTON_SELECTED = "REGISTRY_BUTTON_SELECTED";
    private JRadioButton allButton = new JRadioButton("Both Active and Inactive");
    private JRadioButton activeButton = new JRadioButton("Active");
    private JRadioButton inactiveButton = new JRadioButton("Inactive");
    private ButtonGroup radioGroup = new ButtonGroup();
    /**
     * Last code reported, used as the old value of the next event.
     */
    private int selection;
    
    private ActionListener buttonListener = 
        new ActionListener() {
        public void actionPerformed(ActionEvent event) {            
            
            JRadioButton button = (JRadioButton)event.getSource();
            
            // Clicking a button that is already selected still fires an action; old and new codes
            // are then equal, and firePropertyChange sends no event for equal values.
            if (button.isSelected()) {
                int newSelection = getRegistrySelection();
                firePropertyChange(
                    RegistrySelectionPanel.BUTTON_SELECTED, 
                    selection,
                    newSelection);
                // Updated after firing so the event carries the previous code as its old value.
                selection = newSelection;
            } 
        }
    };

    /**
     * Usual constructor.
     */
    public RegistrySelectionPanel() {
        super();
        this.setBorder(
            new TitledBorder(
                new EtchedBorder(),
                "Registry Status"));
                
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.ipadx = 0;
        c.ipady = 0;
        // Equal weights share the width among the three columns: active, inactive, then both.
        c.weightx = 0.3333;
        c.weighty = 1.0;
        
        this.setLayout(new GridBagLayout());
        this.add(this.activeButton, c);
        c.gridx = 1;
        this.add(this.inactiveButton, c);
        c.gridx = 2;
        this.add(this.allButton, c);


        this.radioGroup.add(this.allButton);
        this.radioGroup.add(this.inactiveButton); 
        this.radioGroup.add(this.activeButton);
        // Clicked before the listeners are added, so the starting selection of 3 fires no event.
        this.allButton.doClick();
        this.selection = getRegistrySelection();               
        
        this.allButton.addActionListener(this.buttonListener);
        this.inactiveButton.addActionListener(this.buttonListener);
        this.activeButton.addActionListener(this.buttonListener);
    }

    /**
     * @param args Command-line args.
     */
    public static final void main(String args[]) {
        try {
            JFrame frame = new JFrame("RegistrySelectionPanel");
            RegistrySelectionPanel registrySelectionPanel = 
                new RegistrySelectionPanel();
            frame.getContentPane().add(registrySelectionPanel);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.show();
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }
      
    public int getRegistrySelection() {
        if (this.allButton.isSelected()) {
            return ALL_ENTRIES;                  
        } else if (this.inactiveButton.isSelected()) {
            return ALL_INACTIVE;
        } else if (this.activeButton.isSelected()) {
            return ALL_ACTIVE;        
        } else {
            // Returned only when no button in the group is selected.
            return -1;
        }
    }
}

package gov.va.med.hds.querytool.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;

/**
 * A CheckBoxPanel is an EnablePanel that associates a selectable check box
 * such that the state of the check box determines if an active panel is shown
 * on the panel.  Components added to this container are only rendered active
 * (enabled) if the check box is selected.
 */
public class CheckBoxPanel extends EnablePanel {

  /** check box for this panel */
  private CheckBoxTag checkBox = new CheckBoxTag();

  /** Panel which is active / inactive based on check box state */
  private EnablePanel enablePanel = new EnablePanel();

  /** GridBagConstraints used to setup the panel layout */
  private GridBagConstraints c = new GridBagConstraints();


  /**
   * Default constructor.
   */
  public CheckBoxPanel() {

    // setup the check box panel and it's interactive panel

    // setup and add the check box to the panel
    this.setLayout(new GridBagLayout());
    // One constraints object is shared. The check box takes row 0, and the inner panel takes row 1
    // with only gridy and insets changed.
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(0,0,0,0);
    c.ipadx = 0;
    c.ipady = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    // add(Component, Object) is used here because the one-argument add is overridden to place
    // components in the inner panel.
    this.add(checkBox, c);

    // setup and add the active panel to the panel
    enablePanel.setLayout(new BoxLayout(enablePanel, BoxLayout.Y_AXIS));
    c.gridy = 1;
    // The 15-pixel left inset sets the inner panel's components in under the check box.
    c.insets = new Insets(0,15,0,0);
    this.add(enablePanel, c);

    // add a listener on the check box
    checkBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The inner panel follows the selection on every action, including the one fired by
        // doClick in setEnabled.
        fireUpdateCheckBox();
      }
    });
  }


  /**
   * Sets the check box text equal to the parameter value.
   * 
   * @param text String
   */
  public void setCheckBoxText(String text) {
    checkBox.setText(text);
  }


  /**
   * Sets the check box tag equal to the parameter value.
   * 
   * @param tag Object
   */
  public void setCheckBoxTag(Object tag) {
    // The tag is stored in its string form; a null tag throws NullPointerException.
    checkBox.setTag(tag.toString());
  }

  /**
   * Returns this CheckBoxPanel's CheckBoxTag.
   * 
   * @return this panel's CheckBoxTag
   */
  public CheckBoxTag getCheckBox() {
    return checkBox;
  }


  /**
   * Adds the component to the panel that is enabled by the check box.
   *
   * @param c the component to be added
   * @return the added component
   */
  public Component add(Component c) {

    // add the component to the panels active panel.
    Component result = enablePanel.add(c);

    return result;
  }


  /**
   * Fire an update check box event to the panel.
   */
  public void fireUpdateCheckBox() {

    // If the checkbox is selected, then the panel is displayed as an active
    // panel.  If the checkbox is not selected, the panel is displayed as an
    // inactive panel.
    enablePanel.setEnabled(checkBox.isSelected());
  }


  /**
   * Sets the enabled value of this CheckBoxPanel.
   * 
   * @param enabled boolean
   */
  public void setEnabled(boolean enabled) {
    // Enabling leaves the inner panel as it was, which is disabled after any earlier disable,
    // until the box is checked again.
    if (enabled) {
      super.setEnabled(enabled);
      checkBox.setEnabled(enabled);
    } else {
      // Fire the click event if the check box is selected.
      // Otherwise, fire the update check box event directly.
      if(checkBox.isSelected()) {
        // The click must happen before the check box is disabled, because a disabled button
        // ignores doClick. The click clears the selection and, through the listener, disables the
        // inner panel.
        checkBox.doClick();
      } else {
        fireUpdateCheckBox();
      }

      // Disabling always leaves the box unchecked, so re-enabling starts with the inner panel
      // inactive.
      checkBox.setEnabled(enabled);
      super.setEnabled(enabled);
    }
  }
}

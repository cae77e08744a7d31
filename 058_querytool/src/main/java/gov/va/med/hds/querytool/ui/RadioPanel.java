package gov.va.med.hds.querytool.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JRadioButton;

/**
	Used for implementing an enable and disable listener for panels.  The panel only performs 
	its disable logic if the panel is unaware that a disablement is occuring.
*/
public class RadioPanel
	extends EnablePanel
	implements ActionListener
{
	private boolean actionDisabled = false;
	private JRadioButton currentSelection;

	public RadioPanel()
	{
		super();
		// Note: The radio button panel with a BoxLayout is to be displayed vertically.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
		Anything added here must be derived from JRadioButton so that the action listener can be added.
	*/
	public Component add(Component comp)
	{
		// Any other component is rejected with a RuntimeException. Each accepted button reports
		// its actions to this panel.
		if (comp instanceof JRadioButton)
		{
			((JRadioButton) comp).addActionListener(this);

			return super.add(comp);
		}

		throw new RuntimeException
			("Only radio buttons should be added to the radio button panel.");
	}

	/**
		When any of the panels become disabled, the action to keep at least one option 
		must be performed.
	*/
	public void actionPerformed(ActionEvent e)
	{
		if (actionDisabled)
		{
			// Disabling of a panel is occuring, the value of the selected button shouldn't change...
			return;
		}

		// currentSelection guards against re-entry. The doClick calls below fire this handler
		// again, and the non-null value makes those nested calls do nothing.
		if (currentSelection == null)
		{
			currentSelection = (JRadioButton) e.getSource();

			// A click that cleared the button is undone, so one option always stays selected.
			if (currentSelection.isSelected() == false)
			{
				// Keep the button selected; it may not be deselected by clicking it.
				currentSelection.doClick();
			}
			else
			{

				// The first other selected button is clicked to deselect it. This gives
				// one-of-many behaviour without a ButtonGroup.
				for (int i = 0; i < getComponentCount(); i++)
				{
					// If another one is selected, make that one the "doclick()", since
					// this is one will cause that one to be come unselected.
					if (getComponent(i) != e.getSource() && 
						((JRadioButton) getComponent(i)).isSelected())
						{
							((JRadioButton) getComponent(i)).doClick();
							break;
						}
				}
			}

			currentSelection = null;
		}
	}

	/**
		The radio panel should only allow a disablement when all it's components are 
		disabled.  Since enabling a single component may not enable another component, 
		enabing must move through all.
	*/
	public void setEnabled(boolean enabled)
	{
		// The flag makes actionPerformed ignore events raised while enabling or disabling, so the
		// selection is left as it is.
		actionDisabled = true;
		super.setEnabled(enabled);
		actionDisabled = false;
	}
}

/*
 * Shows a modal, fixed-size dialog holding a two-part lookup list box over a given list model,
 * with Finish and Cancel buttons below a separator. Each button runs its own handler, then hides
 * and disposes the dialog. All sizes are fixed through setComponentSize before pack computes the
 * window size. main fills a model with a thousand sample strings and opens the dialog for a manual
 * check.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.DoubleLookupListBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;

public class BrowseListFieldLookupDialog extends JDialog
{
  private DoubleLookupListBox listBox;
  private JPanel propertyPanel;
  private JPanel bottomPanel;
  private JPanel buttonPanel;
  private JButton okButton;
  private JButton cancelButton;
  private ListModel listModel;

  public BrowseListFieldLookupDialog(final ListModel model)
  {
    super();
    listModel = model;
    initGUI();
  }

  private void initGUI()
  {
    this.setTitle("Parameter Definition Selection");
    // Being modal, showing the dialog blocks its caller until a button or the window closes it.
    this.setModal(true);
    this.setResizable(false);

    listBox = new DoubleLookupListBox(this.getRootPane(), listModel);

    propertyPanel = new JPanel();
    propertyPanel.setLayout(new BorderLayout());
    propertyPanel.add(listBox);
    // With 500 by 435 for the list and 500 by 57 for the button strip, pack gives a content area
    // about 500 wide and 492 tall.
    setComponentSize(propertyPanel, new Dimension(500, 435));
    getContentPane().add(propertyPanel, BorderLayout.CENTER);

    bottomPanel = new JPanel();
    setComponentSize(bottomPanel, new Dimension(500, 57));
    bottomPanel.setLayout(new BorderLayout());
    bottomPanel.add(new JSeparator(), BorderLayout.NORTH);

    okButton = new JButton("Finish");
    setComponentSize(okButton, new Dimension(75, 27));
    okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The handler runs before the dialog is hidden and disposed, while its components
                // still exist.
                doFinish();
                BrowseListFieldLookupDialog.this.setVisible(false);
                BrowseListFieldLookupDialog.this.dispose();
            }
        });

    cancelButton = new JButton("Cancel");
    setComponentSize(cancelButton, new Dimension(75, 27));
    cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doCancel();
                BrowseListFieldLookupDialog.this.setVisible(false);
                BrowseListFieldLookupDialog.this.dispose();
            }
        });

    buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.setBorder(new EmptyBorder(5,10,5,10));
    buttonPanel.add(okButton);
    // The panel has not been laid out yet, so getHeight returns zero and this is only a 10-pixel
    // horizontal gap between the buttons.
    buttonPanel.add(Box.createRigidArea(new Dimension(10,buttonPanel.getHeight())));
    buttonPanel.add(cancelButton);

    // EAST keeps the two buttons at the right edge of the strip.
    bottomPanel.add(buttonPanel, BorderLayout.EAST);

    getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    pack();
  }

  private void doCancel()
  {

  }

  private void doFinish()
  {
    

  }

  //**************************************************
  // Utility method to set a JComponents dimension
  //**************************************************
  private void setComponentSize(JComponent component, Dimension size)
  {
    // Setting minimum, preferred and maximum alike keeps the component at exactly this size under
    // any layout that honours one of them.
    component.setMaximumSize(size);
    component.setMinimumSize(size);
    component.setPreferredSize(size);
  }

  //**************************************************
  // Main for test use only.
  //**************************************************
  public static void main(String[] args)
  {

    ListModel model = new DefaultListModel();
    // Items are "item 0" through "item 999", each inserted at its own index.
    for(int i=0; i<1000;i++)
    {
      ((DefaultListModel)model).add(i, new StringBuffer("item ").append(i).toString());
    }

   JDialog dialog = new BrowseListFieldLookupDialog(model);
    // Closing the window ends the whole test program.
    dialog.addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          System.exit(0);
        }
      });
    // The dialog is modal, so this call blocks until it is closed.
    dialog.show();
  }
}

package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.checklist.CheckList;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;

/**
 * CheckListPanel is a UI the presents a CheckList within a scrollable panel.
 */
public class CheckListPanel extends JPanel implements ICheckListPanel {

  /** The check list shown in the panel */
  private CheckList checkList = new CheckList();

  // List panel buttons
  /** Button used to select all items on the check list */
  private JButton selectAllButton = new JButton();
  /** Button used to unselect all the items on the check list */
  private JButton selectNoneButton = new JButton();

  /** Scroll pane which contains the check list for scrolling */
  private JScrollPane checkListScrollPane;


  /**
   * constructor.
   */
  public CheckListPanel() {
    // The buttons have no label or behaviour until setSelectAllAction and setSelectNoneAction give
    // them one; setAction takes the button text from the action.
    super();
    setLayout(new BorderLayout());

    // The scrolled list sits in the center to take the spare space; the buttons sit below.
    checkListScrollPane = new JScrollPane(checkList);
    add(checkListScrollPane, BorderLayout.CENTER);

    // Create buttons for modifying the list
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    // Glue on both sides centres the two buttons, with a 15-pixel strut between them.
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(selectAllButton);
    buttonPanel.add(Box.createHorizontalStrut(15));
    buttonPanel.add(selectNoneButton);
    buttonPanel.add(Box.createHorizontalGlue());
    add(buttonPanel, BorderLayout.SOUTH);
  }


 /**
  * Sets the action to use when the select all button on the panel is pressed.
  *
  * @param action the select all action
  */
  public void setSelectAllAction(Action action) {
    selectAllButton.setAction(action);
  }


  /**
   * Sets the action to use when the select none button on the panel is
   * pressed.
   *
   * @param action the select none action
   */
  public void setSelectNoneAction(Action action) {
    selectNoneButton.setAction(action);
  }


  /**
   * Sets the list model to be equal to the model.
   * 
   * @param model ListModel
   */
  public void setListModel(ListModel model) {
    checkList.setModel(model);
  }


  /**
   * main class for testing component.
   *
   * @param args String[]
   */
  public static final void main(String[] args) {
    // Shows an empty list with unlabelled buttons, because no model or actions are set; closing
    // the frame exits the VM.
    JFrame frame = new JFrame("CheckListPanel");
    CheckListPanel checkListPanel = new CheckListPanel();
    frame.getContentPane().add(checkListPanel);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.show();
  }


  /**
   * Adds the list selection listener to monitor the default selection model
   * of the list box.
   * 
   * @param listListener ListSelectionListener
   */
  public void addListSelectionListener(ListSelectionListener listListener) {
    // The listener is registered on the selection model held by the list at this moment; removal
    // goes through the same getter.
    checkList.getSelectionModel().addListSelectionListener(listListener);
  }


  public void removeListSelectionListener(ListSelectionListener listListener) {
    checkList.getSelectionModel().removeListSelectionListener(listListener);
  }


  public int[] getSelectedIndices() {
    return checkList.getSelectedIndices();
  }
}

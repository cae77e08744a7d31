/*
 * Runs a manual demo window for PerspectiveSelector under DesktopLookAndFeel. A horizontal split
 * pane shows the selector on the left, filled with a model of three perspective descriptors. The
 * right side holds a panel of assorted Swing widgets: a menu bar, a label, an OutlineTree and
 * buttons of differing label lengths. An InactivityListener registered on the toolkit for key and
 * mouse events is given ExitListener as its action, which ends the process with System.exit(0).
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.prism.internal.InactivityListener;
import gov.va.med.hds.cd.prism.perspective.internal.ActivePerspectiveModel;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveSelector;
import gov.va.med.hds.cd.spectrum.LookAndFeelMenu;
import gov.va.med.hds.cd.spectrum.OutlineTree;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class PerspectiveSelectorTester {

  public static void main(String[] args) {
    // If the look and feel is unsupported, the exception is ignored and the default look and feel
    // stays in place.
    try {
      UIManager.setLookAndFeel(
         new DesktopLookAndFeel(
                  PerspectiveSelectorTester.class.getClassLoader()));
    } catch (UnsupportedLookAndFeelException x) {}

    JFrame f = new JFrame("PerspectiveSelector Test");
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    JPanel selectorPanel = new JPanel();
    selectorPanel.setLayout(new BorderLayout());
    PerspectiveSelector selector = new PerspectiveSelector();
    selector.setModel(createActivePerspectiveModel());
    selectorPanel.add(selector, BorderLayout.CENTER);
    selectorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

    // Only the minimum width is lowered, to 21 pixels, keeping the height, so the split pane
    // divider can be dragged until the selector is a narrow strip.
    Dimension minSize = selectorPanel.getMinimumSize();
    minSize.width = 21;
    selectorPanel.setMinimumSize(minSize);

    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.setLeftComponent(selectorPanel);
    splitPane.setRightComponent(createContentPanel());
    f.getContentPane().add(splitPane, BorderLayout.CENTER);
    // exit the application after a period of user inactivity
    f.getToolkit().addAWTEventListener(
                       new InactivityListener(null, 20, 5, new ExitListener()),
                       AWTEvent.KEY_EVENT_MASK |
                       AWTEvent.MOUSE_EVENT_MASK |
                       AWTEvent.MOUSE_MOTION_EVENT_MASK |
                       AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    f.setSize(640, 480);
    f.setVisible(true);
  }

  /**
   * Each of the three descriptors carries only an id and a display name; the third constructor
   * argument is null for all of them.
   */
  private static ActivePerspectiveModel createActivePerspectiveModel() {
    ActivePerspectiveModel model =
            new ActivePerspectiveModel();
    model.add(new PerspectiveDescriptor(
                         "gov.va.med.hds.query.QueryTool",
                         "Query Tool", null));
    model.add(new PerspectiveDescriptor(
                         "gov.va.med.hds.dashboard.Dashboard",
                         "Dashboard", null));
    model.add(new PerspectiveDescriptor(
                         "gov.va.med.hds.task.TaskEditor",
                         "Tasks", null));
    return model;
  }

  private static Component createContentPanel() {
    JPanel content = new JPanel();
    content.setLayout(new BorderLayout());
    // The menu bar sits at the north edge of the content panel rather than on the frame, so it
    // spans only the right side of the split pane.
    content.add(createMenuBar(), BorderLayout.NORTH);
    JLabel label = new JLabel("Some Content");
    label.setHorizontalAlignment(SwingConstants.CENTER);
    content.add(label, BorderLayout.CENTER);
    OutlineTree tree = new OutlineTree(createTreeModel());
    content.add(tree, BorderLayout.EAST);
    // Places buttons with one-letter, short and long labels side by side, so text widths differ
    // widely.
    JPanel p = new JPanel();
    p.add(new JButton("A"));
    p.add(new JButton("Short"));
    p.add(new JButton("A Very Long Description Or Title"));
    content.add(p, BorderLayout.SOUTH);
    return content;
  }

  private static JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    JMenu fileMenu = new JMenu("File");
    // The File menu holds an enabled item with an icon, a disabled one without, a check box item
    // and a radio item, one of each kind.
    fileMenu.add(new ActionWithIcon());
    fileMenu.add(new ActionWithoutIcon());
    fileMenu.add(new JCheckBoxMenuItem("A checkable item"));
    fileMenu.add(new JRadioButtonMenuItem("A radio item"));

    menuBar.add(fileMenu);
    menuBar.add(new JMenu("Edit"));
    menuBar.add(new JMenu("View"));
    menuBar.add(new JMenu("Action"));
    menuBar.add(new JMenu("Tools"));
    // LookAndFeelMenu sits among the other menus, which have no items; only File is filled here.
    menuBar.add(new LookAndFeelMenu());
    menuBar.add(new JMenu("Help"));
    return menuBar;
  }

  /**
   * Builds a five-level chain from the root, with the fourth-level node holding two leaf children.
   */
  private static TreeModel createTreeModel() {
    DefaultMutableTreeNode yoda = new DefaultMutableTreeNode("Yoda");
    DefaultMutableTreeNode obiwan = new DefaultMutableTreeNode("Obi-wan");
    DefaultMutableTreeNode dooku = new DefaultMutableTreeNode("Dooku");
    DefaultMutableTreeNode quigonn = new DefaultMutableTreeNode("Qui-gonn");
    DefaultMutableTreeNode luke = new DefaultMutableTreeNode("Luke");
    DefaultMutableTreeNode anakin = new DefaultMutableTreeNode("Anakin");
    yoda.add(dooku);
    dooku.add(quigonn);
    quigonn.add(obiwan);
    obiwan.add(anakin);
    obiwan.add(luke);
    return new DefaultTreeModel(yoda);
  }
  /**
   * Loads a class by name, rethrowing a ClassNotFoundException as NoClassDefFoundError with the
   * same message.
   */
  static Class class$(String x0) {
    try { return Class.forName(x0); } catch (ClassNotFoundException x1) {
      throw new NoClassDefFoundError(x1.getMessage());
    }
  }

  /**
   * Ends the JVM with status 0 whenever any action event arrives.
   */
  private static class ExitListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      System.exit(0);
    }
  }

  /**
   * Disabled in its constructor, so its empty actionPerformed cannot be triggered from the menu.
   */
  private static class ActionWithoutIcon extends AbstractAction {

    public ActionWithoutIcon() {
      putValue(AbstractAction.NAME, "ItemWithoutIcon");
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {}
  }

  /**
   * Takes its small icon from the current look and feel's InternalFrame.icon entry; if that entry
   * is absent, the item shows no icon.
   */
  private static class ActionWithIcon extends AbstractAction {

    public ActionWithIcon() {
      putValue(AbstractAction.NAME, "ItemWithIcon");
      putValue(AbstractAction.SMALL_ICON, UIManager.getIcon("InternalFrame.icon"));
    }

    public void actionPerformed(ActionEvent e) {}
  }
}

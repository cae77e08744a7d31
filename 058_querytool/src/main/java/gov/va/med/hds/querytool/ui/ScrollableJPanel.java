/*
 * Provides a JPanel for use inside a scroll pane that keeps its own preferred size instead of
 * stretching to fit the viewport, so scrollbars appear when the content is larger. Every
 * constructor calls init, which sets the scroll steps from the look-and-feel label font: one unit
 * is the font size and one block is ten units.
 */
package gov.va.med.hds.querytool.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.UIManager;

/**
 * <p>A JPanel that implements Scrollable and indicates no tracking of viewport
 * width/height for use with resizable panels.
 * </p>
 */
public class ScrollableJPanel
    extends JPanel implements Scrollable {

  /**
   * These starting values are replaced in init by values taken from the font.
   */
  private int unitIncrement = 1;
  private int blockIncrement = unitIncrement * 10;

  public ScrollableJPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
    init();
  }

  public ScrollableJPanel(LayoutManager layout) {
    super(layout);
    init();
  }

  public ScrollableJPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
    init();
  }

  public ScrollableJPanel() {
    super();
    init();
  }

  /**
   * The panel asks for a viewport as big as its own preferred size.
   */
  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orient,
                                     int direction) {
    return unitIncrement;
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orient,
                                         int direction) {
    return blockIncrement;
  }

  public boolean getScrollableTracksViewportWidth() {
    return false;
  }

  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

  // scroll increments are based on the label font size
  private void init() {
    Font labelFont = UIManager.getFont("Label.font");
    // A 12-point label font, for example, gives a 12-pixel unit step and a 120-pixel block step.
    unitIncrement = labelFont.getSize();
    blockIncrement = unitIncrement * 10;
  }
}

package gov.va.med.hds.querytool.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * CheckBoxTag is an JCheckBox component that also has a user defined tag.
 */
public class CheckBoxTag extends JCheckBox implements ITagComponent {

  /**
   * The tag is null until setTag is called; none of the constructors set it.
   */
  private String tag;


  /**
   * Default constructor.
   */
  public CheckBoxTag() {
    super();
  }


  /**
   * Constructor with parameters.
   * 
   * @param icon Icon
   */
  public CheckBoxTag(Icon icon) {
    super(icon);
  }


  /**
   * Constructor with parameters.
   * 
   * @param icon Icon
   * @param selected boolean
   */
  public CheckBoxTag(Icon icon, boolean selected) {
    super(icon, selected);
  }


  /**
   * Constuctor with parameters.
   * 
   * @param text String
   */
  public CheckBoxTag(String text) {
    super(text);
  }


  /**
   * Constructor with parameters.
   * 
   * @param action Action
   *   "The check box action"
   */
  public CheckBoxTag(Action action) {
    super(action);
  }


  /**
   * Constructor with parameters.
   * 
   * @param text String
   * @param selected boolean
   */
  public CheckBoxTag(String text, boolean selected) {
    super(text, selected);
  }


  /**
   * Constructor with parameters.
   * 
   * @param text String
   * @param icon Icon
   */
  public CheckBoxTag(String text, Icon icon) {
    super(text, icon);
  }


  /**
   * Constructor with parameters.
   * 
   * @param text String
   * @param icon Icon
   * @param selected boolean
   */
  public CheckBoxTag(String text, Icon icon, boolean selected) {
    super(text, icon, selected);
  }


  /**
   * Returns the stored tag, or null if it has never been set.
   */
  public String getTag() {
    return tag;
  }


  public void setTag(String tag) {
    this.tag = tag;
  }


  /**
   * Always false for this check box component.
   */
  public boolean isRadioButton() {
    return false;
  }
}

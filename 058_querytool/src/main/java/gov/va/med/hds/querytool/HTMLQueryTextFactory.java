package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.spectrum.linkpanel.HTML;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.UIManager;

/**
 * The HTMLQueryTextFactory generates HTML text used by IHTMLSelectionModel
 * to display a query.
 */
public class HTMLQueryTextFactory {

  /** Indentation size when indent is requested */
  private static int INDENT = 5;


  /**
   * Rebuilds the text of the given HTML model from the query.
   * 
   * @param model the model that will receive the generated HTML
   * @param query the query objects used to create the HTML.
   */
  public static void updateText(IHTMLSelectionModel model, IQuery query) {
    // Every change between here and setChanging(false) at the end is bracketed by this flag; keep
    // the two calls paired if an early return is ever added.
    model.setChanging(true);
    model.clear();
    // The body style copies the look and feel label font and the table colours, so the text
    // matches the surrounding Swing components.
    Font textFont = UIManager.getFont("Label.font");
    // setup style and header
    model.addHTMLText("<html><header></header><body STYLE=\"font-family:"
                      +textFont.getFontName() +";"
                      +"font-size:" +textFont.getSize() +";"
                      +"color:" +getForegroundHexColor() + ";"
                      +"background-color:"+ getBackgroundHexColor()+";"
                      +"\">"
                      +"");
    if (query != null) {
      // under the query's lock, which its loader holds while it fills the constraints
      synchronized (query) {
        getConstraintFullHTML(model, query);
      }
    } else {
      model.addHTMLText("No query selected.");
    }
    model.addHTMLText("<br></body></html>");
    model.setChanging(false);
  }


  /**
   * Return the look and feel foreground HEX color.
   * 
   * @return String with the hex color representation of the "Table.foreground"
   * LAF value.
   */
  private static String getForegroundHexColor() {
    Color systemColor = UIManager.getColor("Table.foreground");
    // OR-ing in 0x1000000 forces a seventh hex digit so that leading zeros survive, and
    // substring(1) drops it again; the mask discards alpha. For example, 0x00FF00 becomes
    // 0x100FF00, then "100ff00", then "#00ff00".
    int nValue = 0x1000000 | systemColor.getRGB() & 0xFFFFFF;
    return "#" + Integer.toHexString(nValue).substring(1);
  }


  /**
   * Return the look and feel background HEX color.
   * 
   * @return String with the hex color representation of the "Table.background"
   * LAF value.
   */
  private static String getBackgroundHexColor() {
    Color systemColor = UIManager.getColor("Table.background");
    // Same conversion as the foreground: always six lowercase hex digits after "#".
    int nValue = 0x1000000 | systemColor.getRGB() & 0xFFFFFF;
    return "#" + Integer.toHexString(nValue).substring(1);
  }


  /**
   * Iterates through all constraints of a query and adds their HTML
   * to the model, separating lines with breaks and values on the same
   * line with a space.
   * 
   * @param model  the model that will receive the generated HTML
   * @param query  the query objects used to create the HTML.
   */
  private static void getConstraintFullHTML(IHTMLSelectionModel model,
                                            IQuery query) {

    Object priorTag = null;
    boolean first = true;

    // Only consecutive constraints are compared. Equal IDs share a line, separated by one space. A
    // new ID starts a new line, with no break before the first constraint, so an ID that comes
    // back after a different one starts a fresh line.
    for (Iterator it = query.getConstraints().iterator(); it.hasNext(); ) {
      IValue constraint = (IValue)it.next();

      // If the current constraint does not belong on the same line
      // as the previous constraint (determined by the ID), then
      // terminate the line with a break.
      if (!constraint.getID().equals(priorTag)) {
        if (first) {
          first = false;
        } else {
          model.addHTMLText("<br>");
        }
      } else {
        // seperate constraints.
        model.addHTMLText(HTML.spaces(1));
      }

      getValueFullHTML(model, constraint);
      priorTag = constraint.getID();
    }
  }


  /**
   * Process value HTML code
   * <li/> does not put spaces between two values within single constraint. Spaces must be inserted manually.
   * <li/> does not put breaks between constraints.  Breaks must be inserted manually.
   * 
   * @param model recives current selection HTML
   * @param value value which has selected html
   */
  private static void getValueFullHTML(IHTMLSelectionModel model,
                                       IValue value) {
    String result1 = new String(),
          result2 = new String();

    // generate any new line spaces
    String spaces = null;
    String strTag = value.getID();
    // IDs longer than three characters with "00" as their third and fourth characters are not
    // indented; all others get INDENT spaces. For example, "1200" is flush and "1201" is indented.
    if (strTag.length() > 3 && strTag.substring(2, 4).equals("00")) {
      spaces = "";
    } else {
      spaces = HTML.spaces(INDENT);
    }

    String attributes = null;

    // If constraint display text exist, use it.
    if (value.getDisplayText() != null &&
        value.getDisplayText().length() > 0) {
      // Only the display text is passed through HTML.encode; the default display text is added as
      // given.
      result1 += HTML.encode(value.getDisplayText());
    }

    // if default display text exists, add it
    if (value.getDefaultDisplayText() != null &&
        value.getDefaultDisplayText().length() > 0) {

      // seperate previous result text
      if (result1.length() > 0) {
        result1 += HTML.spaces(1);
      }

      // add entry to result2 for special selectable tags exist
      result2 += value.getDefaultDisplayText();
      // The colour marks whether the value has a list of choices. attributes stays null only when
      // result2 is empty, and then no selectable object is added.
      if (value.getValues() != null && value.getValues().size() > 0) {
        attributes = "style=\"color: #800080\"";
      } else {
        attributes = "style=\"color: #0000FF\"";
      }
    }

    // Add the plain text, then the selectable text unless the value is read only.
    if (result1.length() > 0) {
      model.addHTMLText(spaces + result1);
      // The indent is written once per value, so selectable text after plain text continues the
      // same line without a second indent.
      spaces = "";  // reset the indent
    }

    if (result2.length() > 0) {
      // Read-only values show the same text, but as plain text that cannot be selected.
      if (value.isReadOnly()) {
        model.addHTMLText(spaces + result2);
      } else {
        if (spaces.length() > 0) {
          model.addHTMLText(spaces);
        }
        model.addSelectableObject(value, result2, attributes);
      }
    }
  }

}

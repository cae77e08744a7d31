/*
 * Exception whose message and status drive a Swing dialog body: restrictedRecordMessage splits the
 * message into segments, stacks header segments as centered labels and the others as read-only
 * text panes, and returns the vertical Box.
 */
package gov.va.med.hds.dashboard;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class SensitivePatient extends Exception {
  private int status;

  public SensitivePatient(String message, int status) {
    super(message);
    this.status = status;
  }

  public int getStatus() {
    return status;
  }

  public Object restrictedRecordMessage() {
    Box box = Box.createVerticalBox();
    // Limit 3 yields at most three segments and the last keeps any further newlines, so
    // "A\nB\nC\nD" gives A, B and "C\nD".
    String[] msgs = getLocalizedMessage().split("\n",3);
    for(int i=0;i<msgs.length;++i) {
      String segment = msgs[i].trim();
      // header segments are shown as centered labels, the rest as read-only text
      if (
           -1 == segment.indexOf("WARNING") &&
           -1 == segment.indexOf("ERROR")   &&
           -1 == segment.indexOf("RESTRICTED RECORD") ) {
        JTextPane msg = new JTextPane();
        msg.setBackground(box.getBackground());
        // Asterisks and blanks before line breaks are removed; with status 2, every text segment
        // ends with the continue question.
        msg.setText(new StringBuffer().append(segment.replaceAll("\\*","").replaceAll("\\p{Blank}+\n","\n")).append( (2==status)?"\nDo you want to continue processing this patient?":"" ).toString());
        msg.setEditable(false);
        box.add(msg);
      } else {
        JLabel header = new JLabel(segment,SwingConstants.CENTER);
        header.setAlignmentX(0.5f);
        box.add(header);
      }
    }
    return box;
  }


}

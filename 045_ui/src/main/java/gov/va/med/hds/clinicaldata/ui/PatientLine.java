/*
 * Shows one patient as a lowered, beveled bar, with the name on the left and SSN, date of birth
 * and age on the right, colored from the desktop patient-line color. Every constructor calls the
 * no-argument constructor to build the bar, and those that take data then call setPatientLine,
 * which stores the values, formats the SSN and fills the two child labels. getPatientLineHTML
 * renders the same stored values as an HTML table in the bar's current colors. A shared blank
 * instance backs the static empty-line helpers, and updateUI reapplies the colors after a
 * look-and-feel change.
 */
package gov.va.med.hds.clinicaldata.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.clinicaldata.IPatientDemographics;

import java.awt.Color;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;


public class PatientLine extends JLabel {

  /**
   * Shared blank bar, created on first use by emptyPatientLine and reused after that.
   */
  private static PatientLine BLANK_PATIENT_LINE = null;
  private static String BLANK_PATIENT_LINE_HTML = null;

  private static final String DATE_OUTPUT_FORMAT = "dd MMM yy";
  private SimpleDateFormat dateOutputFormat =
    new SimpleDateFormat(DATE_OUTPUT_FORMAT);

  /**
   * When true, the SSN is cut to its last four digits; formatSSN may also set it to true when
   * given only four digits.
   */
  private boolean lastFourSSN = false;

  private String name = "";
  private String ssn = "";
  private String dob = "";
  private String age = "";

  private JLabel nameLabel = new JLabel();
  private JLabel idsLabel = new JLabel();

  public PatientLine() {

    super(" ");

    // The no-argument GridLayout is one row with a column per child, so the name and ID labels
    // split the width equally.
    setLayout(new GridLayout());

    Color bgColor = LookAndFeelUtilities.getDeskTopPatientLineColor();

    setBackground(bgColor);

    setOpaque(true);

    setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                              bgColor.darker(),
                                              bgColor.brighter()));

    add(nameLabel, null);

    add(idsLabel, null);

  }

  /**
   * Swing calls updateUI, and so this method, from the JLabel constructor before this class's
   * field initializers run, so it uses only inherited state.
   */
  private void init() {
    Color bgColor = LookAndFeelUtilities.getDeskTopPatientLineColor();

    setBackground(bgColor);

    setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                              bgColor.darker(),
                                              bgColor.brighter()));


  }

  public PatientLine(String name, String ssn,
                     String dob, String age, boolean lastFourSSN) {
    this();
    this.lastFourSSN = lastFourSSN;
    setPatientLine(name, ssn, dob, age, lastFourSSN);
  }

  /**
   * The demographic age is turned into text before being stored.
   */
  public PatientLine(IPatientDemographics demos, boolean lastFourSSN) {

    this();

    setPatientLine(demos.getPatientName(),
                   demos.getSsn(),
                   demos.getDob(),
                   new Integer(demos.getAge()).toString(), lastFourSSN);
  }

  /**
   * The date is turned into text with the "dd MMM yy" pattern before being stored.
   */
  public PatientLine(String name, String ssn, Date dob, int age,
                     boolean lastFourSSN) {
    this();

    setPatientLine(name, ssn, dateOutputFormat.format(dob),
                   new Integer(age).toString(), lastFourSSN);
  }

  public PatientLine(String name, String ssn, String dob, int age, boolean lastFourSSN) {
    this();

    setPatientLine(name, ssn, dob, new Integer(age).toString(), lastFourSSN);
  }

  public void setPatientLine(IPatientDemographics demos, boolean lastFourSSN) {
    setPatientLine(demos.getPatientName(),
                   demos.getSsn(),
                   demos.getDob(),
                   demos.getAge(), lastFourSSN);
  }

  public void setPatientLine(String name, String ssn,
                             String dob, String age,
                             boolean lastFourSSN) {

    this.name = name;
    this.dob = dob;
    this.age = age;
    // This must be set before formatSSN runs, because formatSSN reads the flag.
    this.lastFourSSN = lastFourSSN;
    this.ssn = formatSSN(ssn);

    Color patLineTxtColor;

    // Text color comes from the table colors: the plain foreground on the desktop look and feel,
    // otherwise the selection foreground.
    if (LookAndFeelUtilities.isLookAndFeelDesktop()) {
        patLineTxtColor = UIManager.getColor("Table.foreground");
    }
    else {
        patLineTxtColor = UIManager.getColor("Table.selectionForeground");
    }

    nameLabel.setText(name);

    nameLabel.setForeground(patLineTxtColor);

    nameLabel.setHorizontalTextPosition(SwingConstants.LEADING);

    // For example, ssn "6789" and age "42" give "6789   " + dob + "  (42) ".
    idsLabel.setText(new StringBuffer().append(this.ssn).append("   ").
                     append(dob).append("  (").append(age).append(") ").toString());

    idsLabel.setForeground(patLineTxtColor);

    idsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
  }

  /**
   * Uses the stored fields, not the label text, so the output still shows values removed from the
   * labels by clear.
   */
  public String getPatientLineHTML() {

    MessageFormat borderColor = new
        MessageFormat("border-color:rgb({0},{1},{2});");

    MessageFormat bgColor = new MessageFormat("background-color:rgb({0},{1},{2});");

    Object[] bgRGB = new Object[] {
        new Integer(getBackground().getRed()),
        new Integer(getBackground().getGreen()),
        new Integer(getBackground().getBlue())
    };

    // The border is a BevelBorder because the constructor and init both set one; its outer shadow
    // is the shadow color given when the border was built.
    Color border = ((BevelBorder)getBorder()).getShadowOuterColor();

    Object[] borderRGB = new Object[] {
        new Integer(border.getRed()),
        new Integer(border.getGreen()),
        new Integer(border.getBlue())
    };

    StringBuffer html = new StringBuffer();

    html.append("<table width='100%' ");
    html.append("style='margin:0 0 0 0; width:100%;");
    html.append(new StringBuffer().append(borderColor.format(borderRGB))
                .append("border-style:outset; border-width:2;").toString());
    html.append(new StringBuffer().append(bgColor.format(bgRGB))
                .append("'>").toString());

    html.append("<tr><td><b>");
    html.append(name);
    html.append("</b></td><td align='right'>");

    html.append(new StringBuffer().append(ssn).append("&nbsp;&nbsp; ")
                .toString());

    html.append(new StringBuffer().append(dob).append("&nbsp;&nbsp; (")
                .toString());

    html.append(new StringBuffer().append(age).append(")&nbsp;&nbsp; ")
                .toString());
    html.append("</td></tr></table>");

    return html.toString();

  }

  /**
   * updateComponentTreeUI runs updateUI, and so init, each time, so the shared bar follows the
   * current look and feel.
   */
  public static PatientLine emptyPatientLine() {
      if (null == BLANK_PATIENT_LINE) {
          BLANK_PATIENT_LINE = new PatientLine();
      }

      SwingUtilities.updateComponentTreeUI(BLANK_PATIENT_LINE);

      return BLANK_PATIENT_LINE;
  }

  public static String emptyPatientLineHTML() {
      if (BLANK_PATIENT_LINE != null) {
          SwingUtilities.updateComponentTreeUI(BLANK_PATIENT_LINE);
      }

      // The blank bar's fields are empty strings, so this gives a colored table with no patient
      // text.
      return emptyPatientLine().getPatientLineHTML();
  }

  /**
   * Only the visible labels are blanked; the stored name, SSN, birth date and age are kept.
   */
  public void clear() {
    nameLabel.setText("");
    idsLabel.setText("");
  }

  // Formats the SSN as ###-##-#### or reduces it to its last four digits.
  private String formatSSN(String social) {

    String formattedSSN = "";

    // A dashed SSN is kept as it is, or cut to its last group: "123-45-6789" becomes "6789" when
    // lastFourSSN is set.
    if (social.matches("[0-9]{3}-[0-9]{2}-[0-9]{4}")) {
        formattedSSN = (lastFourSSN) ? social.split("-")[2] : social;
    }

    else if (social.matches("[0-9]{4}")) {
        // Four digits set the flag for this bar, and the flag stays set for later calls.
        lastFourSSN = true;

        formattedSSN = social;

    }

    else if (social.matches("[0-9]{9}")) {
        // Nine digits get dashes unless lastFourSSN is set: "123456789" gives "123-45-6789", or
        // "6789" from substring(5).
        if (!(lastFourSSN)) {
            formattedSSN =
                new StringBuffer().
                append(social.substring(0, 3)).
                append("-").
                append(social.substring(3, 5)).
                append("-").
                toString();
            }

            formattedSSN =
                new StringBuffer().append(formattedSSN).
                append(social.substring(5)).toString();
    }

    else {
        // Any other form is returned unchanged.
        formattedSSN = social;

    }

    return formattedSSN;
  }

  /**
   * Reapplies the patient-line colors and border after the default UI update.
   */
  public void updateUI() {
        super.updateUI();
        init();
  }

}

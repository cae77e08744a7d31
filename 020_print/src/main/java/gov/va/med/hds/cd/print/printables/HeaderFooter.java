package gov.va.med.hds.cd.print.printables;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.print.ConstructionException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;
import gov.va.med.hds.util.dao.ISiteDAO;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;

/**
 * A Printable that draws a header box and a footer box within the
 * imageable area of a page.
 * <p>
 * The layout looks like:
 * <pre>
 *   ===========================================================
 *      <HEADER_LEFT_LABEL>                   <HEADER_RIGHT_LABEL>
 *   ===========================================================
 *                           ......
 *
 *                          <CONTENT>
 *
 *                           ......
 *   ===========================================================
 *      <DIVISION_NAME>       Printed On: <PRINT_DATE>
 *      <INTEGRATION_NAME>    By: <USER_NAME>            Page <PAGE_NUMBER>
 *   ===========================================================
 * </pre>
 */
public class HeaderFooter extends DefaultPrintable {

    //------------------------------------------------------------------------
    // Constants

    // All vertical spacing values are expressed in points.

    //Vertical insets of the text inside the header/footer boxes
    private static final double VERTICAL_TEXT_INSET_TOP = 3;
    /**
     * Both vertical insets end up below the text baseline in the drawing code; see drawHeader and
     * drawFooter.
     */
    private static final double VERTICAL_TEXT_INSET_BOTTOM = 3;
    //Line spacing between footer lines
    private static final double VERTICAL_TEXT_LINE_SPACING = 3;
    // Horizontal text insets
    private static final double HORIZONTAL_TEXT_INSET_RIGHT = 5;
    private static final double HORIZONTAL_TEXT_INSET_LEFT = 5;

    //---------------------------------------------------------------------
    //   Header Left Label Settings
    //---------------------------------------------------------------------
    private static final String HEADER_LEFT_LABEL_FONT = "Arial Narrow";
    /**
     * Fonts are built from these family names at draw time. If a family is not installed, Java
     * substitutes its default font, which changes the measured bounds and so the box heights.
     */
    private static final int HEADER_LEFT_LABEL_STYLE = Font.BOLD;
    private static final int HEADER_LEFT_LABEL_FONT_SIZE = 14;

    //---------------------------------------------------------------------
    //   Header Right Label Settings
    //---------------------------------------------------------------------
    private static final String HEADER_RIGHT_LABEL_FONT = "Arial Narrow";
    private static final int HEADER_RIGHT_LABEL_STYLE = Font.ITALIC;
    private static final int HEADER_RIGHT_LABEL_FONT_SIZE = 14;

    //---------------------------------------------------------------------
    //   Footer Content Settings
    //---------------------------------------------------------------------
    private static final String FOOTER_CONTENT_FONT = "Arial Narrow";
    private static final int FOOTER_CONTENT_FONT_STYLE = Font.PLAIN;
    private static final int FOOTER_CONTENT_FONT_SIZE = 10;


    //---------------------------------------------------------------------
    //   Footer Label Settings
    //---------------------------------------------------------------------
    private static final String FOOTER_LABEL_FONT = "Arial Narrow";
    private static final int FOOTER_LABEL_FONT_STYLE = Font.BOLD;
    private static final int FOOTER_LABEL_FONT_SIZE = 10;

    //---------------------------------------------------------------------
    //   Misc.
    //---------------------------------------------------------------------
    private static final String PRINTED_DATE_LABEL = "Printed On: ";
    private static final String PRINTED_BY_LABEL = "By: ";

    //Page number label.
    private static final String PAGE_NUMBER_LABEL = "Page ";

    //Page number having the most digits allowed by this system.
    private static final String MAX_PAGE_NUMBER_HOLDER = "999";

    //Page number format allowing up to 999 pages.
    private static final String PAGE_NUMBER_FORMAT = "###";


    //Width in points of a spacer inserted before page numbers.
    private static final double PAGE_NUMBER_SPACER_WIDTH = 20;

    //-----------------------------------------------------------------------
    // Members

    // The contents to draw in the HeaderBox
    private String headerRightLabel;
    private String headerLeftLabel;

    // The height of the header box, footer box,
    // that was last rendered. This value is updated
    // by the print() method.
    private double headerHeight = 0;
    /**
     * Both hold the value from the most recent print call and are 0 before the first one.
     */
    private double footerHeight = 0;


    // The contents to draw in the FooterBox
    private String divisionName = null;
    private String integrationName = null;


    // cached for use
    private IUserInfo userInfo;

    // Do print-time dates
    private String userName;
    private String printDateTime;


    //------------------------------------------------------------------------
    // Methods
    public HeaderFooter(IRuntimeContext runtime,
                String headerLeftLabel,
                String headerRightLabel)
    throws ConstructionException {
        // super fetches the server date and sets the runtime that init needs, so init has to
        // follow it.
        super(runtime);
        this.headerLeftLabel = headerLeftLabel;
        this.headerRightLabel = headerRightLabel;

        init();
    }

    /**
     * Always reports the page as existing, whatever pageIndex is. How many pages get printed is up
     * to whoever drives this printable.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        Graphics2D g2d = (Graphics2D)graphics;

        // Each draw works on its own copy of the graphics, so translations and fonts set there do
        // not carry over to graphics.
        drawHeader(g2d, pageFormat, pageIndex);
        drawFooter(g2d, pageFormat, pageIndex);

        // PAGE_EXISTS
        return 0;
    }

    // Get the height of the footer last rendered.
    public double getJustRenderedFooterHeight() {
        return footerHeight;
    }

    // Get the height of the header last rendered
    public double getJustRenderedHeaderHeight() {
        return headerHeight;
    }



    // Initialize this object
    private void init() throws ConstructionException {
        // Any failure in the lookups or in building the names becomes a ConstructionException.
        try {
            //---------------------------------------------------------------------
            //   Connect to User Info Service
            //---------------------------------------------------------------------
            userInfo = ((ISecurity) this.getRuntime()
	    		               .getPluginInstance("gov.va.med.hds.cd.security")).getUserInfo();

            //---------------------------------------------------------------------
            //   Connect to Division Name Service
            //---------------------------------------------------------------------
            ISiteDAO siteDao = (ISiteDAO) 
                ((IDaoRegistry) this.getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry"))
                .getDAO(ISiteDAO.class.getName());
            // Both names are read once here and reused on every page.
            divisionName = siteDao.getDivisionName();
            integrationName = siteDao.getIntegrationName();

            //---------------------------------------------------------------------
            //   Build username and printed-on time/date
            //---------------------------------------------------------------------
            userName = buildUserName();
            printDateTime = buildPrintDateTime();
        } catch (Exception e) {
            throw new ConstructionException(e);
        }

    }

    // Build the print-time timestamp, without seconds.
    private String buildPrintDateTime() {
    	// Two-digit year, 12-hour clock with an AM/PM marker, no seconds. The default locale and
    	// time zone apply.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy, hh:mma");

        return dateFormat.format(getPrintDate());
    }

    /**
     * Renders the header box to the graphics object provided.
     *
     * A box as wide as the imageable area is drawn at its top. Inside
     * the box, the <code>headerLeftLabel</code> is written on the left
     * and the <code>headerRightLabel</code> on the right, each inset a
     * little from the box edges.
     *
     * @param g2d
     * @param pageFormat
     * @param pageIndex
     */

    private void drawHeader(Graphics2D g2d, PageFormat pageFormat, int pageIndex) {


        // Reset first, so a failure before the height is worked out leaves 0 rather than the
        // previous page's value.
        headerHeight = 0;

        //-----------------------------------------------------------------------
        //   Create a new graphics object to draw into (so we can trasalte
        //   the coordinate system to the imageable area.
        //-----------------------------------------------------------------------
        Graphics2D graphics = (Graphics2D)g2d.create();
        // After this, (0, 0) is the top-left corner of the imageable area.
        graphics.translate(pageFormat.getImageableX(),
                        pageFormat.getImageableY());

 //----------------------------------------------------------------
        // Setup the header box
        //----------------------------------------------------------------

        Font headerLeftFont = new Font(HEADER_LEFT_LABEL_FONT,
                                       HEADER_LEFT_LABEL_STYLE,
                                       HEADER_LEFT_LABEL_FONT_SIZE);

        // Compute the bounds of the text for the headerLeftLabel
        Rectangle2D headerLeftLabelBounds = headerLeftFont.getStringBounds(headerLeftLabel,
                                                       graphics.getFontRenderContext());

        Font headerRightFont = new Font(HEADER_RIGHT_LABEL_FONT,
                                       HEADER_RIGHT_LABEL_STYLE,
                                       HEADER_RIGHT_LABEL_FONT_SIZE);

        // Compute the bounds of the text for the headerRightLabel
        Rectangle2D headerRightLabelBounds = headerRightFont.getStringBounds(headerRightLabel,
                                                       graphics.getFontRenderContext());

       // Width of the header is simply the imageable area
        double width = pageFormat.getImageableWidth();

        // Height is the greater of the bounds for the two labels
        // plus the inset spacing gusted above and below them
        headerHeight = Math.max(headerLeftLabelBounds.getHeight(),
                                headerRightLabelBounds.getHeight())
            + VERTICAL_TEXT_INSET_TOP + VERTICAL_TEXT_INSET_BOTTOM;

        //-----------------------------------------------------------------------
        //  Draw the header box
        //-----------------------------------------------------------------------
        drawBox(0, 0, width, headerHeight, graphics);

        // --------------------------------------------------------------
        //  Fill the header box with the header label
        // --------------------------------------------------------------
        //
        // The baseline sits at the height of the taller label.
        graphics.setFont(headerLeftFont);

        // Box height is the taller label's bounds plus 3 + 3, so label bounds of 17 points give a
        // 23-point box. The baseline sits at 17, so both insets (6 points) lie below it and
        // nothing is added above the text.
        double textY = Math.max(headerLeftLabelBounds.getHeight(),
                                headerRightLabelBounds.getHeight());

        // The left label starts 5 points in from the box's left edge.
        graphics.drawString(headerLeftLabel,
                          (float)HORIZONTAL_TEXT_INSET_LEFT,(float)textY);

        // ---------------------------------------------------------------
        //  Draw the header right label
        // ---------------------------------------------------------------
        graphics.setFont(headerRightFont);
        // Right-justified 5 points in: a 468-point width and a 100-point label put it at 363.
        double rightX = width - HORIZONTAL_TEXT_INSET_RIGHT - headerRightLabelBounds.getWidth();
        graphics.drawString(headerRightLabel,
                          (float)rightX,
                          (float)textY);
        graphics.dispose();
    }


    // ---------------------------------------------------------------
    //  Draw a box at the specified location of the specified width/height
    // ---------------------------------------------------------------
    private void drawBox(double originX, double originY, double width,
                         double height, Graphics2D graphics) {
        graphics.setColor(Color.BLACK);
        // Coordinates are truncated to int. drawRect outlines a rectangle one unit wider and
        // taller than given, so the right edge lies one unit past the imageable width.
        graphics.drawRect((int)originX, (int)originY, (int)width, (int)height);
    }


    /**
     * Renders the footer box at the bottom of the imageable area.
     *
     * The left side holds the division name and integration name on two
     * lines. The right side holds the print date, the user who printed,
     * and the page number.
     *
     * @param g2d
     * @param pageFormat
     * @param pageIndex
     * @throws PrinterException
     */

    private void drawFooter(Graphics2D g2d, PageFormat pageFormat, int pageIndex)
    throws PrinterException {

        // Reset first, so a failure before the height is worked out leaves 0.
        footerHeight = 0;


        //-----------------------------------------------------------------------
        //   Create a new graphics object to draw into (so we can trasalte
        //   the coordinate system to the imageable area.
        //-----------------------------------------------------------------------
        Graphics2D graphics = (Graphics2D)g2d.create();
        // After this, (0, 0) is the top-left corner of the imageable area, and the box is placed
        // from its own height.
        graphics.translate(pageFormat.getImageableX(),
                        pageFormat.getImageableY());

       //---------------------------------------------------------------------
        //   Create the fonts that will be used to render the footer
        //---------------------------------------------------------------------
        Font contentFont = new Font(FOOTER_CONTENT_FONT,
                                    FOOTER_CONTENT_FONT_STYLE,
                                    FOOTER_CONTENT_FONT_SIZE);

        Font labelFont   = new Font(FOOTER_LABEL_FONT,
                                    FOOTER_LABEL_FONT_STYLE,
                                    FOOTER_LABEL_FONT_SIZE);


        //---------------------------------------------------------------------
        //   Find the bounds for all the text used and pre-compute the
        //   actual strings that will get printed
        //---------------------------------------------------------------------
        String whatPage = Integer.toString(pageIndex + 1);

        // Rebuilt on every page from the same stored print date and user info, so every page shows
        // the same text.
        String printedDate = buildPrintDateTime();
        String name = buildUserName();

        Rectangle2D divisionNameBounds = contentFont.getStringBounds(divisionName,
                                                      graphics.getFontRenderContext());
        Rectangle2D integrationNameBounds = contentFont.getStringBounds(integrationName,
                                                     graphics.getFontRenderContext());
        Rectangle2D printedDateLabelBounds = labelFont.getStringBounds(PRINTED_DATE_LABEL,
                                                graphics.getFontRenderContext());
        Rectangle2D printedByLabelBounds = labelFont.getStringBounds(PRINTED_BY_LABEL,
                                                graphics.getFontRenderContext());
        Rectangle2D printedDateBounds = contentFont.getStringBounds(printedDate,
                                                graphics.getFontRenderContext());
        Rectangle2D nameBounds = contentFont.getStringBounds(name,
                                                graphics.getFontRenderContext());
        // "999" reserves room for the widest page number in the same font, so the "Page " label
        // does not shift as digits are added. Numbers up to three digits fit the slot.
        Rectangle2D maxPageNumberBounds = labelFont.getStringBounds(MAX_PAGE_NUMBER_HOLDER,
                                                graphics.getFontRenderContext());
        Rectangle2D pageLabelBounds = labelFont.getStringBounds(PAGE_NUMBER_LABEL,
                                                graphics.getFontRenderContext());
        Rectangle2D pageNumberBounds = labelFont.getStringBounds(whatPage,
                                                graphics.getFontRenderContext());

        //---------------------------------------------------------------------
        //   Determine the initial origin (pen location)
        //---------------------------------------------------------------------
        double footerWidth = pageFormat.getImageableWidth();
        double originX = 0;
        double originY = 0;

        //---------------------------------------------------------------------
        //   Determine what the footer height should be
        //---------------------------------------------------------------------

        // The height of the printed text for the footer
        double textHeight  = Math.max(printedDateLabelBounds.getHeight(),
                                 printedDateBounds.getHeight());

        // The footer textHeight is two times the height of the content text, plus any
        // any internal spacing and the insets on top and bottom of the that
        // spacing.
        footerHeight = VERTICAL_TEXT_INSET_TOP + VERTICAL_TEXT_INSET_BOTTOM + (2 * textHeight) + VERTICAL_TEXT_LINE_SPACING;



        //---------------------------------------------------------------------
        //   Where should the origin (drawing pen) go?
        //---------------------------------------------------------------------
        originX = 0;
        // The footer sits flush with the bottom of the imageable area. A textHeight of 12 gives 3
        // + 3 + 24 + 3 = 33, so on a 648-point area the box top is at 615.
        originY = pageFormat.getImageableHeight() - footerHeight;

        //---------------------------------------------------------------------
        //   Draw the actual footer box
        //---------------------------------------------------------------------
        drawBox(originX, originY, footerWidth, footerHeight, graphics);

        //---------------------------------------------------------------------
        //   Now that we know how big the box is, place the pen in the
        //   first line of text.
        //---------------------------------------------------------------------
        originY += textHeight;
        // As in the header, the first baseline is one textHeight below the box top with no top
        // inset: 615 + 12 = 627.
        originX =  HORIZONTAL_TEXT_INSET_LEFT;
        double textLine1Y = originY;

        //---------------------------------------------------------------------
        //   Draw the division name and integration name
        //---------------------------------------------------------------------
        graphics.setFont(contentFont);
        graphics.drawString(this.divisionName,
                          (float)originX,
                          (float)originY);

        // Move down to the second line
        originY = originY + textHeight + VERTICAL_TEXT_LINE_SPACING;
        // The second baseline is 12 + 3 lower, at 642, leaving 6 points to the box bottom at 648.
        double textLine2Y = originY;

        graphics.drawString(this.integrationName,
                          (float)originX,
                          (float)originY);


        //---------------------------------------------------------------------
        //   Where's the start of the printedLabel?
        //---------------------------------------------------------------------

        // Right justify ourselve
        double pageNumberX = footerWidth - HORIZONTAL_TEXT_INSET_RIGHT -
                maxPageNumberBounds.getWidth();
        // Columns are laid out right to left: number slot, "Page ", a 20-point spacer, the date,
        // then its label. With footerWidth 468, slot 15, "Page " 22, date 70 and label 45, this
        // gives pageNumberX = 448, pageLabelX = 426, printedDateX = 336 and printedLabelX = 291.
        double pageLabelX = pageNumberX - pageLabelBounds.getWidth();
        double printedDateX = pageLabelX - PAGE_NUMBER_SPACER_WIDTH -
                printedDateBounds.getWidth();
        double printedLabelX = printedDateX - printedDateLabelBounds.getWidth();

        //---------------------------------------------------------------------
        //   Draw the labels
        //---------------------------------------------------------------------
        originX = printedLabelX;
        // Draw the printed labels
        graphics.setFont(labelFont);
        // Labels and values use the same two baselines as the left side, so all footer text lines
        // up across the box.
        graphics.drawString(PRINTED_DATE_LABEL,(float)originX, (float)textLine1Y);

        // Move down line
        graphics.drawString(PRINTED_BY_LABEL,(float)originX, (float)textLine2Y);

        //---------------------------------------------------------------------
        //   Draw the Content
        //---------------------------------------------------------------------

        originX = printedDateX;

        // Draw the printed date and printed by information
        graphics.setFont(contentFont);
        graphics.drawString(printedDate,(float)originX, (float)textLine1Y);

        // Move down line
        graphics.drawString(name,(float)originX, (float)textLine2Y);

        //---------------------------------------------------------------
        // Print the page stats
        //---------------------------------------------------------------
        originX = pageLabelX;

        // Draw the label
        graphics.setFont(labelFont);
        // "Page " appears only on the second line, so the right end of the first line stays empty.
        graphics.drawString(PAGE_NUMBER_LABEL,(float)originX, (float)textLine2Y);

        // Now the printed number, right-aligned
        originX = footerWidth - HORIZONTAL_TEXT_INSET_RIGHT - pageNumberBounds.getWidth();
        // Aligned to the right edge of the slot, so a one-digit number leaves a gap after "Page ".
        graphics.drawString(whatPage,(float)originX, (float)textLine2Y);
        graphics.dispose();

    }


    // Builds the full name of the user: the prefix (if any), the first
    // name and the last name, separated by spaces.
    private String buildUserName() {
        // A missing or empty prefix is dropped together with its space, giving "<first> <last>";
        // otherwise the result is "<prefix> <first> <last>".
        return new StringBuffer()
            .append(
                    (userInfo.getPrefix() == null || userInfo.getPrefix().equals("") ?
                            "" : userInfo.getPrefix() + " "))
            .append(userInfo.getFirstName() + " " +
                    userInfo.getLastName())
            .toString();
    }
}

/*
 * Checks that DateRangePanel turns its values into display text and values. With no values set,
 * init leaves empty display text and a single range whose text is empty. With the relative range
 * "T-10:T+10" anchored on the server's current date, the text reads "from" ten days before
 * "through" ten days after, in dd MMM yyyy format, and the range text comes back unchanged.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.IDateRange;
import gov.va.med.hds.querytool.ui.types.DateRangePanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.EditorPanel;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.dao.UtilDaoException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * DateRangePanelTest integration test
 */
public class DateRangePanelTest
  extends MAbstractTestCase
{
  public DateRangePanelTest(String arg0)
  {
    super(arg0);
  }

  public static void main(String[] args)
  {
    junit.textui.TestRunner.run(DateRangePanelTest.class);
  }

  protected void setUp() throws Exception
  {
    super.setUp();
  }

  public void testEmptyValue() throws EditorException
  {
    EditorPanel editorPanel = new DateRangePanel(new Date());
    // The runtime must be set before init, which both tests call before reading the display text
    // or values.
    editorPanel.setRuntime(runtime);

    // verify initial state
    editorPanel.init();
    assertEquals("DateRangePanel.getDisplayText failed:",
                 "", editorPanel.getDisplayText());

    assertEquals("DateRangePanel.getValues failed:",
                 1, editorPanel.getValues().size());
    String val = ((IDateRange) editorPanel.getValues().get(0)).toString();
    assertEquals("DateRangePanel.getValues failed:", "", val);
  }

  public void testValidValue()
    throws EditorException,
           Exception,
           UtilDaoException
  {
    List values = new ArrayList();
    Date now = null;
    IServerDateDAO server
      = (IServerDateDAO) daoRegistry.getDAO(IServerDateDAO.class.getName());
    // The server's date is used as the anchor for both the range and the expected strings, so the
    // expected dates match what the panel computes from the same date.
    now = server.getDate();
    values.add(new DateRange(now, "T-10:T+10"));

    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(now);
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

    EditorPanel editorPanel = new DateRangePanel(now);
    // Values and runtime are both set before init, so the panel is initialised with the range in
    // place.
    editorPanel.setValues(values);
    editorPanel.setRuntime(runtime);

    // verify initial state
    editorPanel.init();

    cal.setTime(now);
    // Moving back 10 days and then forward 20 leaves the calendar 10 days after now. For example,
    // day 15 gives day 5 and then day 25.
    cal.add(Calendar.DATE, -10);
    String pastString = dateFormat.format(cal.getTime());
    cal.add(Calendar.DATE, +20);
    String futureString = dateFormat.format(cal.getTime());

    assertEquals("DateRangePanel.getDisplayText failed:",
                 new StringBuffer()
                 .append("from ").append(pastString)
                 .append(" through ").append(futureString).toString(),
                 editorPanel.getDisplayText()
                 );

    assertEquals("DateRangePanel.getValues failed:",
      1, editorPanel.getValues().size());
    String val = ((IDateRange) editorPanel.getValues().get(0)).toString();
    // getValues returns the original relative expression, not the resolved dates that appear in
    // the display text.
    assertEquals("DateRangePanel.getValues failed:",
                 "T-10:T+10", val);
  }


}

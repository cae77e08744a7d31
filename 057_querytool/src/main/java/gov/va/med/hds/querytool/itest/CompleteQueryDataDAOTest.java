/*
 * Runs the complete-query-data DAO against a server. Query "88" is loaded asynchronously and its
 * first ten report rows are read. Detail text and patient demographics are then requested for a
 * known order row, an empty-id row, a row built with no arguments, and a null row. Results come
 * back through receiver callbacks that store the value in a field and notify on the test instance,
 * while the test thread waits on that same monitor with a timeout. The empty and null rows are
 * expected to produce "No detail available." and no demographics.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.clinicaldata.IPatientDemographics;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IReportRow;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.m.ReportRow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * CompleteQueryDataDAOTest integration test. Note necessary server access via
 * DAO.
 * 
 */
public class CompleteQueryDataDAOTest extends MAbstractTestCase
{
  private IQuery query;

  private IQueryDAO queryDAO;
  private ICompleteQueryDataDAO dataDAO;
  /**
   * Written by detail callbacks and cleared to null before each request, so a value from an
   * earlier test cannot satisfy an assertion.
   */
  String text1;
  /**
   * Written by patient callbacks and reset before each request. It stays null if no callback
   * arrives within the wait.
   */
  IPatientDemographics demos;

  public CompleteQueryDataDAOTest(String name)
  {
    super(name);
  }

  public static void main(String[] args)
  {
    junit.textui.TestRunner.run(CompleteQueryDataDAOTest.class);
  }

  protected void setUp() throws Exception
  {
    super.setUp();
    queryDAO = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());
    dataDAO = (ICompleteQueryDataDAO) daoRegistry
        .getDAO(ICompleteQueryDataDAO.class.getName());
  }

  public void testGetReportRow() throws QueryDAOException, InterruptedException
  {
    // The listener must be attached before init, which starts loading, so that the property change
    // fired by loading can wake the wait below.
    query = queryDAO.getAsync(new QueryID("88"), "blaaaah");

    query.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        synchronized (CompleteQueryDataDAOTest.this)
        {
          CompleteQueryDataDAOTest.this.notify();
        }
      }
    });
    query.init();

    synchronized (this)
    {
      // The wait ends on the first property change or after 500 × 10 = 5000 ms, whichever comes
      // first.
      this.wait(500 * 10);
    }

    // Indices 0 and 9 are expected to yield ten rows, so both bounds count as included.
    IReportRow[] rows = dataDAO.getReportRow(0, 9);
    assertEquals("MRunDAOTest.getReportRow failed:", 10, rows.length);
  }

  public void testDetailResultsRequest()
      throws InterruptedException, QueryDAOException
  {
    IReportRow row = new ReportRow("ORD:7091655;1");

    text1 = null;

    dataDAO.detailResultsRequest(row, new IDetailReceivable()
    {

      public void setDetail(String text)
      {
        CompleteQueryDataDAOTest.this.text1 = text;
        CompleteQueryDataDAOTest.this.callNotify();
      }

    });

    synchronized (this)
    {
      // The timeout is 500 × 2 = 1000 ms. If setDetail never fires, text1 stays null and the
      // assertion fails.
      this.wait(500 * 2);
    }

    // Three lines are expected, each ending with a newline, including the last one.
    assertEquals("MRunDAO.detailResultsRequest failed:",
        "line 1\nline 2\nline 3\n", text1);
  }

  public void testDetailResultsRequest_empty()
      throws InterruptedException, QueryDAOException
  {
    IReportRow row = new ReportRow("");
    text1 = null;

    dataDAO.detailResultsRequest(row, new IDetailReceivable()
    {

      public void setDetail(String text)
      {
        CompleteQueryDataDAOTest.this.text1 = text;
        CompleteQueryDataDAOTest.this.callNotify();
      }

    });

    synchronized (this)
    {
      this.wait(500 * 2);
    }

    assertEquals("MRunDAO.detailResultsRequest failed:",
        "No detail available.", text1);
  }

  public void testDetailResultsRequest_null()
      throws InterruptedException, QueryDAOException
  {
    // A row built with no arguments is expected to behave like one with an empty id.
    IReportRow row = new ReportRow();
    text1 = null;

    dataDAO.detailResultsRequest(row, new IDetailReceivable()
    {

      public void setDetail(String text)
      {
        CompleteQueryDataDAOTest.this.text1 = text;
        CompleteQueryDataDAOTest.this.callNotify();
      }

    });

    synchronized (this)
    {
      this.wait(500 * 2);
    }

    assertEquals("MRunDAO.detailResultsRequest failed:",
        "No detail available.", text1);
  }

  public void testDetailResultsRequest_null2()
      throws InterruptedException, QueryDAOException
  {
    // Even a null row must still produce a callback carrying the fallback text.
    IReportRow row = null;
    text1 = null;

    dataDAO.detailResultsRequest(row, new IDetailReceivable()
    {

      public void setDetail(String text)
      {
        CompleteQueryDataDAOTest.this.text1 = text;
        CompleteQueryDataDAOTest.this.callNotify();
      }

    });

    synchronized (this)
    {
      this.wait(500 * 2);
    }

    assertEquals("MRunDAO.detailResultsRequest failed:",
        "No detail available.", text1);
  }

  /**
   * Called from the anonymous receivers, where a plain this would name the receiver rather than
   * the test. notify needs this monitor held, or it throws IllegalMonitorStateException.
   */
  private void callNotify()
  {
    synchronized (this)
    {
      this.notify();
    }
  }

  public void testPatientInfoRequest()
      throws QueryDAOException, InterruptedException
  {
    IReportRow row = new ReportRow("ORD:7091661;1");
    demos = null;

    dataDAO.patientInfoRequest(row, new IPatDetailReceivable()
    {

      public void setPatient(IPatientDemographics patient)
      {
        CompleteQueryDataDAOTest.this.demos = patient;
        synchronized (CompleteQueryDataDAOTest.this)
        {
          CompleteQueryDataDAOTest.this.notify();
        }
      }
    });

    synchronized (this)
    {
      this.wait(500 * 2);
    }

    // Checked first so that a timeout gives this message instead of a NullPointerException on the
    // getters below.
    assertNotNull("MRunDAO.patientInfoRequest should not time out.", demos);
    assertEquals("MRunDAO.patientInfoRequest failed:", "75", demos
        .getPatientId());
    assertEquals("MRunDAO.patientInfoRequest failed:", "AAA,PATIENT", demos
        .getPatientName());
    assertEquals("MRunDAO.patientInfoRequest failed:", "52", demos.getAge());
    assertEquals("MRunDAO.patientInfoRequest failed:", "13 Jul 1950", demos
        .getDob());
    assertEquals("MRunDAO.patientInfoRequest failed:", "701-31-9898", demos
        .getSsn());
  }

  public void testPatientInfoRequest_empty()
      throws QueryDAOException, InterruptedException
  {
    IReportRow row = new ReportRow("");
    demos = null;

    dataDAO.patientInfoRequest(row, new IPatDetailReceivable()
    {

      public void setPatient(IPatientDemographics patient)
      {
        CompleteQueryDataDAOTest.this.demos = patient;
        synchronized (CompleteQueryDataDAOTest.this)
        {
          CompleteQueryDataDAOTest.this.notify();
        }
      }
    });

    synchronized (this)
    {
      this.wait(500 * 2);
    }

    // demos stays null whether the callback delivers null or does not fire within the second.
    assertNull("MRunDAO.patientInfoRequest should not time out.", demos);
  }

  public void testPatientInfoRequest_null()
      throws QueryDAOException, InterruptedException
  {
    IReportRow row = new ReportRow();
    demos = null;

    dataDAO.patientInfoRequest(row, new IPatDetailReceivable()
    {

      public void setPatient(IPatientDemographics patient)
      {
        CompleteQueryDataDAOTest.this.demos = patient;
        synchronized (CompleteQueryDataDAOTest.this)
        {
          CompleteQueryDataDAOTest.this.notify();
        }
      }
    });

    synchronized (this)
    {
      this.wait(500 * 2);
    }

    assertNull("MRunDAO.patientInfoRequest should not time out.", demos);
  }

  public void testPatientInfoRequest_null2()
      throws QueryDAOException, InterruptedException
  {
    IReportRow row = null;
    demos = null;

    dataDAO.patientInfoRequest(row, new IPatDetailReceivable()
    {

      public void setPatient(IPatientDemographics patient)
      {
        CompleteQueryDataDAOTest.this.demos = patient;
        synchronized (CompleteQueryDataDAOTest.this)
        {
          CompleteQueryDataDAOTest.this.notify();
        }
      }
    });

    synchronized (this)
    {
      this.wait(500 * 2);
    }

    assertNull("MRunDAO.patientInfoRequest should not time out.", demos);
  }

}

package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.AbstractQueryList;
import gov.va.med.hds.querytool.IQueryList;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryListException;
import gov.va.med.hds.querytool.SoftListException;
import gov.va.med.hds.querytool.dao.IPredefinedQueryListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import junit.textui.TestRunner;

/**
 * Test specific to predefined query list DAO. It is assumed that the
 *  predefined query list contains the 5 predefined queries checked below.
 */
public class PredefinedQueryListDAOTest extends MAbstractTestCase {

  private IPredefinedQueryListDAO listDAO;

  /**
   * Constructor.
   * @param arg0 test name.
   */
  public PredefinedQueryListDAOTest(String arg0) {
    super(arg0);
  }

  /**
   * JUnit main method.
   * 
   * @param args command line arguments.
   */
  public static void main(String[] args) {
    TestRunner.run(PredefinedQueryListDAOTest.class);
  }

  /**
   * {@inheritDoc}
   */
  protected void setUp() throws Exception {
    super.setUp();

    // The registry is keyed by the fully qualified name of the DAO interface, not by the
    // implementing class.
    listDAO =
      (IPredefinedQueryListDAO) daoRegistry.getDAO(IPredefinedQueryListDAO.class.getName());
  }

  /**
   * Given: an empty predefined query list; a predefined query list DAO.
   * When: DAO refresh the list.
   * Then: the list has 5 items as expected.
   */
  public void testRefresh_empty() throws QueryDAOException, InterruptedException {
    IQueryList preList = new AbstractQueryList();

    // The test allows refresh 500 ms before it checks the list, so the items may arrive after
    // refresh returns.
    listDAO.refresh(preList);
    // wait needs the caller to hold the object's monitor, hence the synchronized block. Here wait
    // serves only as a timed pause.
    synchronized (Thread.currentThread()) {
      Thread.currentThread().wait(500);
    }
    // The five names are checked in this order, so the list must keep the predefined queries
    // sorted as shown.
    assertEquals("PredefinedQueryListDAO.refresh failed:", 5, preList.getSize());

    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Abnormal Results", preList.getItemAt(0).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Consult Follow-up", preList.getItemAt(1).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Incomplete Orders", preList.getItemAt(2).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Recent Activity", preList.getItemAt(3).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Scheduled/Due Activity", preList.getItemAt(4).getDisplayName());
  }

  /**
   *  NOTE: assumes no other queries besides the 5 predefined queries.
   *  Given: a predefined query list with two predefined queries removed.
   *  When: DAO refresh the list.
   *  Then: the list has reverted to a predefined query list of 5 entries.
   */
  public void testRefresh_add() throws QueryDAOException, InterruptedException, QueryListException {
    IQueryList preList = new AbstractQueryList();

    listDAO.refresh(preList);
    synchronized (Thread.currentThread()) {
      Thread.currentThread().wait(500);
    }

    // Removing index 2 twice takes out two neighbours because the list shifts down after the first
    // removal. If the order is as asserted, "Incomplete Orders" and then "Recent Activity" are
    // removed, leaving 3 items.
    preList.removeElementAt(2);
    preList.removeElementAt(2);

    // The second refresh must put both removed queries back at their original positions, not
    // append them.
    listDAO.refresh(preList);
    synchronized (Thread.currentThread()) {
      Thread.currentThread().wait(500);
    }
    assertEquals("PredefinedQueryListDAO.refresh failed:", 5, preList.getSize());

    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Abnormal Results", preList.getItemAt(0).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Consult Follow-up", preList.getItemAt(1).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Incomplete Orders", preList.getItemAt(2).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:", "Recent Activity"
        , preList.getItemAt(3).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:", "Scheduled/Due Activity"
        , preList.getItemAt(4).getDisplayName());
  }

  /**
   * Given: a predefined query list with two fake entries added.
   * When: DAO refresh the list.
   * Then: the list has reverted to a predefined query list of 5 entries.
   */
  public void testRefresh_delete() 
  throws QueryDAOException, InterruptedException, SoftListException, QueryListException {
    IQueryList preList = new AbstractQueryList();

    listDAO.refresh(preList);
    synchronized (Thread.currentThread()) {
      Thread.currentThread().wait(500);
    }

    // After these two additions the list holds 7 items. The next refresh must drop both and return
    // to exactly 5.
    preList.addElement(new QueryID("fred"), "fred query");
    preList.addElement(new QueryID("jane"), "jane query");

    listDAO.refresh(preList);
    synchronized (Thread.currentThread()) {
      Thread.currentThread().wait(500);
    }
    assertEquals("PredefinedQueryListDAO.refresh failed:", 5, preList.getSize());

    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Abnormal Results", preList.getItemAt(0).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Consult Follow-up", preList.getItemAt(1).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:"
        , "Incomplete Orders", preList.getItemAt(2).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:", "Recent Activity"
        , preList.getItemAt(3).getDisplayName());
    assertEquals("PredefinedQueryListDAO.refresh failed:", "Scheduled/Due Activity"
        , preList.getItemAt(4).getDisplayName());
  }
}

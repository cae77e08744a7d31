/*
 * Checks the getters and setters of the QueryExecuteMain query-tool state against a runtime and
 * DAO registry from the shared test base. The test class implements the run-query, results-table
 * and available-columns interfaces with do-nothing methods, so it can hand itself to the state as
 * each of those models. Each test sets one value and reads it back, or reads a getter on a fresh
 * state. Some setter tests expect null back rather than the value set, so they fix that behaviour
 * of the state.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ExecutionException;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunListener;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ISensitiveDataModel;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.state.QueryExecuteMain;
import gov.va.med.hds.querytool.ui.IResultsTable;

import java.util.Date;

import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelListener;

import junit.textui.TestRunner;

public class QueryExecuteMainTest extends MAbstractTestCase 
    implements IRunQuery, IResultsTable, IAvailableColumnsList {

  private IQueryToolState state;
  private IDaoRegistry daoReg;
  
  public QueryExecuteMainTest(String name) {
    super(name);
  }
    
  public static void main(String[] args) {
    TestRunner.run(QueryExecuteMainTest.class);
  }

  /**
   * A new state is built for each test, and setRuntime is called before any other state method.
   */
  protected void setUp() throws Exception {
    super.setUp();
    state = new QueryExecuteMain();
    state.setRuntime(runtime);
    daoReg = 
        (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
  }

  /*
   * Test method for 'gov.va.med.hds.querytool.state.QueryExecuteMain.getRunModel()'.
   */
  public void testSetRunModel() {
    // The state must return the same object it was given.
    state.setRunModel(this);
    assertEquals("QueryExecuteMain.getRunModel failed:", this, state.getRunModel() );
  }

  /*
   * Test method for 'gov.va.med.hds.querytool.state.QueryExecuteMain.getException()'.
   */
  public void testSetException() {
    // Any Throwable is accepted; a QueryDAOException serves as the sample value.
    Throwable t = new QueryDAOException("test exception");
    state.setException(t);
    assertEquals("QueryExecuteMain.getException failed:", t, state.getException());
  }

  /*
   * Test method for 'gov.va.med.hds.querytool.state.QueryExecuteMain.getMessage()'.
   */
  public void testSetMessage() {
    String testMessage = "high their";
    state.setMessage(testMessage);
    assertEquals("QueryExecuteMain.getMessage failed:", testMessage, state.getMessage());
  }

  /*
   * Test method for 'gov.va.med.hds.querytool.state.QueryExecuteMain
   *  .getQueryDAO()'.
   */
  public void testSetQueryDAO() throws Exception {
    // The real query DAO comes from the registry, yet the assertion below expects getQueryDAO to
    // return null after it is set.
    IQueryDAO queryDAO = (IQueryDAO) daoReg.getDAO(
        IQueryDAO.class.getName());
    
    state.setQueryDAO(queryDAO);

    assertNull("QueryExecuteMain failed: null expected." , state.getQueryDAO());
  }

  /*
   * Test method for 'gov.va.med.hds.querytool.state.QueryExecuteMain
   *   .getResults()'.
   */
  public void testSetResultsTable() {
    // Passing this test as the results table still leaves getResults null.
    state.setResultsTable(this);
    assertNull("QueryExecuteMain.getResults failed: null expected."
        , state.getResults());
  }

  /*
   * Test method for 'gov.va.med.hds.querytool.state.QueryExecuteMain
   *  .getSensitiveMessage()'.
   */
  public void testGetSensitiveMessage() {
    // No setter is called first, so this checks the fresh state's default.
    assertNull("QueryExecuteMain failed: null expected."
        , state.getSensitiveMessage());
  }

  /*
   * Test method for 'gov.va.med.hds.querytool.state.QueryExecuteMain
   *  .getSensitivePatientList()'.
   */
  public void testSetSensitivePatientList() {
    // Like the sensitive message, the patient list is only checked for null on a fresh state.
    assertNull("QueryExecuteMain failed: null expected."
        , state.getSensitivePatientList());
  }

  /*
   * Test method for 'gov.va.med.hds.querytool.state.QueryExecuteMain.
   *   setAvailableColumnList()'.
   */
  public void testSetAvailableColumnList() {
    // Setting this test as the column list still leaves getAvailableColumnList returning null.
    state.setAvailableColumnList(this);
    assertNull("QueryExecuteMain failed: null expected.", state.getAvailableColumnList());
  }

  /**
   * Methods from here to getStartDate satisfy the run-query model with empty bodies, false, 0 or
   * null.
   */
  public void setQuery(IQuery query) {

  }

  public void setRuntime(IRuntimeContext runtime) {

  }

  public int getRowCount() {
    return 0;
  }

  public int getScreenedCount() {
    return 0;
  }

  public int getPatientCount() {
    return 0;
  }

  public boolean isRunning() {
    return false;
  }

  public void runQuery() {

  }

  public void stopQuery() {

  }

  public void addRunListener(IRunListener runListener) {

  }

  public void removeRunListener(IRunListener runListener) {

  }

  /**
   * This getException belongs to the run-query model and always returns null; it is separate from
   * the state's own getException used above.
   */
  public ExecutionException getException() {
    return null;
  }

  public void setMaxRows(int numOfRows) {

  }

  public void resumeFromPause() {

  }

  public ISensitiveDataModel getSensitiveDataModel() {
    return null;
  }

  public ICompleteQueryDataDAO getCompleteQueryDataDAO() {
    return null;
  }

  public Date getStartDate() {
    return null;
  }

  /**
   * Methods from here to clearModels satisfy the results-table model; sorting and detail requests
   * do nothing and report 0.
   */
  public void clear() {

  }

  public void setSortColumn(int seq, int direction) throws QueryDAOException {

  }

  public int getSortColumnPosition() {
    return 0;
  }

  public int getSortDirection() {
    return 0;
  }

  public void reset() throws QueryDAOException {

  }

  public void setSortColumn(IDisplayField field, boolean b)
      throws QueryDAOException {

  }

  public void setDAOModel(ICompleteQueryDataDAO completeQueryDataDAO) {

  }

  public void getDetailRequest(int selectedRow, IDetailReceivable requestDetail) {

  }

  public void getPatientDetailRequest(int selectedRow
      , IPatDetailReceivable requestDetail) {

  }

  public void clearModels() {

  }

  /**
   * These table-model methods report no rows or columns and ignore listeners, so the object has no
   * data.
   */
  public int getColumnCount() {
    return 0;
  }

  public String getColumnName(int column) {
    return null;
  }

  public Class getColumnClass(int columnIndex) {
    return null;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    return null;
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

  }

  public void addTableModelListener(TableModelListener l) {

  }

  public void removeTableModelListener(TableModelListener l) {

  }

  /**
   * Methods from here to the end satisfy the available-columns list; size is 0, and get and
   * getMutable return null.
   */
  public void addListDataListener(ListDataListener listener) {

  }

  public void removeListDataListener(ListDataListener listener) {

  }

  public IDisplayField get(int index) {
    return null;
  }

  public int size() {
    return 0;
  }

  public void setModel(IQuery query) {

  }

  public int indexOf(IDisplayField item) {
    return 0;
  }

  public IDisplayField getMutable(int index) {
    return null;
  }
}

/*
 * Checks how AvailableColumnsList derives columns from the constraint values of a query. setUp
 * builds a list with the inherited runtime and a query whose constraints hold five relationships.
 * Each test then attaches the query with setModel and adds typed values, and the list is expected
 * to grow by category in a fixed order. As testFieldOrder shows, the patient value adds 4 columns
 * (indices 0 to 3), an order value 8 (4 to 11) and a document value 5 (12 to 16). The listener
 * only appends events to eventList, which setUp recreates for every test.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.AvailableColumnsList;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.types.ConsultService;
import gov.va.med.hds.querytool.types.DocumentStatus;
import gov.va.med.hds.querytool.types.OrderStatus;
import gov.va.med.hds.querytool.types.PatientSelection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.textui.TestRunner;

public class AvailableColumnsListTest extends MAbstractTestCase
{
  /**
   * Typed by interface so the tests use only IAvailableColumnsList methods.
   */
  private IAvailableColumnsList columnsList;
  private IQuery           query;
  private List             eventList;
  /**
   * Records every event kind alike, so tests count events without telling types apart.
   */
  private ListDataListener listener      = new ListDataListener()
                                        {
                                          public void intervalAdded(ListDataEvent e)
                                          {
                                            eventList.add(e);
                                          }

                                          public void intervalRemoved(ListDataEvent e)
                                          {
                                            eventList.add(e);
                                          }

                                          public void contentsChanged(ListDataEvent e)
                                          {
                                            eventList.add(e);
                                          }
                                        };;
  
  /**
	 * Constructor for AvailableColumnsListTest.
	 * @param arg0
	 */
	public AvailableColumnsListTest(String arg0)
	{
		super(arg0);
	}

  /**
   * 
   * @param args
   */
  public static void main(String[] args)
  {
    TestRunner.run(AvailableColumnsListTest.class);
  }
  
  protected void setUp() throws Exception
  {
    super.setUp();
    
    columnsList = new AvailableColumnsList();
    // The runtime comes from MAbstractTestCase and is set before any model is attached.
    columnsList.setRuntime(runtime);
    query = new Query(new QueryID("1234"), "test");
    // The value IDs 2000, 3000 and 4000 used by the tests appear on the right-hand side of these
    // relationships.
    query.getConstraints().addRelationship("0=1000");
    query.getConstraints().addRelationship("1000=2000");
    query.getConstraints().addRelationship("1000=3000");
    query.getConstraints().addRelationship("1000=4000");
    query.getConstraints().addRelationship("1000=5000");
    
    eventList = new ArrayList();
  }

  public void testSize()
  {
    columnsList.setModel(query);
    // A query without values yields no columns.
    assertEquals("AvailableColumnsList.size() failed:", 0, columnsList.size());
    
    IValue value = new PatientSelection();
    value.setID("2000");
    value.setConstraintName("Patient.list");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("10");
    value.setDisplayFieldCategory("P");
    
    // Adding a value after setModel must change the size, so the list follows later changes to the
    // constraints rather than reading them only once.
    query.getConstraints().addValue(value);
    
    assertEquals("AvailableColumnsList.size() failed:", 4, columnsList.size());
  }

  public void testGet()
  {
    columnsList.setModel(query);
    
    IValue value = new PatientSelection();
    value.setID("2000");
    value.setConstraintName("Patient.list");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("10");
    value.setDisplayFieldCategory("P");
    
    query.getConstraints().addValue(value);
    
    assertEquals("AvailableColumnsList.get() failed:", 4, columnsList.size());
    // Patient columns come in the order Name, Last4, Age, Ward.
    assertEquals("AvailableColumnsList.get() failed:", "Patient.Name", 
      columnsList.get(0).getID().toString());
    assertEquals("AvailableColumnsList.get() failed:", "Patient.Last4", 
      columnsList.get(1).getID().toString());
    assertEquals("AvailableColumnsList.get() failed:", "Patient.Age", 
      columnsList.get(2).getID().toString());
    assertEquals("AvailableColumnsList.get() failed:", "Patient.Ward", 
      columnsList.get(3).getID().toString());
  }

  public void testGetMutable()
  {
    columnsList.setModel(query);
    
    IValue value = new PatientSelection();
    value.setID("2000");
    value.setConstraintName("Patient.list");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("10");
    value.setDisplayFieldCategory("P");
    
    query.getConstraints().addValue(value);
    
    // getMutable must hand back a different object from the one get returns for the same index.
    assertFalse("AvailableColumnsList.getMutable() failed: new object not returned.",
      columnsList.get(0) == columnsList.getMutable(0));
      
    // Out-of-range indices on either side give null instead of an exception.
    assertNull("AvailableColumnsList.getMutable() failed: object returned.",
      columnsList.getMutable(-1));
    assertNull("AvailableColumnsList.getMutable() failed: object returned.",
      columnsList.getMutable(Integer.MAX_VALUE));
      
  }

  public void testAddListDataListener()
  {
    columnsList.addListDataListener(listener);
    
    // Attaching a query that has no values fires no event.
    columnsList.setModel(query);
    assertEquals("AvailableColumnsList listeners/events failure:", 0, eventList.size());
    
    eventList.clear();
    
    IValue value = new PatientSelection();
    value.setID("2000");
    value.setConstraintName("Patient.list");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("10");
    value.setDisplayFieldCategory("P");
    
    query.getConstraints().addValue(value);
    
    // One value that adds four columns still produces a single event, not one per column.
    assertEquals("AvailableColumnsList listeners/events failure:", 1, eventList.size());
    eventList.clear();
    columnsList.removeListDataListener(listener);
    
    // After removeListDataListener, clearing the constraints must reach no listener.
    query.getConstraints().clearAll();
    assertEquals("AvailableColumnsList listeners/events failure:", 0, eventList.size());
  }

  public void testClearModel()
  {
    columnsList.setModel(query);
    
    IValue value = new PatientSelection();
    value.setID("2000");
    value.setConstraintName("Patient.list");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("10");
    value.setDisplayFieldCategory("P");
    
    query.getConstraints().addValue(value);
    
    // clearing the query model should clear the item list.
    columnsList.setModel(null);
    // setModel(null) is accepted and empties the list.
    assertEquals("AvailableColumnsList.setModel failed:", 0, columnsList.size());
  }

  public void testIndexOf()
  {
    columnsList.setModel(query);
    
    IValue value = new PatientSelection();
    value.setID("2000");
    value.setConstraintName("Patient.list");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("10");
    value.setDisplayFieldCategory("P");
    
    query.getConstraints().addValue(value);
    
    for (int x = 0; x < 4; x++)
    {
      // Each of the four patient columns must be found at the index it was fetched from, so get
      // and indexOf agree.
      assertEquals("AvailableColumnsList.indexOf failed on column" + Integer.toString(x) + ":",
                    x, columnsList.indexOf(columnsList.get(x)));
    }
  }

  public void testUniqueFields()
  {
    columnsList.setModel(query);
    
    IValue value = new OrderStatus();
    value.setID("3000");
    value.setConstraintName("Order.status");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("9");
    value.setDisplayFieldCategory("O");
    
    query.getConstraints().addValue(value);
    
    value = new PatientSelection();
    value.setID("2000");
    value.setConstraintName("Patient.list");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("10");
    value.setDisplayFieldCategory("P");

    query.getConstraints().addValue(value);
    
    value = new ConsultService();
    value.setID("4000");
    value.setConstraintName("Consult.service");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("9");
    value.setDisplayFieldCategory("C");
    
    // An order value gives 8 columns and the patient value 4, as testFieldOrder shows, so the
    // expected 12 means this consult-service value adds no column beyond them.
    query.getConstraints().addValue(value);
    
    // 12.
    assertEquals("AvailableColumnsList setup failed:", 12, columnsList.size());
  }

  public void testFieldOrder()
  {
    columnsList.setModel(query);
    
    // Values go in as order, patient, document, yet the list must start with the patient columns,
    // so placement follows category rather than insertion order.
    IValue value = new OrderStatus();
    value.setID("3000");
    value.setConstraintName("Order.status");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("9");
    value.setDisplayFieldCategory("O");
    
    query.getConstraints().addValue(value);
    
    value = new PatientSelection();
    value.setID("2000");
    value.setConstraintName("Patient.list");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("10");
    value.setDisplayFieldCategory("P");

    query.getConstraints().addValue(value);
    
    value = new DocumentStatus();
    value.setID("4000");
    value.setConstraintName("Document.status");
    value.setDefaultDisplayText("nothing here");
    value.setDisplayText("or here...");
    value.setEditorID("8");
    value.setDisplayFieldCategory("D");
    
    query.getConstraints().addValue(value);
    
    // 17.
    assertEquals("AvailableColumnsList field order failed:", 17, columnsList.size());
    // check the list order
    assertEquals("AvailableColumnsList field order failed:", "Patient.Name", 
      columnsList.get(0).getID().toString());
    assertEquals("AvailableColumnsList field order failed:", "Patient.Ward", 
      columnsList.get(3).getID().toString());
    // Order columns begin right after the four patient columns, at index 4, and end at 11.
    assertEquals("AvailableColumnsList field order failed:", "Order.Datetime", 
      columnsList.get(4).getID().toString());
    assertEquals("AvailableColumnsList field order failed:", "Order.Finding", 
      columnsList.get(11).getID().toString());
    // Document columns fill 12 to 16, giving 4 + 8 + 5 = 17 in total.
    assertEquals("AvailableColumnsList field order failed:", "Document.Reference", 
      columnsList.get(12).getID().toString());
    assertEquals("AvailableColumnsList field order failed:", "Document.Cosigner", 
      columnsList.get(16).getID().toString());
  }
  
  /**
   * Test if we get the updates, even when loading the query from the DAO on another thread.
   * @throws Exception
   */
  public void testFullQueryUpdates() throws Exception
  {
    // The DAO comes from the inherited registry, keyed by the interface's class name.
    IQueryDAO dao = (IQueryDAO)daoRegistry.getDAO(IQueryDAO.class.getName());
    query = dao.getAsync(new QueryID("88"), "");
    // setModel comes before init so the list is already following the query when loading fills it.
    columnsList.setModel(query);
    query.init();
    // A timed pause of up to 200 ms gives the asynchronous load time to complete before the size
    // is read.
    synchronized (Thread.currentThread())
    {
      Thread.currentThread().wait(200);
    }
    // The query with ID 88 is expected to give 20 columns once it has loaded.
    assertEquals("AvailableColumnsList full query update failed:", 20, columnsList.size());
  }
}

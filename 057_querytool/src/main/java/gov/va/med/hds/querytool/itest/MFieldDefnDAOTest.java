/*
 * Sends the field-definition DAO four category codes through testGetFields and expects exactly 20
 * field definitions back in the returned list.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.dao.IFieldDefnDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.util.ArrayList;
import java.util.List;

public class MFieldDefnDAOTest extends MAbstractTestCase {

	public MFieldDefnDAOTest(String arg0) {
		super(arg0);
	}

  public static void main(String[] args) {
    junit.textui.TestRunner.run(MFieldDefnDAOTest.class);
  }

	private IFieldDefnDAO fieldDefnDAO;
  private List list;
  private int count;

  protected void setUp() throws Exception {
  	super.setUp();
  	
  	this.fieldDefnDAO = (IFieldDefnDAO)
  		this.daoRegistry.getDAO(IFieldDefnDAO.class.getName());
  	this.list = new ArrayList();
  }
  
  public void addField(IDisplayField field) {
    this.list.add(field);
    assertTrue("MFieldDefnDAO.getFieldsRequest failed:", field.getCategory().toString().length() > 0);
    assertEquals("MFieldDefnDAO.getFieldsRequest failed:", 80, field.getColumnWidth());
    assertTrue("MFieldDefnDAO.getFieldsRequest failed:", field.getDisplayText().length() > 0);
    assertTrue("MFieldDefnDAO.getFieldsRequest failed:", field.getID().toString().length() > 0);
    assertTrue("MFieldDefnDAO.getFieldsRequest failed:", field.getListDisplayName().length() > 0);
    this.count++;
  }
  
  public void testGetFields()
  throws QueryDAOException {
  	// field category codes to request
  	List catList = new ArrayList();
  	// Four codes are sent in this order; the expected 20 is the total across all of them.
  	catList.add("P");
  	catList.add("O");
  	catList.add("D");
  	catList.add("V");
    // Only the size of the returned list is checked here, not the category of each field.
    List fieldList = this.fieldDefnDAO.getFields(catList);
    assertEquals("MFieldDefnDAO.getFieldsRequest failed:", 20, fieldList.size());
  }
}

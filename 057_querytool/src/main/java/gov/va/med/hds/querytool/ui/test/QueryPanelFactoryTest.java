/*
 * Checks the panels and buttons that QueryPanelFactory builds. setUp gives each test a new
 * factory, and testGetPanels calls getPanels first, then reads the buttons and the button map from
 * that same factory. Every expected count, dependency string and title is a fixed value, so any
 * change to the panels the factory produces must be matched here.
 */
package gov.va.med.hds.querytool.ui.test;

import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.IQueryPanelItems;
import gov.va.med.hds.querytool.ui.QueryPanelFactory;

import java.util.List;

import junit.framework.TestCase;

/**
 * Test class for {@link QueryPanelFactory}.
 * 
 * 
 */
public class QueryPanelFactoryTest extends TestCase {
   private QueryPanelFactory factory;

   public QueryPanelFactoryTest( String name ) {
      super( name );
   }

   public static void main( String[] args ) {
      junit.textui.TestRunner.run( QueryPanelFactoryTest.class );
   }

   /*
    * @see TestCase#setUp()
    */
   protected void setUp() throws Exception {
      super.setUp();
      factory = new QueryPanelFactory();
   }

   public void testGetPanels() throws QueryDAOException {
      // getPanels may throw QueryDAOException, which the test declares rather than catches, so
      // JUnit reports such a failure as an error, not as a failed assertion.
      List panels = factory.getPanels();
      assertEquals( "QueryPanelFactory.getPanels failed:", 5, panels.size() );
      assertEquals( "QueryPanelFactory.getPanels failed:", 38, factory.getButtons()
               .size() );
      // The map is expected to hold 35 values against 38 buttons in the list. The two counts are
      // checked separately, so both must be updated together.
      assertEquals( "QueryPanelFactory.getPanels failed:", 35, factory
               .getButtonMap().values().size() );
      // Only panels 1 to 4 have their first dependency checked. The panel at index i is expected
      // to start with i + 1 followed by 000500; for example, index 3 gives 4000500.
      assertEquals( "QueryPanelFactory.getPanels failed:", "2000500",
               ( ( IQueryPanelItems ) panels.get( 1 ) ).getDependencies()
                        .get( 0 ).toString() );
      assertEquals( "QueryPanelFactory.getPanels failed:", "3000500",
               ( ( IQueryPanelItems ) panels.get( 2 ) ).getDependencies()
                        .get( 0 ).toString() );
      assertEquals( "QueryPanelFactory.getPanels failed:", "4000500",
               ( ( IQueryPanelItems ) panels.get( 3 ) ).getDependencies()
                        .get( 0 ).toString() );
      assertEquals( "QueryPanelFactory.getPanels failed:", "5000500",
               ( ( IQueryPanelItems ) panels.get( 4 ) ).getDependencies()
                        .get( 0 ).toString() );
      // Titles are checked by index, so the factory must keep this order: Search Items, Orders,
      // Consults, Documents, Appointments / Visits.
      assertEquals( "QueryPanelFactory.getPanels failed:",
               "Create Custom Report - Search Items", ( ( IQueryPanelItems ) panels
                        .get( 0 ) ).getTitle() );
      assertEquals( "QueryPanelFactory.getPanels failed:",
               "Create Custom Report - Orders", ( ( IQueryPanelItems ) panels
                        .get( 1 ) ).getTitle() );
      assertEquals( "QueryPanelFactory.getPanels failed:",
               "Create Custom Report - Consults", ( ( IQueryPanelItems ) panels
                        .get( 2 ) ).getTitle() );
      assertEquals( "QueryPanelFactory.getPanels failed:",
               "Create Custom Report - Documents", ( ( IQueryPanelItems ) panels
                        .get( 3 ) ).getTitle() );
      assertEquals( "QueryPanelFactory.getPanels failed:",
               "Create Custom Report - Appointments / Visits",
               ( ( IQueryPanelItems ) panels.get( 4 ) ).getTitle() );
   }
}

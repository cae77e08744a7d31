/*
 * Checks FreeTextPanel through the EditorPanel interface, using a runtime that RuntimeTestCase
 * builds once setUp has parsed registry.xml before each test. Both tests call setRuntime and then
 * init before reading the display text or values. Values, when given, are set before init.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.EditorPanel;
import gov.va.med.hds.querytool.ui.types.FreeTextPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Test class for {@link FreeTextPanel}
 * 
 * 
 */
public class FreeTextPanelTest extends RuntimeTestCase {

   public FreeTextPanelTest( String name ) {
      super( name );
   }

   public static void main( String[] args ) {
      junit.textui.TestRunner.run( FreeTextPanelTest.class );
   }

   /*
    * @see TestCase#setUp()
    */
   protected void setUp() throws Exception {
      super.setUp();
      parseRegistryResource( "registry.xml" );
   }

   public void testFreeTextPanel_empty() throws EditorException {
      EditorPanel editorPanel = new FreeTextPanel();
      editorPanel.setRuntime( getRuntime() );
      editorPanel.init();

      // With no values set, init leaves an empty display text and an empty values list.
      assertEquals( "DateRangePanel.getDisplayText failed:", "", editorPanel
               .getDisplayText() );
      assertEquals( "DateRangePanel.getValues failed:", 0, editorPanel
               .getValues().size() );
   }

   public void testFreeTextPanel() throws EditorException {
      EditorPanel editorPanel = new FreeTextPanel();
      List values = new ArrayList();
      // Mixed case and punctuation check that the string reaches both the display text and the
      // values list unchanged, as a single value.
      values.add( new String( "TeSt StRiNg!.!" ) );
      editorPanel.setValues( values );
      editorPanel.setRuntime( getRuntime() );
      editorPanel.init();

      assertEquals( "DateRangePanel.getDisplayText failed:", "TeSt StRiNg!.!",
            editorPanel.getDisplayText() );
      assertEquals( "DateRangePanel.getValues failed:", 1,
            editorPanel.getValues().size() );
      String val = ( String ) editorPanel.getValues().get( 0 );
      assertEquals( "DateRangePanel.getValues failed:", "TeSt StRiNg!.!", val );
   }
}

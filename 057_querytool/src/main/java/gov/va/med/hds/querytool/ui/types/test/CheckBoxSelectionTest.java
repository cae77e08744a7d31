/*
 * Exercises CheckBoxSelection, which holds keyed items, each with a selected flag, and reports the
 * keys of the selected ones through getSelectedItems. Items arrive either one by one through add,
 * or in bulk through setItems. setItems takes a TreeMap whose values are Map.Entry objects of key
 * and text, and whose String keys are built here as text followed by key. setSelected addresses
 * items by their original key. The sorted tests expect getSelectedItems to list keys in the tree
 * map's key order.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.querytool.ui.types.CheckBoxSelection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import junit.framework.TestCase;

/**
 * Test class for {@link CheckBoxSelection}
 * 
 * 
 */
public class CheckBoxSelectionTest extends TestCase {

   public CheckBoxSelectionTest( String name ) {
      super( name );
   }

   public static void main( String[] args ) {
      junit.textui.TestRunner.run( CheckBoxSelectionTest.class );
   }

   public void testAll() {
      // add takes a key, a second string and the initial selected flag; four of the eight items
      // start selected.
      CheckBoxSelection panel = new CheckBoxSelection();

      panel.add( "alpha", "wawawa", true );
      panel.add( "fred", "wawawa", false );
      panel.add( "1", "wawawa", true );
      panel.add( "22", "wawawa", false );
      panel.add( "asdas", "wawawa", true );
      panel.add( "3", "wawawa", false );
      panel.add( "4", "wawawa", true );
      panel.add( "7", "wawawa", false );

      // Expected to return the keys of the selected items, here alpha, 1, asdas and 4.
      List selectedItems = panel.getSelectedItems();
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", 4,
               selectedItems.size() );
      assertTrue( "CheckBoxSelection.getSelectedItems failed: item not found.",
               selectedItems.contains( "alpha" ) );
      assertTrue( "CheckBoxSelection.getSelectedItems failed: item not found.",
               selectedItems.contains( "1" ) );
      assertTrue( "CheckBoxSelection.getSelectedItems failed: item not found.",
               selectedItems.contains( "asdas" ) );
      assertTrue( "CheckBoxSelection.getSelectedItems failed: item not found.",
               selectedItems.contains( "4" ) );

      // Clearing each selected key should leave nothing selected.
      panel.setSelected( "alpha", false );
      panel.setSelected( "1", false );
      panel.setSelected( "asdas", false );
      panel.setSelected( "4", false );
      selectedItems = panel.getSelectedItems();
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", 0,
               selectedItems.size() );
      // Deselecting keys that are already unselected (7, and 4 a second time) must change nothing,
      // so the count stays 0.
      panel.setSelected( "7", false );

      panel.setSelected( "4", false );
      selectedItems = panel.getSelectedItems();
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", 0,
               selectedItems.size() );
      // Selecting 7 and 4 brings the count to exactly 2, showing that each key toggles on its own.
      panel.setSelected( "7", true );

      panel.setSelected( "4", true );
      selectedItems = panel.getSelectedItems();
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", 2,
               selectedItems.size() );
      assertTrue( "CheckBoxSelection.getSelectedItems failed: item not found.",
               selectedItems.contains( "4" ) );
      assertTrue( "CheckBoxSelection.getSelectedItems failed: item not found.",
               selectedItems.contains( "7" ) );
   }

   public void testSetItems() {
      CheckBoxSelection panel = new CheckBoxSelection();
      Map items = new HashMap();

      items.put( "fred", "qhjaskdfhj ashfjk" );
      items.put( "1", "as sjkldjf jskdld jfkls" );
      items.put( "#45893", "wewewewe" );
      TreeMap treeMap = new TreeMap();
      // Each tree key is text + key, for example wewewewe#45893, and each value is the original
      // Map.Entry. Appending the key keeps tree keys distinct when two texts match, since put with
      // an equal key would replace the earlier entry.
      for ( Iterator i = items.entrySet().iterator(); i.hasNext(); ) {
         Map.Entry e = ( Map.Entry ) i.next();
         treeMap.put( e.getValue().toString() + e.getKey().toString(), e );
      }
      // Items given through setItems are expected to start unselected, so the list is empty.
      panel.setItems( treeMap );

      List selectedItems = panel.getSelectedItems();
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", 0,
               selectedItems.size() );

      items = new HashMap();
      items.put( "joe", "qhjaskdfhj ashfjk" );
      items.put( "john", "as sjkldjf jskdld jfkls" );
      items.put( "##45893", "wewewewe" );
      treeMap = new TreeMap();
      for ( Iterator i = items.entrySet().iterator(); i.hasNext(); ) {
         Map.Entry e = ( Map.Entry ) i.next();
         treeMap.put( e.getValue().toString() + e.getKey().toString(), e );
      }
      // The second setItems call uses new keys, and selection still works by the original entry
      // key, not by the tree key.
      panel.setItems( treeMap );

      panel.setSelected( "john", true );
      panel.setSelected( "##45893", true );
      selectedItems = panel.getSelectedItems();
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", 2,
               selectedItems.size() );
      assertTrue( "CheckBoxSelection.getSelectedItems failed: item not found.",
               selectedItems.contains( "##45893" ) );
      assertTrue( "CheckBoxSelection.getSelectedItems failed: item not found.",
               selectedItems.contains( "john" ) );
   }

   public void testSortedReturnItems() {
      CheckBoxSelection panel;
      Map items;
      TreeMap treeMap;
      List selectedItems;

      // test out key / value pairs
      panel = new CheckBoxSelection();
      items = new HashMap();
      items.put( "2", "yak" );
      items.put( "1", "zebra" );
      items.put( "45893", "ardvark" );
      items.put( "50000", "beastly" );
      // The tree keys are yak2, zebra1, ardvark45893 and beastly50000, which sort as ardvark45893,
      // beastly50000, yak2, zebra1.
      treeMap = new TreeMap();
      for ( Iterator i = items.entrySet().iterator(); i.hasNext(); ) {
         Map.Entry e = ( Map.Entry ) i.next();
         treeMap.put( e.getValue().toString() + e.getKey().toString(), e );
      }
      panel.setItems( treeMap );

      // Items are selected in an order that differs from the expected result, so the result order
      // must come from the tree map, not from these calls.
      panel.setSelected( "50000", true );
      panel.setSelected( "45893", true );
      panel.setSelected( "2", true );
      panel.setSelected( "1", true );

      selectedItems = panel.getSelectedItems();
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", 4,
               selectedItems.size() );
      // The expected order follows the sorted texts ardvark, beastly, yak, zebra, giving the keys
      // 45893, 50000, 2, 1.
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", "45893",
               ( String ) selectedItems.get( 0 ) );
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", "50000",
               ( String ) selectedItems.get( 1 ) );
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", "2",
               ( String ) selectedItems.get( 2 ) );
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", "1",
               ( String ) selectedItems.get( 3 ) );

      // test sort by key when values equal
      panel = new CheckBoxSelection();
      items = new HashMap();
      items.put( "2", "yaaaaaa" );
      items.put( "1", "yaaaaaa" );
      items.put( "45893", "yaaaaaa" );
      items.put( "50000", "yaaaaaa" );
      // With equal texts, the tree keys are yaaaaaa1, yaaaaaa2, yaaaaaa45893 and yaaaaaa50000, so
      // the key decides the order.
      treeMap = new TreeMap();
      for ( Iterator i = items.entrySet().iterator(); i.hasNext(); ) {
         Map.Entry e = ( Map.Entry ) i.next();
         treeMap.put( e.getValue().toString() + e.getKey().toString(), e );
      }
      panel.setItems( treeMap );

      panel.setSelected( "50000", true );
      panel.setSelected( "45893", true );
      panel.setSelected( "2", true );
      panel.setSelected( "1", true );

      selectedItems = panel.getSelectedItems();
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", 4,
               selectedItems.size() );
      // Keys sort as strings, not numbers: here the order is 1, 2, 45893, 50000, but a key of 10
      // would come before 2.
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", "1",
               ( String ) selectedItems.get( 0 ) );
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", "2",
               ( String ) selectedItems.get( 1 ) );
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", "45893",
               ( String ) selectedItems.get( 2 ) );
      assertEquals( "CheckBoxSelection.getSelectedItems failed:", "50000",
               ( String ) selectedItems.get( 3 ) );
   }
}

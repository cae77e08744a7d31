/*
 * Checks how a plugin locator from the factory rejects bad input. A null directory or a null
 * result map must raise NullPointerException, and a directory that does not exist must raise
 * FileNotFoundException. Each call sits in its own try block, so reaching its fail line means that
 * call threw nothing.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.update.IPluginLocator;
import gov.va.med.hds.cd.mum.update.InvalidPluginDirectoryException;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;

import java.io.File;
import java.io.FileNotFoundException;

import junit.framework.TestCase;

/**
 * This tests the general functionality of the IPluginLocator.
 */
public class PluginLocatorTest extends TestCase {

   /**
    * This tests simple error conditions
    * @throws InvalidPluginDirectoryException 
    */
   public void testErrors() throws InvalidPluginDirectoryException
   {
      IPluginLocator locator = PluginClassFactory.newPluginLocator(false);
      // A relative path of made-up segments, expected not to exist under the working directory, so
      // the last case can count on FileNotFoundException.
      File file = new File("fkdlfd/saf/dsaf/dsaf/dsa/fsda/few421/4fds/a41");
      ListMap list = new ListMap();
      try
      {
         locator.locatePlugins(null, null);
         fail ("Should have thrown an NullPointerException");
      }
      catch (NullPointerException e)
      {
         //Success
      }
      catch (FileNotFoundException e)
      {
         // A FileNotFoundException here fails the test, so the locator must check for null
         // arguments before it checks whether the directory exists.
         fail (e.getMessage());
      }
      try
      {
         locator.locatePlugins(null, list);
         fail ("Should have thrown an NullPointerException");
      }
      catch (NullPointerException e)
      {
         //Success
      }
      catch (FileNotFoundException e)
      {
         fail (e.getMessage());
      }
      try
      {
         locator.locatePlugins(file, null);
         fail ("Should have thrown an NullPointerException");
      }
      catch (NullPointerException e)
      {
         //Success
      }
      catch (FileNotFoundException e)
      {
         fail (e.getMessage());
      }
      
      try
      {
         // Both arguments are non-null here, so only the missing directory can cause the
         // exception.
         locator.locatePlugins(file, list);
         fail ("Should have thrown a FileNotFoundException");
      }
      catch (FileNotFoundException e)
      {
         //Success
      }
   }

   public PluginLocatorTest(String arg0) {
      super(arg0);
   }

   /* (non-Javadoc)
    * @see junit.framework.TestCase#setUp()
    */
   @Override
   protected void setUp() throws Exception {
      super.setUp();
   }

   /* (non-Javadoc)
    * @see junit.framework.TestCase#tearDown()
    */
   @Override
   protected void tearDown() throws Exception {
      super.tearDown();
   }

}

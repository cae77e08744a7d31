package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;

import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import junit.framework.TestCase;

/**
 * This is for the general testing of the plugin source interface
 *
 */
public class PluginSourceTest extends TestCase {
   private TestUtils utils;
   
   /**
    * This just tests to ensure that the default plugin source
    * correctly handles input.
    * @throws TreeDataException 
    * @throws FactoryConfigurationError 
    * @throws ParserConfigurationException 
    * @throws IOException 
    */
   public void testSourceCreation() throws IOException, ParserConfigurationException, FactoryConfigurationError, TreeDataException
   {
      // A spec with no manifest or loader must give a source that reports both as null rather than
      // substituting defaults.
      IPluginSource source = PluginClassFactory.newPluginSource(new MockPluginSpec());
      assertNull(source.getManifest());
      assertNull(source.getClassLoader());
      ITreeData xml = utils.getManifestXML("manifest1.xml");
      ClassLoader loader = this.getClass().getClassLoader();
      IPluginSpec spec = new MockPluginSpec(xml, loader);
      source = PluginClassFactory.newPluginSource(spec);
      // These checks use equals, so they require equal values to the spec's, not necessarily the
      // same instances.
      assertEquals(xml, source.getManifest());
      assertEquals(loader, source.getClassLoader());
   }

   public PluginSourceTest(String arg0) {
      super(arg0);
   }

   /* (non-Javadoc)
    * @see junit.framework.TestCase#setUp()
    */
   @Override
   protected void setUp() throws Exception {
      super.setUp();
      // utils is rebuilt for every test; it is bound to this test instance and used to load
      // manifest XML by name.
      utils = new TestUtils(this);
   }

   /* (non-Javadoc)
    * @see junit.framework.TestCase#tearDown()
    */
   @Override
   protected void tearDown() throws Exception {
      super.tearDown();
   }

}

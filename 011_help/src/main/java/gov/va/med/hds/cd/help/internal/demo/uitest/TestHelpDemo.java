package gov.va.med.hds.cd.help.internal.demo.uitest;

import gov.va.med.hds.cd.help.internal.demo.HelpDemo;
import gov.va.med.hds.cd.runtime.test.RuntimeJFCTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.eventdata.JTabbedPaneMouseEventData;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.extensions.jfcunit.finder.JMenuItemFinder;

/**
 * @see RuntimeJFCTestCase
 * 
 */
public class TestHelpDemo extends RuntimeJFCTestCase {
    /**
     * Loaded relative to this class's package, so the XML must sit beside the class on the
     * classpath.
     */
    private static final String REGISTRY_RESOURCE = "TestHelpDemoRegistry.xml";
    /**
     * Constructs a  new test case.
     * @param name The name of the test case.
     */
    public TestHelpDemo(String name) {
        super(name);
    }

    /**
     * Main method.  Runs the test without JUnit.
     * @param args
     */
    public static void main(String[] args) {
        // When run standalone, the plugin registry is read before the settings, and then the
        // runtime is started.
        TestRuntime r = new TestRuntime();
        r.readPluginDescriptors(TestHelpDemo.class.getResourceAsStream(REGISTRY_RESOURCE));
        
        r.readSettings(TestHelpDemo.class.getResourceAsStream("CacheSettings.xml"));

        r.run();
    }

    /**
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        // The base setup must run first; the registry is then parsed before settings are applied
        // to the same runtime.
        super.setUp();
        parseRegistryResource(REGISTRY_RESOURCE);
        getRuntime().readSettings(TestHelpDemo.class.getResourceAsStream("CacheSettings.xml"));
         // Set here because the test methods click through this helper.
         setHelper(new JFCTestHelper());
    }
    /**
     * @see TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
       super.tearDown();
    }
    
    /**
     * Tests that the plugin instance can be created
     * @throws Exception
     */
    public void testCreateHelpDemoPlugin() throws Exception {
       HelpDemo demo = (HelpDemo) getRuntime().getPluginInstance("gov.va.med.hds.cd.help.internal.demo.helpdemo");
       assertNotNull(demo);
    }
    
    /**
     * Tests opening the help window from the Help menu
     * @throws Exception
     */
    public void testLauchSingleMerge() throws Exception {
        // Starting the runtime opens the main window; flushAWT lets pending events finish before
        // the window is looked up by its exact title.
        getRuntime().run();
        flushAWT();
        final String CD_WINDOW_NAME = "HealtheVet Desktop in use by: DOE,JANE";
        final String HELP_WINDOW_NAME = "HealtheVet Desktop Help";
        
        // Get the main window JFrame via name lookup
        JFrame frame = (JFrame) JFCTestHelper.getWindow(CD_WINDOW_NAME);
        
        // Ensure the main window was opened
        assertNotNull(CD_WINDOW_NAME, frame);
        
        // Find the Help menu within the window
        JMenu helpMenu = (JMenu)
            JFCTestHelper.findComponent(
                new JMenuItemFinder("Help"), //$NON-NLS-1$
                frame,
                0);
        
        // Ensure we found the menu 
        assertNotNull("Could not find the \"Help\" menu", helpMenu);
            
        // Click on the Help menu
        helper.enterClickAndLeave(
            new MouseEventData(this, helpMenu));
        flushAWT();    
          
        // Find the "Help Contents..." item in the menu
        Component[] menuItems = helpMenu.getMenuComponents();
        JMenuItem item = null;
        boolean foundIt = false;
        
        // Every component of the Help menu is cast to JMenuItem, so any other kind of entry would
        // throw ClassCastException. After the loop, item holds the match only when foundIt is
        // true.
        for(int i=0;i<menuItems.length;i++){
            item = (JMenuItem)menuItems[i];
            
            if(item.getText().equals("Help Contents...")){
                foundIt = true;
                break;
            }
        }
        
        assertTrue("Missing a \"Help Contents...\" meunu item", foundIt);
        
        // Click on the "Help Contents..." menu item
        helper.enterClickAndLeave(
            new MouseEventData(this, item));
        // Lets the click open the help window before the test searches for it.
        flushAWT();    
        
        // Find the Help window
        JFrame helpFrame = (JFrame) JFCTestHelper.getWindow(HELP_WINDOW_NAME);
        
        //Ensure the help frame was found
        assertNotNull("Could not find the window titled \""+HELP_WINDOW_NAME+"\"", helpFrame);
        
        // Now find the help tab pane
        JTabbedPane tabbedPane = 
            (JTabbedPane)JFCTestHelper.findComponent(JTabbedPane.class, 
                                                helpFrame,
                                                0);
                
        // Ensure we found the tab pane
        assertNotNull("Could not find the help tab pane", tabbedPane);
        
        // Click on the second tab
        helper.enterClickAndLeave(
            new JTabbedPaneMouseEventData(this, tabbedPane, 1, 1));   
    }
  
}

/*
 * GUI tests for the query panel factory, built on a JFC test base that owns the frame. One test
 * selects three tagged buttons and checks that initializing the check groups leaves the "Type of
 * Order" button selected. The other shows each of the first five panels in its own frame and
 * requires an EnablePanel somewhere in its component tree.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.EnablePanel;
import gov.va.med.hds.querytool.ui.IQueryPanelItems;
import gov.va.med.hds.querytool.ui.ITagComponent;
import gov.va.med.hds.querytool.ui.QueryPanelFactory;

import java.awt.HeadlessException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import junit.extensions.jfcunit.JFCTestHelper;

/**
 * GUI testing for query panel factory.
 */
public class QueryPanelFactoryJFCTest extends AbstractJFCTestCase {

    private QueryPanelFactory factory;

    /**
     * Creates an empty test case.
     */
    public QueryPanelFactoryJFCTest() {

    }

    public QueryPanelFactoryJFCTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
        factory = new QueryPanelFactory();
    }

    /*
     * Test method for 'gov.va.med.hds.querytool.ui.QueryPanelFactory.initializeCheckGroups()'
     */
    public void testInitializeButtons() throws QueryDAOException {
        // getPanels is called before the button map is read; each lookup is cast and used
        // directly, so a missing key gives null and a NullPointerException.
        factory.getPanels();

        ITagComponent button = (ITagComponent) factory.getButtonMap().get("1010500");
        button.setSelected(true);
        button = (ITagComponent) factory.getButtonMap().get("4000500");
        button.setSelected(true);
        button = (ITagComponent) factory.getButtonMap().get("2012000");
        button.setSelected(true);

        // This runs after the three selections, so group initialization sees them.
        factory.initializeCheckGroups();
        Iterator i = factory.getButtons().iterator();
        while (i.hasNext()) {
            ITagComponent b = (ITagComponent) i.next();
            // Only the first button with this text is checked; the loop stops there.
            if (b.getText().equals("Type of Order")) {
                assertTrue("QueryPanelFactory.initializeCheckGroups failed:" +
                        " check box group not property initialized."
                        , b.isSelected());
                break;
            }
        }
    }

    /*
     * Test method for 'gov.va.med.hds.querytool.ui.QueryPanelFactory.getPanels()'
     */
    public void testGetPanels() throws QueryDAOException {
        List panels = factory.getPanels();

        // Check groups are initialized once, before any panel is shown.
        factory.initializeCheckGroups();	// initialize checkboxes

        // Indexes 0 to 4 require getPanels to return at least five panels, or get throws.
        doTest(panels, 0);
        doTest(panels, 1);
        doTest(panels, 2);
        doTest(panels, 3);
        doTest(panels, 4);
    }

    private void doTest(List panels, int num) throws HeadlessException {
        // The frame from the previous call is disposed before a new one replaces it.
        JFCTestHelper.disposeWindow(frame, this);
        frame = new JFrame("Panel");
        JPanel panel = ((IQueryPanelItems) panels.get(num)).getPanel();
        frame.getContentPane().add(panel);
        frame.pack();
        frame.show();
        // Pending AWT events are processed so the shown hierarchy is complete before it is
        // searched.
        flushAWT();

        // For any of the panels, there must be an EnablePanel
        //  in the GUI hierarchy.
        EnablePanel ePanel = (EnablePanel) JFCTestHelper.findComponent(
                EnablePanel.class, frame.getContentPane(), 0);
        // findComponent with index 0 returns the first EnablePanel under the content pane, or null
        // if there is none.
        assertNotNull(new StringBuffer()
                .append("QueryPanelFactory.getPanels failed: panel #")
                .append(Integer.toString(num))
                .append(" not found.").toString(), ePanel);
    }
}

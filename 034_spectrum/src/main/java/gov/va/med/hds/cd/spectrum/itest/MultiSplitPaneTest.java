package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.MultiSplitPane;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class MultiSplitPaneTest
    extends AbstractJFCTestCase
{
    public MultiSplitPaneTest ( String name )
    {
        super ( name );
    }

    protected void setUp()
        throws Exception
    {
        super.setUp();
        frame = new JFrame ( "Test MultiSplitPane" );
        // The frame is shown in setUp, so the look-and-feel switches act on a displayed component
        // tree.
        splitPane = new MultiSplitPane ( JSplitPane.VERTICAL_SPLIT );
        splitPane.add ( new JLabel ( "Top" ) );
        splitPane.add ( new JLabel ( "Middle" ) );
        splitPane.add ( new JLabel ( "Bottom" ) );
        frame.getContentPane ().add ( splitPane );
        frame.setSize ( 320, 240 );
        frame.setVisible ( true );
    }

    /**
     * Test changes of look and feel.  The trick here is to repaint the
     * existing UI using the new look-and-feel.  Otherwise, you just see
     * a mix of the old and new ui's.
     *
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws UnsupportedLookAndFeelException
     */
    public void testChangeLookAndFeel()
        throws
        ClassNotFoundException,
        InstantiationException,
        IllegalAccessException,
        UnsupportedLookAndFeelException
    {
	LookAndFeel desktopLaf = new DesktopLookAndFeel(
	    getClass().getClassLoader());
	// Where the desktop look and feel is not supported, the test returns early and passes without
	// checking anything.
	if (! desktopLaf.isSupportedLookAndFeel())
	    return;

	//  Test an array of look and feels
	//
    	UIManager.setLookAndFeel(desktopLaf);
	SwingUtilities.updateComponentTreeUI(frame);
	
        UIManager.setLookAndFeel
	    (UIManager.getSystemLookAndFeelClassName());
        SwingUtilities.updateComponentTreeUI(frame);

        UIManager.setLookAndFeel
            (UIManager.getCrossPlatformLookAndFeelClassName());
        SwingUtilities.updateComponentTreeUI(frame);
	
    	// The UIManager look and feel is global to the JVM. The test ends on the desktop one, so
    	// later tests in the same run start with it.
    	UIManager.setLookAndFeel(desktopLaf);
	SwingUtilities.updateComponentTreeUI(frame);
    }

    private MultiSplitPane splitPane;
}

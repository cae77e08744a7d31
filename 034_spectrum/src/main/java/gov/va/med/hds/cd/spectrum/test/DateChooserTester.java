package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.date.DateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * DateChooserTester is a stand-alone (main) program that allows for testing
 * the DateChooser.
 */
public class DateChooserTester
{
	/**
	 * Static main routine for DateChooserTester. Shows a frame with a
	 * DateChooser and a button that opens the DateChooser dialog.
	 * 
	 * @param args Command line arguments (none currently recognized).
	 */
	public static void main (String[] args)
	{
		// Launch with the desktop look and feel
		try
		{
			// Hands this class's loader to the look and feel. If it is unsupported, the stack
			// trace is printed and the current look and feel stays.
			UIManager.setLookAndFeel (new DesktopLookAndFeel (
					DateChooserTester.class.getClassLoader ()));
		}
		catch (UnsupportedLookAndFeelException e)
		{
			e.printStackTrace ();
		}
		
		JButton button = new JButton ("Choose Date...");
		
		button.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				// Opens the dialog without a parent frame, starting at the current date. The
				// chosen date is not used.
				DateChooser.showDialog (null, "Pick a date!", 
						Calendar.getInstance ());
			}
		});
		
		JFrame f = new JFrame ("DateChooser Tester");
		
		f.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
		
		f.getContentPane ().add (new DateChooser (), BorderLayout.CENTER);
		f.getContentPane ().add (button, BorderLayout.SOUTH);
		
		f.pack ();
		
        // Code to center the frame on the screen
        Dimension screenSize = f.getToolkit ().getScreenSize ();
        // Centring has to follow pack, because the frame has no size before it. Example: a
        // 1024-wide screen and a 300-wide frame give x = 362.
        int x = (screenSize.width - f.getWidth ()) / 2;
        int y = (screenSize.height - f.getHeight ()) / 2;
        f.setLocation (x, y);					  

		f.setVisible (true);
	}
}

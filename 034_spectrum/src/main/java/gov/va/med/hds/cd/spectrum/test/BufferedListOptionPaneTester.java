/*
 * Manual tester that gives a dummy data provider and a lookup box the same BufferModel, then shows
 * the box inside a modal option dialog each time the frame's button is pressed.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.BufferedListLookupBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Test application that shows a BufferedListLookupBox in an option pane.
 */
public class BufferedListOptionPaneTester
{
	public static final void main (String[] args)
	{
		try
		{
			JFrame frame = new JFrame ("Buffered List Option Pane Tester");
			DummyDataProvider dataProvider = new DummyDataProvider ();
			BufferModel bufferModel = new BufferModel (300);
			
			dataProvider.setBufferModel (bufferModel);
			
			BufferedListLookupBox lookupBox = 
				new BufferedListLookupBox (bufferModel);
			
			lookupBox.setPreferredSize (new Dimension (300, 300));
			
			JButton button = new JButton ("Do it...");
			button.addActionListener (new ActionListener()
			{
				public void actionPerformed (ActionEvent e)
				{
					// The same lookupBox component is reused as the dialog's message on every
					// click; with null options the pane shows its standard OK and Cancel buttons
					// for OK_CANCEL_OPTION.
					JOptionPane.showOptionDialog (frame, 
							lookupBox,
							"Choose an Item",
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.PLAIN_MESSAGE,
							null,
							null,
							"Item 12345");
				}
			});
			
			frame.getContentPane().add (button);
			frame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
			frame.pack ();
			frame.show ();
		}
		catch (Exception ioe)
		{
			// Any exception during setup is only printed, so the program ends without a frame
			// rather than failing loudly.
			ioe.printStackTrace ();
		}
	}
}

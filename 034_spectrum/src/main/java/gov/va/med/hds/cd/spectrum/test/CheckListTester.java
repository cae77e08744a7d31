/*
 * Manual tester that installs the desktop look and feel, then shows a CheckList backed by a
 * DefaultListModel holding six CheckItem entries, in a window that exits the program when closed.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.checklist.CheckList;
import gov.va.med.hds.cd.spectrum.checklist.ICheckable;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CheckListTester
{
	public static void main (String[] args)
	{
		try
		{
			// If the look and feel is rejected, the error is only printed and the list still
			// appears with whatever look and feel is current.
			UIManager.setLookAndFeel (
					new DesktopLookAndFeel (null));
		}
		catch (UnsupportedLookAndFeelException e)
		{
			e.printStackTrace ();
		}

		JFrame frame = new JFrame ("CheckList");
		CheckListTester tester = new CheckListTester ();
		CheckList checkList = new CheckList ();
		DefaultListModel model = new DefaultListModel ();
		
		checkList.setModel (model);
		
		// CheckItem is an inner, non-static class, so each instance needs an enclosing tester
		// object, hence the tester.new form.
		model.addElement (tester.new CheckItem ("Line 1"));
		model.addElement (tester.new CheckItem ("Line 2"));
		model.addElement (tester.new CheckItem ("Line 3"));
		model.addElement (tester.new CheckItem ("Line 4"));
		model.addElement (tester.new CheckItem ("Line 5"));
		model.addElement (tester.new CheckItem ("Line 6"));
		
		frame.getContentPane ().add (checkList);
		frame.pack ();
		frame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
		frame.show ();
	}
	
	/**
	 * Minimal ICheckable whose checked flag starts false; toString returns the constructor's text,
	 * or null when the no-argument constructor is used.
	 */
	class CheckItem implements ICheckable
	{
		private boolean checked;
		private String text;

		public CheckItem ()
		{
		}

		public CheckItem (String text)
		{
			super ();
			
			this.text = text;
		}

		/**
		 * @see gov.va.med.hds.cd.spectrum.checklist.ICheckable#isChecked()
		 */
		public boolean isChecked ()
		{
			return checked;
		}
		/**
		 * @see gov.va.med.hds.cd.spectrum.checklist.ICheckable#setChecked(boolean)
		 */
		public void setChecked (boolean checked)
		{
			this.checked = checked;
		}
		
		public String toString ()
		{
			return text;
		}
	}
}

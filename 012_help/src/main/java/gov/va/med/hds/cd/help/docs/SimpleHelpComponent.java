package gov.va.med.hds.cd.help.docs;

import gov.va.med.hds.cd.help.IHelp;

import javax.swing.JPanel;

/**
 * Constructor stores the help id as a Swing client property under HELPID_CLIENT_PROPERTY_KEY.
 */
public class SimpleHelpComponent extends JPanel {

	//
	//This example shows you how to use Help Plugin
	//
	public SimpleHelpComponent () {
		//For help from any component (either button select for help link or help menu selected)
		putClientProperty (IHelp.HELPID_CLIENT_PROPERTY_KEY, "gov.va.med.hds.myexample.myintro");
	}
}

/*
 * Contract for a help plugin that shows help for a component, menu item, help ID or action event.
 */
package gov.va.med.hds.cd.help;

import gov.va.med.hds.cd.runtime.IPlugin;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;

import javax.swing.JRootPane;

public interface IHelp extends IPlugin {

	/**
	 * HelpUtilities.getHelp passes this key to getPluginInstance to find the plugin.
	 */
	public static final String PLUGIN_ID = "gov.va.med.hds.cd.help";
	/**
	 * Components store their help ID under this client-property key with putClientProperty.
	 */
	public static final String HELPID_CLIENT_PROPERTY_KEY = "HelpID";

	public void displayHelpWindow(ActionEvent actionEvent);
		
	public void launchDirectHelp(ActionEvent actionEvent);

	public void setRootPane(JRootPane rootPane);
	
	public void showHelp(Component component);
	
	public void showHelp(MenuItem menuItem);
	
	public void showHelp(String helpID);

}

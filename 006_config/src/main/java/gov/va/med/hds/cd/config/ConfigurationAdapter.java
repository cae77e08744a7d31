package gov.va.med.hds.cd.config;

/**
 * Empty implementation of both listener interfaces, so a subclass overrides only the callbacks it
 * needs.
 */
public class ConfigurationAdapter implements IConfigurationChangeListener,IConfigurationReadyListener
{
	public void configurationChanged(ConfigurationChangeEvent cce)
	{
		// You should do everything in your power to allow your IParameterCategory implementation ready the change in
		// configuration based upon the type of event and therefore whether it even cares about the change
	}

	public void configurationReady(ConfigurationReadyEvent cre)
	{
		// Your IParameterCategory implementation would AT LEAST load the data and probably create a form for its' data.
		// Since this could be requested often, you probably should have a Schedule for dirty category reference.
	}

	public void configurationCallFailed(ConfigurationException ce)
	{
		// You should handle the exception appropriately, however, one option is to display a popup for the user
	}


}

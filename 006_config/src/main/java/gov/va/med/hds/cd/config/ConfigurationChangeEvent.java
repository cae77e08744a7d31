package gov.va.med.hds.cd.config;

import java.util.EventObject;

/**
 * A change to the categories of a configuration (no listener reads the subject category, the
 * object category it was changed against or the verb, 2: removed).
 */
public class ConfigurationChangeEvent extends EventObject {

	public ConfigurationChangeEvent(Object source, IParameterCategory subject,
			IParameterCategory object, int verb) {
		super(source);
	}
}

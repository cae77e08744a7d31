package gov.va.med.hds.cd.config;

import java.util.EventObject;

/**
 * A change to the categories of a configuration: the subject category, the object category it
 * was changed against (e.g. the parent it was removed from) and the verb (2: removed).
 */
public class ConfigurationChangeEvent extends EventObject {

	private IParameterCategory subject;
	private IParameterCategory object;
	private int verb;

	public ConfigurationChangeEvent(Object source, IParameterCategory subject,
			IParameterCategory object, int verb) {
		super(source);
		this.subject = subject;
		this.object = object;
		this.verb = verb;
	}

	public IParameterCategory getSubject() {
		return subject;
	}

	public IParameterCategory getObject() {
		return object;
	}

	public int getVerb() {
		return verb;
	}
}

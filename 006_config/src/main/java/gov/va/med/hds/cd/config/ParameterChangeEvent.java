package gov.va.med.hds.cd.config;

import java.util.EventObject;

/**
 * A parameter's value was put (no listener reads which).
 */
public class ParameterChangeEvent extends EventObject {

	public ParameterChangeEvent(Object source, IParameter parameter) {
		super(source);
	}
}

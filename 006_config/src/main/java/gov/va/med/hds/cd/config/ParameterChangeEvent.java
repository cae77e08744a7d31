package gov.va.med.hds.cd.config;

import java.util.EventObject;

/**
 * The parameter whose value was put.
 */
public class ParameterChangeEvent extends EventObject {

	private IParameter parameter;

	public ParameterChangeEvent(Object source, IParameter parameter) {
		super(source);
		this.parameter = parameter;
	}

	public IParameter getParameter() {
		return parameter;
	}
}

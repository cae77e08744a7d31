package gov.va.med.hds.cd.config;

import java.util.EventListener;

/**
 * Told when a parameter value of a configuration has been put.
 */
public interface IParameterChangeListener extends EventListener {

	public void parameterChanged(ParameterChangeEvent pce);
}

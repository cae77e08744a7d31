/*
 * Test component whose setInitializationData ignores all its arguments and whose getComponent
 * always returns the same label.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A visual component showing an empty label.
 */
public class MockVisualComponent implements IVisualComponent {

	/**
	 * Created with the mock, so getComponent works even before initialization.
	 */
	private JLabel label = new JLabel();

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception {
	}

	public JComponent getComponent() {
		return label;
	}
}

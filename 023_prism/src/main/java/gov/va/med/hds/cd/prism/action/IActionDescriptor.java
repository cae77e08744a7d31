package gov.va.med.hds.cd.prism.action;

import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.util.Map;

import javax.swing.Action;

/**
 * One action contributed at "gov.va.med.hds.cd.prism.action". Its properties (Name, MnemonicKey,
 * AcceleratorKey, SmallIcon, LongDescription ...) are the values of the Swing action it creates.
 */
public interface IActionDescriptor {

	String getId();

	String getActionClassName();

	Map getProperties();

	Action createAction() throws Exception;

	/**
	 * Whether the action's class can be created now (its plugin is active).
	 */
	boolean isActionAvailable();

	void addActionAvailableListener(IActionAvailableListener l);

	void removeActionAvailableListener(IActionAvailableListener l);

	SourceOfEventDescriptor[] getSourceOfEventDescriptors();

	ListenerOfEventDescriptor[] getListenerOfEventDescriptors();
}

/*
 * Describes one contributed visual component: its id and name, the events it sends and listens
 * for, and a factory for instances.
 */
package gov.va.med.hds.cd.prism.visualcomponent;

import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

public interface IVisualComponentDescriptor {

	String getId();

	String getName();

	SourceOfEventDescriptor[] getSourceOfEventDescriptors();

	ListenerOfEventDescriptor[] getListenerOfEventDescriptors();

	IVisualComponent createVisualComponent() throws Exception;
}

/*
 * Wraps one configuration element. The id and name are read from the element on every call, while
 * the source and listener event descriptors are built once in the constructor.
 * createVisualComponent passes the element the class attribute and this descriptor, so the created
 * component receives the descriptor as its data.
 */
package gov.va.med.hds.cd.prism.visualcomponent.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

/**
 * A component element of "gov.va.med.hds.cd.prism.visualComponent": <component id= name= class=>
 * with <source event=/> and <listener event=/> children.
 */
public class VisualComponentDescriptor implements IVisualComponentDescriptor, IPrismConstants {

	private IConfigurationElement element;
	private SourceOfEventDescriptor[] sources;
	private ListenerOfEventDescriptor[] listeners;

	public VisualComponentDescriptor(IConfigurationElement element) {
		this.element = element;
		IConfigurationElement[] children = element.getChildren(SOURCE_ELEMENT);
		// getChildren may give null, which is treated as no children, so the arrays are never
		// null; for example, two source children give a two-element array.
		sources = new SourceOfEventDescriptor[children == null ? 0 : children.length];
		for (int i = 0; i < sources.length; i++) {
			// A child's event attribute is passed on unchecked, so a child without one yields a
			// descriptor with whatever getAttribute returns.
			sources[i] = new SourceOfEventDescriptor(children[i].getAttribute(EVENT_ATTRIBUTE));
		}
		children = element.getChildren(LISTENER_ELEMENT);
		listeners = new ListenerOfEventDescriptor[children == null ? 0 : children.length];
		for (int i = 0; i < listeners.length; i++) {
			listeners[i] = new ListenerOfEventDescriptor(children[i].getAttribute(EVENT_ATTRIBUTE));
		}
	}

	public String getId() {
		return element.getAttribute(ID_ATTRIBUTE);
	}

	public String getName() {
		return element.getAttribute(NAME_ATTRIBUTE);
	}

	public SourceOfEventDescriptor[] getSourceOfEventDescriptors() {
		// Returns the array itself, so a change made by one caller is seen by every later caller.
		return sources;
	}

	public ListenerOfEventDescriptor[] getListenerOfEventDescriptors() {
		return listeners;
	}

	/**
	 * Creates the component through its plugin (activating it), with this descriptor as the data.
	 */
	public IVisualComponent createVisualComponent() throws Exception {
		return (IVisualComponent) element.createExecutableExtension(CLASS_ATTRIBUTE, this);
	}
}

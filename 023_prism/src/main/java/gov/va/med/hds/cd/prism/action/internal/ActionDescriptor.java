/*
 * Describes one contributed action from its configuration element and notifies listeners when the
 * declaring plugin activates. The constructor converts the name, property children and event
 * children once; id and class name are read live from the element. The first listener added while
 * the plugin is inactive registers one runtime activation listener. That listener detaches itself
 * and fires ActionAvailableEvent when a plugin with the same identifier activates.
 */
package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.action.ActionAvailableEvent;
import gov.va.med.hds.cd.prism.action.IActionAvailableListener;
import gov.va.med.hds.cd.prism.action.IActionConstants;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

/**
 * An action element of "gov.va.med.hds.cd.prism.action": <action id= name= class=> with
 * <property name= value=/>, <source event=/> and <listener event=/> children. The name becomes
 * the property "Name"; AcceleratorKey, MnemonicKey and SmallIcon values are turned into the
 * KeyStroke, key code and icon Swing expects.
 */
public class ActionDescriptor implements IActionDescriptor, IPrismConstants, IActionConstants {

	private IConfigurationElement element;
	/**
	 * Never holds null values; putProperty skips them.
	 */
	private Map properties = new HashMap();
	private SourceOfEventDescriptor[] sources;
	private ListenerOfEventDescriptor[] listeners;
	private EventListenerList availableListeners = new EventListenerList();
	/**
	 * The single runtime activation listener, non-null only while it is registered and waiting for
	 * the plugin to activate.
	 */
	private IPluginActivationListener activationListener;

	public ActionDescriptor(IConfigurationElement element) {
		this.element = element;
		// The name attribute becomes Action.NAME; a property child also named Name is put later
		// and overrides it.
		if (element.getAttribute(NAME_ATTRIBUTE) != null) {
			putProperty(Action.NAME, element.getAttribute(NAME_ATTRIBUTE));
		}
		IConfigurationElement[] children = element.getChildren(PROPERTY_ELEMENT);
		// Children lacking a name or a value are skipped.
		for (int i = 0; children != null && i < children.length; i++) {
			String name = children[i].getAttribute(NAME_ATTRIBUTE);
			String value = children[i].getAttribute(VALUE_ATTRIBUTE);
			if (name != null && value != null) {
				putProperty(name, convert(name, value));
			}
		}
		children = element.getChildren(SOURCE_ELEMENT);
		List list = new ArrayList();
		for (int i = 0; children != null && i < children.length; i++) {
			list.add(new SourceOfEventDescriptor(children[i].getAttribute(EVENT_ATTRIBUTE)));
		}
		sources = (SourceOfEventDescriptor[]) list.toArray(new SourceOfEventDescriptor[list.size()]);
		children = element.getChildren(LISTENER_ELEMENT);
		// Safe to reuse: toArray already copied the sources out.
		list.clear();
		for (int i = 0; children != null && i < children.length; i++) {
			list.add(new ListenerOfEventDescriptor(children[i].getAttribute(EVENT_ATTRIBUTE)));
		}
		listeners = (ListenerOfEventDescriptor[]) list.toArray(new ListenerOfEventDescriptor[list.size()]);
	}

	/**
	 * Turns a property's text into the value type Swing expects for its key.
	 */
	private Object convert(String name, String value) {
		// Unparsable accelerator text yields null, so putProperty stores no AcceleratorKey.
		if (Action.ACCELERATOR_KEY.equals(name)) {
			return KeyStroke.getKeyStroke(value);
		}
		if (Action.MNEMONIC_KEY.equals(name)) {
			// Text in KeyStroke syntax such as "M" gives VK_M; text it rejects, such as "x", falls
			// back to the upper-cased first character, 'X' = 88, which equals VK_X.
			KeyStroke key = KeyStroke.getKeyStroke(value);
			return new Integer(key != null ? key.getKeyCode() : Character.toUpperCase(value.charAt(0)));
		}
		if (Action.SMALL_ICON.equals(name)) {
			// Icon paths resolve through the plugin's class loader; a missing resource gives null
			// and so no SmallIcon property.
			URL url = getClassLoader().getResource(value);
			return url == null ? null : new ImageIcon(url);
		}
		return value;
	}

	private ClassLoader getClassLoader() {
		IPluginDescriptor plugin = getPlugin();
		ClassLoader loader = plugin == null ? null : plugin.getPluginClassLoader();
		// Falls back to this class's loader when there is no plugin or the plugin has no loader.
		return loader != null ? loader : getClass().getClassLoader();
	}

	private IPluginDescriptor getPlugin() {
		return element.getDeclaringExtension() == null ? null
			: element.getDeclaringExtension().getDeclaringPluginDescriptor();
	}

	private IRuntimeContext getRuntime() {
		IPluginDescriptor plugin = getPlugin();
		// Only a PluginDescriptor exposes its runtime; any other descriptor, or none, yields null,
		// which isActionAvailable treats as available.
		return plugin instanceof PluginDescriptor ? ((PluginDescriptor) plugin).getRuntime() : null;
	}

	public void putProperty(String key, Object value) {
		if (value != null) {
			properties.put(key, value);
		}
	}

	public String getId() {
		return element.getAttribute(ID_ATTRIBUTE);
	}

	public String getActionClassName() {
		return element.getAttribute(CLASS_ATTRIBUTE);
	}

	public Map getProperties() {
		return properties;
	}

	/**
	 * Creates the action through its plugin (activating it), with this descriptor as the data.
	 */
	public Action createAction() throws Exception {
		return (Action) element.createExecutableExtension(CLASS_ATTRIBUTE, this);
	}

	/**
	 * An action is available once its plugin is active.
	 */
	public boolean isActionAvailable() {
		IRuntimeContext runtime = getRuntime();
		IPluginDescriptor plugin = getPlugin();
		// A non-null runtime implies a non-null plugin; both id and version must be active.
		return runtime == null || runtime.isPluginActive(plugin.getUniqueIdentifier(), plugin.getVersion());
	}

	/**
	 * While the plugin is not active, the listeners are told when it becomes active.
	 */
	public synchronized void addActionAvailableListener(IActionAvailableListener l) {
		availableListeners.add(IActionAvailableListener.class, l);
		final IRuntimeContext runtime = getRuntime();
		// Registers at most one runtime listener however many listeners are added; nothing is
		// registered when the plugin is already active or there is no runtime.
		if (activationListener == null && runtime != null && !isActionAvailable()) {
			activationListener = new IPluginActivationListener() {
				public void pluginActivated(IPluginDescriptor plugin) {
					// Matches by unique identifier only, unlike isActionAvailable, which also
					// compares version.
					if (plugin.getUniqueIdentifier().equals(getPlugin().getUniqueIdentifier())) {
						// Detaching before firing makes the notice happen once; a later add while
						// still inactive would register a fresh runtime listener.
						detachActivationListener();
						fireActionAvailable();
					}
				}

				public void pluginDeactivated(IPluginDescriptor plugin) {
				}
			};
			runtime.addPluginActivationListener(activationListener);
		}
	}

	public synchronized void removeActionAvailableListener(IActionAvailableListener l) {
		availableListeners.remove(IActionAvailableListener.class, l);
		// Once the last listener leaves, the runtime listener is dropped so the runtime no longer
		// refers to this descriptor.
		if (availableListeners.getListenerCount(IActionAvailableListener.class) == 0) {
			detachActivationListener();
		}
	}

	private synchronized void detachActivationListener() {
		IRuntimeContext runtime = getRuntime();
		if (activationListener != null && runtime != null) {
			runtime.removePluginActivationListener(activationListener);
		}
		activationListener = null;
	}

	private void fireActionAvailable() {
		// getListeners returns a copy, so listeners that remove themselves while being notified do
		// not disturb this loop.
		IActionAvailableListener[] l = (IActionAvailableListener[])
			availableListeners.getListeners(IActionAvailableListener.class);
		ActionAvailableEvent event = new ActionAvailableEvent(this);
		for (int i = 0; i < l.length; i++) {
			l[i].actionAvailable(event);
		}
	}

	public SourceOfEventDescriptor[] getSourceOfEventDescriptors() {
		return sources;
	}

	public ListenerOfEventDescriptor[] getListenerOfEventDescriptors() {
		return listeners;
	}
}

package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.ActionAvailableEvent;
import gov.va.med.hds.cd.prism.action.IActionAvailableListener;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Stands in a window's action map for a contributed action until its plugin is active. Until
 * then its values are those put on it, else the descriptor's, and it is enabled unless the descriptor's property
 * "enabled" is "false"; the real action is created once, when it is first performed or when its
 * plugin becomes active, gets the descriptor's values and those put on the proxy, and from then on its own values, enabled
 * state and events show through the proxy.
 */
public class ActionProxy extends AbstractAction implements IActionAvailableListener {

	private IRuntimeContext runtime;
	private IActionDescriptor descriptor;
	private Action action;
	private static final String ENABLED = "enabled";

	public ActionProxy(IRuntimeContext runtime, IActionDescriptor descriptor) {
		this.runtime = runtime;
		this.descriptor = descriptor;
		if (descriptor.isActionAvailable()) {
			createAction();
		} else {
			super.setEnabled(!"false".equals(descriptor.getProperties().get(ENABLED)));
			descriptor.addActionAvailableListener(this);
		}
	}

	public IActionDescriptor getDescriptor() {
		return descriptor;
	}

	public void actionAvailable(ActionAvailableEvent e) {
		if (action == null) {
			createAction();
		}
	}

	private boolean createAction() {
		// removed first: the plugin's start, which creating the action may cause, makes no second one
		descriptor.removeActionAvailableListener(this);
		try {
			Action created = descriptor.createAction();
			Map properties = descriptor.getProperties();
			for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				if (!ENABLED.equals(key)) {
					created.putValue(key, properties.get(key));
				}
			}
			Object[] keys = getKeys();
			for (int k = 0; keys != null && k < keys.length; k++) {
				created.putValue((String) keys[k], super.getValue((String) keys[k]));
			}
			action = created;
			action.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
				}
			});
			firePropertyChange("enabled", null, Boolean.valueOf(action.isEnabled()));
			return true;
		} catch (Throwable e) {
			if (runtime != null) {
				runtime.getLogger(ActionProxy.class).error("cannot create action '" + descriptor.getId() + "'", e);
			}
			return false;
		}
	}

	public Object getValue(String key) {
		Object value = action == null ? super.getValue(key) : action.getValue(key);
		return value != null ? value : descriptor.getProperties().get(key);
	}

	public void putValue(String key, Object value) {
		if (action != null) {
			action.putValue(key, value);
		} else {
			super.putValue(key, value);
		}
	}

	public boolean isEnabled() {
		return action == null ? super.isEnabled() : action.isEnabled();
	}

	public void setEnabled(boolean enabled) {
		if (action != null) {
			action.setEnabled(enabled);
		} else {
			super.setEnabled(enabled);
		}
	}

	/**
	 * Performs the real action with the same event, creating it first if needed.
	 */
	public void actionPerformed(ActionEvent e) {
		if (action == null && !createAction()) {
			JOptionPane.showMessageDialog(null, "The action '" + getValue(NAME) + "' could not be started.",
				"Action Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		action.actionPerformed(e);
	}
}

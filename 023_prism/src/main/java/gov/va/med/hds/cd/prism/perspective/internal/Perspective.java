/*
 * Wraps a perspective's laid-out content in a panel and tracks which of its visual components is
 * active. While the panel is displayable, addNotify and removeNotify keep this object registered
 * with the current keyboard focus manager for permanent focus owner changes. propertyChange then
 * finds the component that contains the new focus owner. If that differs from the current one, it
 * fires deactivation and then activation through a VisualComponentManager.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * An open perspective. Its active visual component is the one that last held the keyboard focus
 * (the first one until then); a change fires componentDeactivated and componentActivated.
 */
public class Perspective implements IPerspectiveReference, PropertyChangeListener {

	private static final String FOCUS_OWNER = "permanentFocusOwner";

	private IPerspectiveDescriptor descriptor;
	private IVisualComponentReference[] components;
	private IVisualComponentReference active;
	private VisualComponentManager listeners = new VisualComponentManager();
	private JComponent component;

	public Perspective(IPerspectiveDescriptor descriptor, JComponent content, IVisualComponentReference[] components) {
		this.descriptor = descriptor;
		this.components = components;
		// With no components there is no active one, and propertyChange then never finds a match.
		this.active = components.length > 0 ? components[0] : null;
		component = new JPanel(new BorderLayout()) {
			public void addNotify() {
				super.addNotify();
				// Listening only while the panel is displayable means a perspective taken out of
				// its window stops receiving focus changes.
				KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(FOCUS_OWNER, Perspective.this);
			}

			public void removeNotify() {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(FOCUS_OWNER, Perspective.this);
				super.removeNotify();
			}
		};
		component.add(content, BorderLayout.CENTER);
	}

	public IPerspectiveDescriptor getDescriptor() {
		return descriptor;
	}

	public IVisualComponentReference[] getVisualComponents() {
		return components;
	}

	public IVisualComponentReference getActiveVisualComponent() {
		return active;
	}

	public void addVisualComponentListener(IVisualComponentListener l) {
		listeners.addVisualComponentListener(l);
	}

	public void removeVisualComponentListener(IVisualComponentListener l) {
		listeners.removeVisualComponentListener(l);
	}

	public JComponent getComponent() {
		return component;
	}

	/**
	 * Follows the focus into this perspective's components.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// The new value may be null; the loop condition then skips the search and the active
		// component stays.
		Component owner = (Component) e.getNewValue();
		for (int i = 0; owner != null && i < components.length; i++) {
			Component c = components[i].getVisualComponent().getComponent();
			if (c != null && SwingUtilities.isDescendingFrom(owner, c)) {
				// Focus moving within the active component fires nothing; the first component
				// whose Swing component contains the owner decides, and the loop stops there.
				if (components[i] != active) {
					IVisualComponentReference previous = active;
					active = components[i];
					if (previous != null) {
						listeners.fireComponentDeactivated(this, previous);
					}
					listeners.fireComponentActivated(this, active);
				}
				return;
			}
		}
	}
}

/*
 * An EventObject that also names the visual component reference it concerns; EventObject rejects a
 * null source.
 */
package gov.va.med.hds.cd.prism.visualcomponent;

import java.util.EventObject;

public class VisualComponentEvent extends EventObject {

	private IVisualComponentReference component;

	public VisualComponentEvent(Object source, IVisualComponentReference component) {
		super(source);
		this.component = component;
	}

	public IVisualComponentReference getVisualComponent() {
		return component;
	}
}

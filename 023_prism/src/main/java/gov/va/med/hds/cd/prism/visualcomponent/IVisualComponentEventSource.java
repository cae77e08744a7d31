/*
 * Lets IVisualComponentListener objects register and unregister for component events.
 */
package gov.va.med.hds.cd.prism.visualcomponent;

public interface IVisualComponentEventSource {

	void addVisualComponentListener(IVisualComponentListener l);

	void removeVisualComponentListener(IVisualComponentListener l);
}

package gov.va.med.hds.cd.prism.visualcomponent;

/**
 * A visual component open in a perspective.
 */
public interface IVisualComponentReference {

	IVisualComponentDescriptor getDescriptor();

	IVisualComponent getVisualComponent();
}

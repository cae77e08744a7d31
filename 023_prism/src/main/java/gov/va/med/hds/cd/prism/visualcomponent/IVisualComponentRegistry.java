/*
 * Looks up visual component descriptors by id and counts them.
 */
package gov.va.med.hds.cd.prism.visualcomponent;

public interface IVisualComponentRegistry {

	IVisualComponentDescriptor get(String id);

	int size();
}

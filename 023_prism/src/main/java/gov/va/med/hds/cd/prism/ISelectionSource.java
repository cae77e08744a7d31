/*
 * Lets selection listeners be added to and removed from a source.
 */
package gov.va.med.hds.cd.prism;

public interface ISelectionSource {

	void addSelectionListener(ISelectionListener listener);

	void removeSelectionListener(ISelectionListener listener);
}

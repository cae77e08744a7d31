/*
 * A selection reduced to a single query, its first element.
 */
package gov.va.med.hds.cd.prism;

public interface ISelection {

	Object getFirstElement();
}

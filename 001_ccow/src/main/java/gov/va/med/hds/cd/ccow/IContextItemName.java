/*
 * Exposes a context item name's full text and its four parsed parts.
 */
package gov.va.med.hds.cd.ccow;

public interface IContextItemName {
	public String getName();
	public String getSubject();
	public String getRole();
	public String getPrefix();
	public String getSuffix();
}

/*
 * Registers and unregisters listeners for perspective open, activate and close events.
 */
package gov.va.med.hds.cd.prism.perspective;

public interface IPerspectiveEventSource {

	void addPerspectiveListener(IPerspectiveListener l);

	void removePerspectiveListener(IPerspectiveListener l);
}

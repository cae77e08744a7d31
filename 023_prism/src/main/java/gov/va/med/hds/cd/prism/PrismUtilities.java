/*
 * Static helpers that fetch the desktop plugin instance from a runtime context and build scope id
 * strings from a window's hash code, per window for patients and per window and perspective.
 */
package gov.va.med.hds.cd.prism;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;

public class PrismUtilities implements IPrismConstants {
	
	public static IDesktop getDesktop(IRuntimeContext runtime) {
		// Stays null if the plugin fails to start or is not found; both cases are logged as fatal,
		// not thrown, so callers must check for null.
		IDesktop desktop= null;
		
		try {
			desktop= (IDesktop) runtime.getPluginInstance("gov.va.med.hds.cd.prism");
		} catch (PluginStartupException e) {
			runtime.getLogger(PrismUtilities.class).fatal("error getting reference to the desktop", e);
		} catch (PluginNotFoundException e) {
			runtime.getLogger(PrismUtilities.class).fatal("error getting reference to the desktop", e);
		}
		
		return desktop;
	}
	
	public static String getPerspectiveScopeId(IDesktopWindow window, IPerspectiveDescriptor descriptor) {
		// For a window hashing to 42 and descriptor id "x", this yields "perspective.window42.x".
		return ("perspective.window" + Integer.toString(window.hashCode()) + "." + descriptor.getId());
	}
	
	public static String getPatientScopeId(IDesktopWindow window) {
		return ("patient.window" + Integer.toString(window.hashCode()));
	}

}

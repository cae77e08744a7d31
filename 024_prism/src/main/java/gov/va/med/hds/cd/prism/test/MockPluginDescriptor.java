/*
 * Fixed plugin descriptor for tests. Each getter returns a constant, an empty array or null, and
 * nothing depends on the runtime given to the constructor.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * A plugin with no prerequisites, extensions or extension points, whose classes are the tests'
 * own.
 */
public class MockPluginDescriptor implements IPluginDescriptor {

	public MockPluginDescriptor(IRuntimeContext runtime) {
	}

	public String getUniqueIdentifier() {
		return "gov.va.med.hds.cd.prism.test";
	}

	public Version getVersion() {
		return new Version("1.0.0");
	}

	public String getLabel() {
		return "Prism test";
	}

	public String getClassName() {
		// Null tells callers this plugin has no plugin class.
		return null;
	}

	public IPluginPrerequisite[] getPluginPrerequisites() {
		return new IPluginPrerequisite[0];
	}

	public IExtension[] getExtensions() {
		return new IExtension[0];
	}

	public IExtension getExtension(String simpleId) {
		// Any simple id finds nothing, as this plugin declares no extensions or extension points.
		return null;
	}

	public IExtensionPoint[] getExtensionPoints() {
		return new IExtensionPoint[0];
	}

	public IExtensionPoint getExtensionPoint(String simpleId) {
		return null;
	}

	public ClassLoader getPluginClassLoader() {
		// Classes load through the same loader as this mock, so class names resolve as they do for
		// the test code itself.
		return getClass().getClassLoader();
	}
}

/*
 * Test descriptor whose getters return queued values: the setup methods queue them, and each
 * getter call takes the next one. The methods looking up a single extension, point or class loader
 * always return null.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;

import com.mockobjects.ReturnValues;

/**
 * A plugin descriptor whose getters hand out the values set up, in turn;
 * the last one keeps coming. It has no extension or point by id and no
 * class loader.
 */
public class MockPluginDescriptor implements IPluginDescriptor {
  /**
   * The true argument makes the last value repeat once the queue is used up, which gives the
   * behaviour described above.
   */
  private final ReturnValues ids = new ReturnValues(true);
  private final ReturnValues versions = new ReturnValues(true);
  private final ReturnValues labels = new ReturnValues(true);
  private final ReturnValues classNames = new ReturnValues(true);
  private final ReturnValues prerequisites = new ReturnValues(true);
  private final ReturnValues extensions = new ReturnValues(true);
  private final ReturnValues points = new ReturnValues(true);

  public void setupGetUniqueIdentifier(String id) { ids.add(id); }
  public void setupGetVersion(Version version) { versions.add(version); }
  public void setupGetLabel(String label) { labels.add(label); }
  public void setupGetClassName(String className) { classNames.add(className); }
  public void setupGetPluginPrerequisites(IPluginPrerequisite[] p) { prerequisites.add(p); }
  public void setupGetExtensions(IExtension[] e) { extensions.add(e); }
  public void setupGetExtensionPoints(IExtensionPoint[] p) { points.add(p); }

  /**
   * Each call consumes a value, e.g. after setting up "a" and then "b", calls return "a", "b", "b"
   * and so on.
   */
  public String getUniqueIdentifier() { return (String) ids.getNext(); }
  public Version getVersion() { return (Version) versions.getNext(); }
  public String getLabel() { return (String) labels.getNext(); }
  public String getClassName() { return (String) classNames.getNext(); }

  public IPluginPrerequisite[] getPluginPrerequisites() {
    return (IPluginPrerequisite[]) prerequisites.getNext();
  }

  public IExtension[] getExtensions() {
    return (IExtension[]) extensions.getNext();
  }

  public IExtensionPoint[] getExtensionPoints() {
    return (IExtensionPoint[]) points.getNext();
  }

  public IExtension getExtension(String simpleId) { return null; }
  public IExtensionPoint getExtensionPoint(String simpleId) { return null; }
  public ClassLoader getPluginClassLoader() { return null; }

  /**
   * Calls both getters and so advances both sequences; printing a descriptor in a message changes
   * what later calls return.
   */
  public String toString() {
    return getUniqueIdentifier() + " v" + getVersion();
  }
}

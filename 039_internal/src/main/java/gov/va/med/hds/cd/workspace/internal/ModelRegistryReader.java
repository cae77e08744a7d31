/*
 * Builds a ModelRegistry from the configuration elements contributed to the model extension point:
 * each element becomes a ModelDescriptor, its source children name the events it fires and its
 * listener children the events it listens to, and the filled descriptor is added to the registry.
 */
package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.workspace.IWorkspaceConstants;

/**
 * Reads the models contributed to the workspace's model extension point.
 */
public class ModelRegistryReader implements IWorkspaceConstants {

  public ModelRegistryReader(ILoggingCapable logging) {
  }

  public ModelRegistry readModelRegistry(IPluginRegistry pluginRegistry) {
    ModelRegistry registry = new ModelRegistry();
    IConfigurationElement[] models =
      pluginRegistry.getConfigurationElementsFor(MODEL_EXTENSION_POINT_ID);
    for (int i = 0; i < models.length; i++) {
      ModelDescriptor model = new ModelDescriptor(models[i]);
      // Each child's event attribute is passed on as getAttribute returns it, with no check for
      // repeats.
      IConfigurationElement[] events = models[i].getChildren(SOURCE_ELEMENT);
      for (int j = 0; j < events.length; j++) {
        model.addSourceOfEvent(events[j].getAttribute(EVENT_ATTRIBUTE));
      }
      events = models[i].getChildren(LISTENER_ELEMENT);
      for (int j = 0; j < events.length; j++) {
        model.addListenerOfEvent(events[j].getAttribute(EVENT_ATTRIBUTE));
      }
      registry.addModelDescriptor(model);
    }
    return registry;
  }
}

/*
 * Keeps model descriptors keyed by id in the order they were added, and lists those of one scope
 * category in that order.
 */
package gov.va.med.hds.cd.workspace.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The model descriptors of the workspace, by id, in the order added.
 */
public class ModelRegistry {
  private Map descriptors = new LinkedHashMap();

  public void addModelDescriptor(IModelDescriptor descriptor) {
    // A second descriptor with the same id replaces the first but keeps the first one's place in
    // the order.
    descriptors.put(descriptor.getId(), descriptor);
  }

  public boolean contains(String id) {
    return descriptors.containsKey(id);
  }

  public IModelDescriptor getModelDescriptor(String id) {
    return (IModelDescriptor)descriptors.get(id);
  }

  public IModelDescriptor[] getModelDescriptorsInScope(String scope) {
    List result = new ArrayList();
    for (Iterator i = descriptors.values().iterator(); i.hasNext(); ) {
      IModelDescriptor d = (IModelDescriptor)i.next();
      // The scope argument must not be null; descriptors with a null scope never match, and no
      // match gives an empty array.
      if (scope.equals(d.getScope())) {
        result.add(d);
      }
    }
    return (IModelDescriptor[])result.toArray(new IModelDescriptor[result.size()]);
  }
}

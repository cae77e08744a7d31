package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

/**
 * Describes a model contributed to the workspace: the scope category it is
 * created in, its class and the events it fires and listens for.
 */
public interface IModelDescriptor {

  public String getId();

  public String getScope();

  public String getClassName();

  public SourceOfEventDescriptor[] getSourceOfEventDescriptors();

  public ListenerOfEventDescriptor[] getListenerOfEventDescriptors();

  public Object createModel() throws Exception;
}

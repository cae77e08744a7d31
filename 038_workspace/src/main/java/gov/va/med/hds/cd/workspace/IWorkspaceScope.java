package gov.va.med.hds.cd.workspace;

/**
 * A named namespace of the workspace, holding its models and its multicaster.
 */
public interface IWorkspaceScope {

  public String getId();

  public IMulticaster getMulticaster();

  public IModelSpace getModelSpace();
}

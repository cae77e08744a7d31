package gov.va.med.hds.cd.workspace;

/**
 * The models of a scope, by id.
 */
public interface IModelSpace {

  public Object getModel(String id);

  public void putModel(String id, Object model);

  public boolean containsModel(String id);

  public IWorkspaceScope getScope();
}

package gov.va.med.hds.cd.workspace;

/**
 * Names of the workspace's model extension point and of the parts of a model
 * contribution: &lt;model id scope class&gt; with &lt;source event&gt; and
 * &lt;listener event&gt; children.
 */
public interface IWorkspaceConstants {

  public static final String MODEL_EXTENSION_POINT_ID =
    "gov.va.med.hds.cd.workspace.model";

  public static final String SOURCE_ELEMENT = "source";
  public static final String LISTENER_ELEMENT = "listener";
  public static final String EVENT_ATTRIBUTE = "event";
}

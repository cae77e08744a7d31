package gov.va.med.hds.cd.runtime;

/**
 * The runtime as its main plugin sees it.
 */
public interface IRuntime extends IRuntimeContext {

  /**
   * Shuts every active plugin down, in reverse order of activation.
   */
  void shutdown();
}

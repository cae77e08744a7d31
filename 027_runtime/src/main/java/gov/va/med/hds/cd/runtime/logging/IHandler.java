package gov.va.med.hds.cd.runtime.logging;

/**
 * Receives the records of a logger.
 */
public interface IHandler {

  void publish(ILogRecord logRecord);

  void close();
}

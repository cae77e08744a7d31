package gov.va.med.hds.cd.runtime.logging;

/**
 * One logged message.
 */
public interface ILogRecord {

  Level getLevel();

  String getMessage();
}

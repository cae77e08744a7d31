/*
 * Interface that supplies loggers by class, by name, or the root logger.
 */
package gov.va.med.hds.cd.runtime.logging;

/**
 * Hands out loggers.
 */
public interface ILoggingCapable {

  ILogger getLogger(Class c);

  ILogger getLogger(String name);

  ILogger getRootLogger();
}

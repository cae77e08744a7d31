/*
 * Adapts the runtime's logging interfaces to log4j 1.2. Each getter wraps a log4j logger in a new
 * Log4JLogger that forwards messages, converting Level on the way in. An IHandler is attached as a
 * HandlerAppender, which converts each event back into an ILogRecord. The two static converters
 * keep the level mapping consistent in both directions.
 */
package gov.va.med.hds.cd.runtime.logging.internal;

import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.runtime.logging.Level;

import java.util.Enumeration;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Loggers on log4j 1.2. A handler is a log4j appender on the logger, so it
 * sees what the logger and its children log at or above their level; parent
 * handlers are log4j's additivity.
 */
public class Log4JLogging implements ILoggingCapable {

  /**
   * A new wrapper is made per call, but log4j returns the same Logger for the same name, so
   * wrappers of one name share appenders and additivity.
   */
  public ILogger getLogger(Class c) {
    return new Log4JLogger(Logger.getLogger(c));
  }

  public ILogger getLogger(String name) {
    return new Log4JLogger(Logger.getLogger(name));
  }

  public ILogger getRootLogger() {
    return new Log4JLogger(Logger.getRootLogger());
  }

  /**
   * The runtime's level values equal log4j 1.2's own (FATAL 50000 down to DEBUG 10000), so each
   * maps to its log4j counterpart; any other int falls back to WARN.
   */
  static org.apache.log4j.Level toLog4J(Level level) {
    return org.apache.log4j.Level.toLevel(level.intValue(),
      org.apache.log4j.Level.WARN);
  }

  /**
   * Rounds down to the nearest runtime level, e.g. 15000 becomes DEBUG and 35000 becomes WARNING;
   * anything above 50000 becomes FATAL.
   */
  static Level fromLog4J(org.apache.log4j.Level level) {
    int value = level.toInt();
    if (value >= Level.FATAL.intValue()) return Level.FATAL;
    if (value >= Level.ERROR.intValue()) return Level.ERROR;
    if (value >= Level.WARNING.intValue()) return Level.WARNING;
    if (value >= Level.INFO.intValue()) return Level.INFO;
    return Level.DEBUG;
  }

  private static class Log4JLogger implements ILogger {
    private final Logger logger;

    Log4JLogger(Logger logger) {
      this.logger = logger;
    }

    public void fatal(String message) { logger.fatal(message); }
    public void fatal(String message, Throwable t) { logger.fatal(message, t); }
    public void error(String message) { logger.error(message); }
    public void error(String message, Throwable t) { logger.error(message, t); }
    public void warning(String message) { logger.warn(message); }
    public void warning(String message, Throwable t) { logger.warn(message, t); }
    public void info(String message) { logger.info(message); }
    public void info(String message, Throwable t) { logger.info(message, t); }
    public void debug(String message) { logger.debug(message); }
    public void debug(String message, Throwable t) { logger.debug(message, t); }

    public void log(Level level, String message) {
      logger.log(toLog4J(level), message);
    }

    public void log(Level level, String message, Throwable t) {
      logger.log(toLog4J(level), message, t);
    }

    /**
     * Each call adds a new appender, so adding one handler twice makes it receive every record
     * twice.
     */
    public void addHandler(IHandler handler) {
      logger.addAppender(new HandlerAppender(handler));
    }

    public void removeHandler(IHandler handler) {
      // Matches by identity and removes only the first match, so a handler added twice needs two
      // removals.
      for (Enumeration e = logger.getAllAppenders(); e.hasMoreElements();) {
        Object appender = e.nextElement();
        if (appender instanceof HandlerAppender
            && ((HandlerAppender) appender).handler == handler) {
          logger.removeAppender((HandlerAppender) appender);
          return;
        }
      }
    }

    public void setUseParentHandlers(boolean useParentHandlers) {
      // Additivity off means records of this logger no longer reach appenders of its ancestors,
      // including the root console appender.
      logger.setAdditivity(useParentHandlers);
    }

    public boolean getUseParentHandlers() {
      return logger.getAdditivity();
    }
  }

  /**
   * Hands each event on to an IHandler as an ILogRecord.
   */
  private static class HandlerAppender extends AppenderSkeleton {
    private final IHandler handler;

    HandlerAppender(IHandler handler) {
      this.handler = handler;
    }

    /**
     * The record converts the level and reads the message on each getter call, not when the event
     * is appended.
     */
    protected void append(final LoggingEvent event) {
      handler.publish(new ILogRecord() {
        public Level getLevel() {
          return fromLog4J(event.getLevel());
        }

        public String getMessage() {
          return event.getRenderedMessage();
        }
      });
    }

    public void close() {
      handler.close();
    }

    /**
     * Returning false lets log4j accept this appender without a layout.
     */
    public boolean requiresLayout() {
      return false;
    }
  }
}

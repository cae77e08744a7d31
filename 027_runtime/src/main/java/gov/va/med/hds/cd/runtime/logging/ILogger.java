package gov.va.med.hds.cd.runtime.logging;

/**
 * A named logger. Records reach the handlers of this logger and, unless
 * turned off, those of its parents.
 */
public interface ILogger {

  void fatal(String message);

  void fatal(String message, Throwable t);

  void error(String message);

  void error(String message, Throwable t);

  void warning(String message);

  void warning(String message, Throwable t);

  void info(String message);

  void info(String message, Throwable t);

  void debug(String message);

  void debug(String message, Throwable t);

  void log(Level level, String message);

  void log(Level level, String message, Throwable t);

  void addHandler(IHandler handler);

  void removeHandler(IHandler handler);

  void setUseParentHandlers(boolean useParentHandlers);

  boolean getUseParentHandlers();
}

/*
 * Checks the log4j adapter: a handler on a parent logger receives a child's records at or above
 * the level, and loses them once the child stops using parent handlers or the handler is removed.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.Level;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Handlers see what a logger and its children log at or above the level;
 * without parent handlers a child's records stop at the child.
 */
public class Log4JLoggingTest extends TestCase {
  private final List records = new ArrayList();
  private final IHandler handler = new IHandler() {
    public void publish(ILogRecord r) { records.add(r); }
    public void close() { }
  };

  public Log4JLoggingTest(String name) {
    super(name);
  }

  public void testHandlersAndParents() {
    new TestRuntime();  // WARN by default
    Log4JLogging logging = new Log4JLogging();
    ILogger parent = logging.getLogger("log4jtest");
    ILogger child = logging.getLogger("log4jtest.child");
    parent.addHandler(handler);
    // INFO is below the root's WARN level, so this record never reaches the handler.
    child.info("dropped");
    // ERROR passes the level and reaches the parent's handler through additivity, giving exactly
    // one record.
    child.log(Level.ERROR, "error");
    assertEquals(1, records.size());
    assertEquals(Level.ERROR, ((ILogRecord) records.get(0)).getLevel());
    assertEquals("error", ((ILogRecord) records.get(0)).getMessage());
    child.setUseParentHandlers(false);
    // With additivity off the FATAL record stays at the child, so the count stays at one.
    child.fatal("stops at child");
    parent.removeHandler(handler);
    parent.fatal("removed");
    assertEquals(1, records.size());
    // Additivity is restored because log4j loggers live for the whole JVM and would affect other
    // tests.
    child.setUseParentHandlers(true);
  }
}

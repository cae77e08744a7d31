/*
 * Formats log4j events as one text line, with any stack trace on the lines after it; Runtime
 * installs it on the root console appender.
 */
package gov.va.med.hds.cd.runtime.logging.log4j.internal;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * One line per event (time, level, thread, logger, message), followed by the
 * stack trace of the event's throwable.
 */
public class DesktopLayout extends Layout {

  public String format(LoggingEvent event) {
    StringBuffer sb = new StringBuffer();
    // A new SimpleDateFormat per event, because that class must not be shared between threads
    // logging at once.
    sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS").format(
      new Date(event.timeStamp)));
    // Yields lines such as "<time> WARN [main] a.b.C - plugin manifest skipped".
    sb.append(' ').append(event.getLevel()).append(" [")
      .append(event.getThreadName()).append("] ")
      .append(event.getLoggerName()).append(" - ")
      .append(event.getRenderedMessage()).append(LINE_SEP);
    // Null when the event has no throwable, which the loop condition covers.
    String[] trace = event.getThrowableStrRep();
    for (int i = 0; trace != null && i < trace.length; i++) {
      sb.append(trace[i]).append(LINE_SEP);
    }
    return sb.toString();
  }

  /**
   * False tells appenders that this layout prints the throwable itself, so they do not print it
   * again.
   */
  public boolean ignoresThrowable() {
    return false;
  }

  public void activateOptions() {
  }
}

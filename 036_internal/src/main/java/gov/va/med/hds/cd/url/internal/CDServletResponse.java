package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of an in-process servlet. Headers may be set until the response is
 * committed: by the first output through the writer, by the first request for the
 * output stream, by an internal redirect, or by closing it. Header names are kept in lower case.
 */
public class CDServletResponse implements IServletResponse {
  private OutputStream out;
  private URL base;
  private Map headers = new HashMap();
  private ServletWriter writer = null;
  private boolean committed = false;

  public CDServletResponse(OutputStream out, URL base) {
    this.out = out;
    this.base = base;
  }

  public void setContentType(String returnType) throws IllegalStateException {
    setHeader("content-type", returnType);
  }

  public synchronized void setHeader(String header, String value)
    throws IllegalStateException
  {
    checkNotCommitted();
    headers.put(header.toLowerCase(), value);
  }

  public synchronized ServletWriter getWriter() {
    if (writer == null) {
      writer = new ServletWriter(new FilterOutputStream(out) {
        public void write(byte[] b, int off, int len) throws IOException {
          getOutputStream().write(b, off, len);
        }
        public void write(int b) throws IOException {
          getOutputStream().write(b);
        }
      });
    }
    return writer;
  }

  public synchronized OutputStream getOutputStream() {
    commit();
    return out;
  }

  /**
   * Serves the content of the URL, resolved against this response's URL,
   * in place of this response's own.
   */
  public void performInternalRedirect(String redirectURL)
    throws IllegalStateException, IOException
  {
    checkNotCommitted();
    URLConnection uc = new URL(base, redirectURL).openConnection();
    byte[] content =
      StreamUtilities.convertStreamToByteArray(uc.getInputStream(), true);
    String type = uc.getContentType();
    if (type != null) {
      setContentType(type);
    }
    getOutputStream().write(content);
  }

  /**
   * Ends the response: flushes the writer and commits the headers.
   */
  public synchronized void close() {
    if (writer != null) {
      writer.flush();
    }
    commit();
  }

  /**
   * Waits until the response is committed, then returns its headers.
   */
  public synchronized Map getResponseHeaders() {
    boolean interrupted = false;
    while (!committed) {
      try {
        wait();
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
    return headers;
  }

  private void checkNotCommitted() {
    if (committed) {
      throw new IllegalStateException("the response has already been sent");
    }
  }

  private void commit() {
    committed = true;
    notifyAll();
  }
}

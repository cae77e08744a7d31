/*
 * Runs an in-process servlet behind the URLConnection API. Without doOutput, connect runs the
 * servlet at once into a memory buffer that the client later reads. With doOutput, connect pipes
 * the client's output stream into the request body and starts a thread that runs the servlet.
 * getInputStream then closes the client's end and waits on this object until that thread publishes
 * the buffered response or an IOException. Shared fields change under this object's lock, and a
 * stored exception is rethrown by later calls.
 */
package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IServlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class CDServletURLConnection extends URLConnection {
  private IServlet servlet;
  private CDServletRequest request;
  private CDServletResponse response;

  private InputStream clientInputStream = null;
  private OutputStream clientOutputStream = null;
  private Map responseHeaders = null;
  private AsynchronousServerThread responseThread = null;
  /**
   * Sticky failure from the server thread or a header lookup; once set, connect, getInputStream
   * and getOutputStream throw it.
   */
  private IOException exceptionThrown = null;
  
  public CDServletURLConnection(
    IServlet servlet,
    IRuntimeContext runtime,
    URL u,
    String id,
    String extraPath,
    Map parameters
  ) {
    super(u);
    
    this.servlet = servlet;
    this.request =
      new CDServletRequest(runtime, u, id, extraPath, parameters);
    this.response = null;
  }
  
  /**
   * @see java.net.URLConnection#connect()
   */
  public synchronized void connect() throws IOException {
    if (exceptionThrown != null) {
      throw exceptionThrown;
    }
    if (connected) {
      return;
    }
    
    // doOutput must be set before the first connect, since the mode is chosen once and later calls
    // return early.
    if (getDoOutput()) {
      doAsynchronousConnect();
    } else {
      doSynchronousConnect();
    }
    connected = true;
  }
  
  private void doAsynchronousConnect() throws IOException {
    if (connected) {
      throw new IllegalStateException(
        "cannot connect to content provider twice"
      );
    }

    // create pipes
    PipedInputStream pis;
    PipedOutputStream pos;
    pis = new PipedInputStream();
    pos = new PipedOutputStream(pis);

    // assign request and response streams    
    clientOutputStream = pos;
    request.setInputStream(pis);

    // create server thread
    responseThread =
      new AsynchronousServerThread(this, getURL());

    // start the server thread
    responseThread.start();
  }

  private void doSynchronousConnect() throws IOException {
    if (connected) {
      throw new IllegalStateException(
        "cannot connect to content provider twice"
      );
    }
    
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    response = new CDServletResponse(out, getURL());
    
    // A servlet failure leaves this method before connected is set, so a later call runs the
    // servlet again.
    service();

    clientInputStream = new ByteArrayInputStream(out.toByteArray());
    // Nothing can be posted in this mode; writes to the output stream are discarded.
    clientOutputStream = NULL_OUTPUT_STREAM;
  }

  private void service() throws IOException {
    try {
      servlet.service(request, response);
    } finally {
      // Closing in finally ends the response even when the servlet throws, before its buffer is
      // copied out.
      response.close();
    }
  }

  private static class AsynchronousServerThread extends Thread {
    private URL base;
    private final CDServletURLConnection connection; 
    
    public AsynchronousServerThread(
      CDServletURLConnection connection,
      URL base
    ) {
      this.connection = connection;
      this.base = base;
    }
    
    public void run() {
      ByteArrayOutputStream out;
      InputStream result;
      
      try {
        out = new ByteArrayOutputStream();
        connection.response = new CDServletResponse(out, base);
        connection.service();
        result = new ByteArrayInputStream(out.toByteArray());
        
        // Publishing the result and clearing responseThread under the connection's lock, then
        // notifyAll, ends the wait loop in getInputStream.
        synchronized (connection) {
          connection.clientInputStream = result;
          connection.responseThread = null;
          connection.notifyAll();
        }
      } catch (IOException ioe) {
        // wake up a reader waiting for the response
        synchronized (connection) {
          connection.exceptionThrown = ioe;
          connection.responseThread = null;
          connection.notifyAll();
        }
      } catch (RuntimeException re) {
        // wake up a reader waiting for the response
        synchronized (connection) {
          // Runtime failures become an IOException carrying the exception's text, so the waiting
          // reader receives them through exceptionThrown.
          connection.exceptionThrown = new IOException(String.valueOf(re));
          connection.responseThread = null;
          connection.notifyAll();
        }
      }
    }
  }
  
  /**
   * @see java.net.URLConnection#getInputStream()
   */
  public synchronized InputStream getInputStream() throws IOException {
    if (exceptionThrown != null) {
      throw exceptionThrown;
    }
    if (!connected) {
      connect();
    }
    
    if (clientOutputStream != null) {
      try {
        // Closing the pipe's write end gives the servlet end of stream on its request body;
        // without it a servlet reading the body blocks and this method waits forever.
        clientOutputStream.close();
      } catch (IOException ioe) { }
    }
    // wait releases this object's lock so the server thread can enter its synchronized block; the
    // loop rechecks after each wake-up.
    while (responseThread != null) {
      try {
        wait();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new InterruptedIOException("interrupted while waiting for the response");
      }
      if (exceptionThrown != null) {
        throw exceptionThrown;
      }
    }
    
    return clientInputStream;
  }

  /**
   * @see java.net.URLConnection#getOutputStream()
   */
  public synchronized OutputStream getOutputStream() throws IOException {
    if (exceptionThrown != null) {
      throw exceptionThrown;
    }
    if (!connected) {
      connect();
    }
    // In doOutput mode this is the pipe writer, and the servlet reads the other end on its own
    // thread.
    return clientOutputStream;
  }

  /**
   * @see java.net.URLConnection#getHeaderField(String)
   */
  public synchronized String getHeaderField(String name) {
    // A connect failure is not thrown here but stored, so later calls rethrow it.
    if (!connected) {
      try {
        connect();
      } catch (IOException ioe) {
        exceptionThrown = ioe;
      }
    }
    
    if (responseThread != null) {
      try {
        // Ends the request body and waits for the servlet, as reading the response does.
        getInputStream();
      } catch (IOException ioe) {
        return null;
      }
    }
    
    if (responseHeaders == null) {
      if (response == null) {
        return null;
      }
      // Headers are fetched once and cached; the lowercased lookup matches only keys stored in
      // lower case.
      responseHeaders = response.getResponseHeaders();
    }
    return (String) responseHeaders.get(name.toLowerCase());
  }
  
  private static class NullOutputStream extends OutputStream {
    public void write(int b) throws IOException { }
  }
  
  /**
   * One stateless instance serves every synchronous connection.
   */
  private static final OutputStream NULL_OUTPUT_STREAM =
    new NullOutputStream();
}

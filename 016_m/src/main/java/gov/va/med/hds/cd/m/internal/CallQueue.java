/*
 * Runs remote calls one at a time on a single daemon worker thread and hands each reply back to
 * the thread waiting for it. After every call it notifies the log listeners and, when a record
 * setting was given, records successful calls. A caller puts a Call holder on the queue under the
 * pending lock; the worker takes holders in order, runs the subclass's call method, times it,
 * copies the request, logs it, then fills the holder and wakes the waiter. The pending monitor
 * guards the queue, the stopped flag and the override fields; each Call's own monitor guards its
 * outcome. shutdown drains the queue, joins the worker and only then writes the recorded calls.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.CallFailedException;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequestCacheEntry;
import gov.va.med.hds.cd.m.CallRequestCacheException;
import gov.va.med.hds.cd.m.CallRequestException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.cd.m.TimedResult;
import gov.va.med.hds.cd.runtime.IConfigurationElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * The base of the call queues. One worker thread runs the calls one after another, in the order
 * they were added; a synchronous caller waits for its call up to the call's time limit (or the
 * override, when enabled), an asynchronous call is waited for on a thread of its own that then
 * tells the listener. After each call every log listener is told, on the worker thread.
 * <p>
 * The settings elements given to the constructor may hold
 * <code>&lt;record file="callcache.xml" append="true|false"/&gt;</code>: every successful call is
 * then recorded and the file written at shutdown (with append, the entries the file already holds
 * are kept).
 * </p>
 * Subclasses do the calls themselves in {@link #call(ICallRequest)}.
 */
public abstract class CallQueue implements ICallQueue, Runnable
{
    public static final String RECORD_SETTING = "record";
    public static final String DEFAULT_CACHE_FILE = "callcache.xml";

    /**
     * Read and written only while holding its own monitor, which also guards stopped and both
     * override fields.
     */
    private final LinkedList pending = new LinkedList();
    private final List logListeners = new ArrayList();
    private final Thread worker;
    private boolean stopped = false;
    private boolean timeLimitOverride = false;
    private int timeLimitOverrideMillis = 0;
    private File recordFile = null;
    /**
     * Null unless a record setting was given; written by the worker and read at shutdown, so it is
     * locked on itself.
     */
    private Map recorded = null;

    protected CallQueue(IConfigurationElement[] configs) throws CallQueueException
    {
        // A null configs array means no settings; with several record elements the last one wins,
        // since each one replaces both recordFile and recorded.
        for (int i = 0; configs != null && i < configs.length; i++)
        {
            if (RECORD_SETTING.equals(configs[i].getName()))
            {
                String file = configs[i].getAttribute("file");
                recordFile = new File(file == null ? DEFAULT_CACHE_FILE : file);
                recorded = new LinkedHashMap();
                // Entries are loaded only when append is exactly "true" and the file already
                // exists; otherwise recording starts empty and shutdown overwrites the file.
                if ("true".equals(configs[i].getAttribute("append")) && recordFile.isFile())
                {
                    recorded = readCache(recordFile.toURI().toString());
                }
            }
        }
        worker = new Thread(this, "M call queue");
        // Daemon, so a queue that is never shut down does not keep the JVM alive.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Runs one call and returns its reply. Called on the worker thread only.
     */
    protected abstract String call(ICallRequest request) throws CallQueueException;

    public String add(ICallRequest request) throws CallQueueException
    {
        Call call = new Call(request);
        int limit;
        synchronized (pending)
        {
            if (stopped)
            {
                throw new CallQueueException("The M call queue is shut down");
            }
            // Read under the lock so the override in force at enqueue time applies; when it is on,
            // it replaces even a request limit of 0, and an override of 0 means wait with no
            // limit.
            limit = timeLimitOverride ? timeLimitOverrideMillis : request.getCallTimeLimit();
            pending.addLast(call);
            pending.notifyAll();
        }
        // Example: a limit of 5000 at time T gives end T+5000, and each wakeup recomputes the wait
        // that remains. When the caller gives up, the call stays queued and still runs; its reply
        // then reaches only the log listeners and the recorder.
        long end = System.currentTimeMillis() + limit;
        synchronized (call)
        {
            while (!call.done)
            {
                long wait = end - System.currentTimeMillis();
                if (limit != 0 && wait <= 0)
                {
                    throw new CallFailedException("The call " + request.getCallName()
                        + " did not return within " + limit + " ms");
                }
                try
                {
                    // wait(0) blocks until notified, which is how a limit of 0 means no time
                    // limit; the loop absorbs spurious wakeups.
                    call.wait(limit == 0 ? 0 : wait);
                }
                catch (InterruptedException e)
                {
                    throw new CallQueueException(e);
                }
            }
        }
        // An error from call() arrives here as the same exception; a runtime failure arrives
        // wrapped in CallFailedException.
        if (call.error != null)
        {
            throw call.error;
        }
        return call.result;
    }

    public void add(final ICallRequest request, final IMumpsListener listener)
        throws CallQueueException
    {
        // The check is only made here, so if the queue shuts down after it, the helper thread's
        // add throws and the listener gets CallFailed.
        synchronized (pending)
        {
            if (stopped)
            {
                throw new CallQueueException("The M call queue is shut down");
            }
        }
        // One new thread per asynchronous call; it blocks in the synchronous add, so the listener
        // runs on this thread, not on the caller or the worker.
        new Thread("M call " + request.getCallName())
        {
            public void run()
            {
                String result;
                try
                {
                    result = add(request);
                }
                catch (CallQueueException e)
                {
                    listener.CallFailed(request, e);
                    return;
                }
                listener.CallSucceeded(request, result);
            }
        }.start();
    }

    public void addLogListener(IRPCLogListener listener)
    {
        synchronized (logListeners)
        {
            logListeners.add(listener);
        }
    }

    public void removeLogListener(IRPCLogListener listener)
    {
        synchronized (logListeners)
        {
            logListeners.remove(listener);
        }
    }

    public String encrypt(String data)
    {
        return Cipher.encrypt(data);
    }

    public String decrypt(String data)
    {
        return Cipher.decrypt(data);
    }

    /**
     * Applies to calls added afterwards; callers already waiting keep the limit they computed.
     */
    public void enableTimeLimitOverride(int rpcTimeoutOverride)
    {
        synchronized (pending)
        {
            timeLimitOverride = true;
            timeLimitOverrideMillis = rpcTimeoutOverride;
        }
    }

    public void disableTimeLimitOverride()
    {
        synchronized (pending)
        {
            timeLimitOverride = false;
        }
    }

    /**
     * Stops the worker once the calls already added are done, and writes the recorded calls.
     */
    public void shutdown() throws IOException, InterruptedException
    {
        // The worker exits only when the queue is empty, so every call added before this point
        // still runs.
        synchronized (pending)
        {
            stopped = true;
            pending.notifyAll();
        }
        // Joining first means no call can record while the cache is being written.
        worker.join();
        if (recordFile != null)
        {
            writeCache(recordFile, recorded);
        }
    }

    public void run()
    {
        while (true)
        {
            Call call;
            synchronized (pending)
            {
                // A loop rather than an if, because wait can return spuriously.
                while (pending.isEmpty() && !stopped)
                {
                    try
                    {
                        pending.wait();
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt ends the worker at once; calls left in the queue are not
                        // run.
                        return;
                    }
                }
                // Reached only once stopped is set and nothing is left to drain.
                if (pending.isEmpty())
                {
                    return;
                }
                call = (Call) pending.removeFirst();
            }
            // nanoTime measures the duration without wall-clock jumps; for example, 1,500,000 ns
            // rounds up to 2 ms, and exactly 1,000,000 ns gives 1 ms.
            long start = System.nanoTime();
            String result = null;
            CallQueueException error = null;
            try
            {
                result = call(call.request);
            }
            catch (CallQueueException e)
            {
                error = e;
            }
            catch (RuntimeException e)
            {
                // Wrapping means the waiter always receives a CallQueueException and the worker
                // loop survives a subclass bug.
                error = new CallFailedException("The call " + call.request.getCallName() + " failed", e);
            }
            // rounded up: a call takes at least a millisecond
            long elapsed = (System.nanoTime() - start + 999999) / 1000000;
            // A failed call is logged with an empty reply.
            TimedResult timed = new TimedResult(error == null ? result : "", elapsed);
            // what was sent: a copy, since the caller may reuse the request's parameters
            ICallRequest sent = null;
            try
            {
                sent = call.request.copy();
            }
            catch (CallRequestException e)
            {
                // a request that can't be copied is logged as it is and not recorded
            }
            // Only successful calls whose request could be copied are recorded.
            if (error == null && recorded != null && sent != null)
            {
                record(sent, timed);
            }
            // Listeners run on the worker before the waiter is released, so a slow listener delays
            // both that caller and every queued call.
            callExecuted(new RPCLogEventObject(this, sent == null ? call.request : sent, timed, error));
            synchronized (call)
            {
                call.result = result;
                call.error = error;
                // done is set last, under the call's monitor, so the waiter reads result and error
                // together.
                call.done = true;
                call.notifyAll();
            }
        }
    }

    private void callExecuted(RPCLogEventObject event)
    {
        Object[] listeners;
        synchronized (logListeners)
        {
            // A snapshot lets listeners run without the lock held and add or remove listeners
            // during notification.
            listeners = logListeners.toArray();
        }
        for (int i = 0; i < listeners.length; i++)
        {
            ((IRPCLogListener) listeners[i]).callExecuted(event);
        }
    }

    private void record(ICallRequest sent, TimedResult result)
    {
        try
        {
            CallRequestCacheEntry entry = new CallRequestCacheEntry(sent, result);
            synchronized (recorded)
            {
                // A key already present gets the newer entry but keeps its original position in
                // the LinkedHashMap.
                recorded.put(entry.getRequest(), entry);
            }
        }
        catch (Exception e)
        {
            // an entry that can't be made is not recorded
        }
    }

    /**
     * Reads the entries of a call cache document, in document order, keyed by their requests.
     */
    public static Map readCache(String url) throws CallQueueException
    {
        Map entries = new LinkedHashMap();
        try
        {
            Document document = new SAXReader().read(url);
            // Only entries under callRequestCache/calls are read; a document without that path
            // yields an empty map.
            List nodes = document.selectNodes("/callRequestCache/calls/" + CallRequestCacheEntry.CALL_ENTRY_ROOT_ELEMENT_NAME);
            for (Iterator it = nodes.iterator(); it.hasNext(); )
            {
                CallRequestCacheEntry entry = new CallRequestCacheEntry((Node) it.next());
                entries.put(entry.getRequest(), entry);
            }
        }
        catch (DocumentException e)
        {
            throw new CallQueueException("The call cache " + url + " could not be read", e);
        }
        catch (CallRequestCacheException e)
        {
            // One bad entry aborts the whole read, so a constructor with append fails rather than
            // start from partial data.
            throw new CallQueueException("The call cache " + url + " holds a wrong entry", e);
        }
        return entries;
    }

    /**
     * Writes the entries as a call cache document.
     */
    public static void writeCache(File file, Map entries) throws IOException
    {
        Document document = DocumentHelper.createDocument();
        // Matches the path readCache selects, so a written file can be read back with append.
        Element calls = document.addElement("callRequestCache").addElement("calls");
        // Locked on the map because record synchronizes on the same object.
        synchronized (entries)
        {
            for (Iterator it = entries.values().iterator(); it.hasNext(); )
            {
                ((CallRequestCacheEntry) it.next()).construct(calls);
            }
        }
        OutputStream out = new FileOutputStream(file);
        try
        {
            // Two-space indent, newlines on, UTF-8 encoding.
            XMLWriter writer = new XMLWriter(out, new OutputFormat("  ", true, "UTF-8"));
            writer.write(document);
            writer.flush();
        }
        finally
        {
            // Closed even when writing fails; the exception still propagates to the caller.
            out.close();
        }
    }

    /**
     * Shared by the adding thread and the worker; the worker writes its outcome and the waiter
     * reads it, both under its own monitor.
     */
    private static class Call
    {
        Call(ICallRequest request)
        {
            this.request = request;
        }

        final ICallRequest request;
        String result;
        CallQueueException error;
        boolean done = false;
    }
}

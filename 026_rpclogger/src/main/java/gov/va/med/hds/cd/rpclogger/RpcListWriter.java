package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.m.CallRequestCacheEntry;
import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Writes a log of remote calls to a file as XML, in the call request cache format
 * (<code>callRequestCache/calls</code> holding one <code>callEntry</code> per call that returned),
 * which the M client plays back. A call that failed is written there as a
 * <code>failedCallEntry</code>: its request and the exception.
 */
class RpcListWriter
{
    static final String ROOT_ELEMENT_NAME = "callRequestCache";
    static final String CALLS_ELEMENT_NAME = "calls";
    static final String FAILED_ENTRY_ELEMENT_NAME = "failedCallEntry";
    static final String EXCEPTION_ELEMENT_NAME = "exception";

    /**
     * Writes the calls, oldest first, to the file; a null list writes an empty log.
     */
    public RpcListWriter(RPCLogEventObject[] calls, File file)
        throws Exception
    {
        Document document = DocumentHelper.createDocument();
        Element callsElement =
            document.addElement(ROOT_ELEMENT_NAME).addElement(CALLS_ELEMENT_NAME);
        if (calls != null)
        {
            for (int i = 0; i < calls.length; i++)
            {
                if (calls[i].exception == null)
                {
                    new CallRequestCacheEntry(calls[i].request, calls[i].result).construct(
                        callsElement);
                }
                else
                {
                    Element entry = callsElement.addElement(FAILED_ENTRY_ELEMENT_NAME);
                    calls[i].request.write(entry);
                    entry.addElement(EXCEPTION_ELEMENT_NAME).addCDATA(
                        ExceptionStackTrace.getStackTrace(calls[i].exception));
                }
            }
        }
        OutputStream out = new FileOutputStream(file);
        try
        {
            XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
            writer.write(document);
            writer.flush();
        }
        finally
        {
            out.close();
        }
    }
}

package gov.va.med.hds.cd.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.io.Serializable;

import org.dom4j.Element;
import org.dom4j.Node;
import org.jaxen.XPath;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * An object that keeps track of the <code>CallRequest</code> and the
 * <code>Result</code> of the call request.  An instance of this class can be
 * serialized and saved in <code>Document</code>.
 * 
 */
public class CallRequestCacheEntry implements Serializable
{
    /**
     * The name of the element which describes the result of the call.
     */
    public static final String CALL_ENTRY_RESULT_ELEMENT_NAME = "result";
    /**
     * The name of the element which describes the elapsed time the RPC took
     * to complete.
     */
    public static final String CALL_ENTRY_RESULT_ELAPSED_TIME_NAME = "elapsedTime";
    /**
     * The name of the XML document root element for call request cache entries.
     * Of course this value can be used as the root element for any XML tree
     * that describes exactly one call request cache entry.
     * 
     */
    public static final String CALL_ENTRY_ROOT_ELEMENT_NAME = "callEntry";
    /**
     * Create a call entry for the given request and result.
     *
     * @param request an ICallRequest instance describing the call.
     * @param result the result of the call.
     * @throws CallRequestCacheException if the request is <code>null</code>
     */
    public CallRequestCacheEntry(ICallRequest request, TimedResult result)
        throws CallRequestCacheException
    {
        // Only the request is required; result may be null.
        if (request == null)
            throw new CallRequestCacheException("The CallRequest cannot be null");

        this.request = request;
        this.result = result;
    }

    /**
     * Create a call request cache entry from an XML node containing a call request
     * and a result.  The node must contain the call request elements and the
     * <code>CallRequestCacheEntry.CALL_ENTRY_RESULT_ELEMENT_NAME</code> element.
     * @param node the <code>Node</code> which can be used to create
     * an instance of this class.
     * @throws CallRequestCacheException if the <code>Node</code> cannot be used to
     * instantiate this class.
     */
    public CallRequestCacheEntry(Node node) throws CallRequestCacheException
    {
        try
        {
            XPath result = new Dom4jXPath(CALL_ENTRY_RESULT_ELEMENT_NAME);
            Node resultNode = ((Node)result.selectSingleNode(node));
            // The result element is required. When it is missing, getText on null throws, and the
            // failure is wrapped below as a CallRequestCacheException.
            String r = resultNode.getText();
            String resultTemp = StringUtil.restoreCDATATags(r);

            XPath elapsedTime = new Dom4jXPath(CALL_ENTRY_RESULT_ELAPSED_TIME_NAME);
            Node timeNode = ((Node)elapsedTime.selectSingleNode(node));

            // Elapsed time is optional and defaults to 0. Non-numeric text makes parseLong throw,
            // and that is wrapped the same way.
            long elapsedTime1 = 0L;
            if (timeNode != null)
                elapsedTime1 = Long.parseLong(timeNode.getText());

            this.result = new TimedResult(resultTemp, elapsedTime1);

            // The call request elements are read from the same node, because construct writes them
            // into the same entry element beside result and elapsedTime.
            this.request = new CallRequest(node);
        }
        catch (Exception e)
        {
            throw new CallRequestCacheException(e);
        }
    }

    /**
     * Adds an element describing this entry to the given parent.
     */
    public void construct(Element parent)
    {
        // This literal is the same text as CALL_ENTRY_ROOT_ELEMENT_NAME.
        Element entry = parent.addElement("callEntry");
        this.request.write(entry);
        // The result element is always added, so the reader's lookup finds it even when it is
        // empty. Its text goes through replaceCDATATags here and restoreCDATATags when read.
        Element resultElement = entry.addElement(CALL_ENTRY_RESULT_ELEMENT_NAME);
        if (result != null && !result.equals(""))
            resultElement.addCDATA(StringUtil.replaceCDATATags(result.result));

        Element timeElement = entry.addElement(CALL_ENTRY_RESULT_ELAPSED_TIME_NAME);
        // Written as decimal text so that Long.parseLong can read it back.
        timeElement.addText(String.valueOf(result != null ? result.elapsedTime : 0L));
    }

    /**
     * Get the request object.
     * @return the call request.
     */
    public ICallRequest getRequest()
    {
        return this.request;
    }

    /**
     * Get the result.
     * @return the call result.
     */
    public TimedResult getResult()
    {
        return this.result;
    }

    private ICallRequest request = null;
    private TimedResult result = null;

}

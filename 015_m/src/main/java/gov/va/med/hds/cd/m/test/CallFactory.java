package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Singleton class used as a factory for building ICallRequest
 * instances for common testing scenarios.<br><br>
 * 
 * This class also contains utility operations which test individual
 * IMumps call implementations against a series ICallRequest instances
 * built by this class.  Combine these operations on a call-by-call basis
 * or invoke the executeCallSuite() method to run through a series
 * of pre-defined tests.
 * 
 */
public class CallFactory
{
    /**
     * Private string key for the RPC named ECHO.
     */
    private static final String ECHO_RPC_KEY = "ECHO";
    /**
     * Private string key for the RPC named TEXT.
     */
    private static final String EXAMPLE_TEXT_RPC_KEY = "TEXT";
    
    /**
     * Private string key for the LIST test RPC.
     */
    private static final String TEST_INPUT_LIST_RPC_KEY = "LIST";
    
    /**
     * Call index for a call which sends no data
     * for parameters. The response should be a
     * fairly small static string result.
     */
    public static final int NO_PARAM_SIMPLE = 0;
    
    /**
     * Call index for a call which sends a single
     * small string param. The expected result
     * is the original small string.
     */
    public static final int SINGLE_PARAM_SIMPLE = 1;
    
    /**
     * Call index for a call which sends a large
     * list parameter and expects a result string
     * of similar size.
     */
    public static final int LARGE_PARAM_LARGE_RESULT = 2;
    
    /**
     * Call index for a call which sends XML data
     * as a list parameter and which is expected to
     * return the same XML string.
     */
    public static final int XML_PARAM_XML_RESULT = 3;
    
    /**
     * Call index for a call which sends a collection
     * turned into a list for parameter delivery.
     */
    public static final int PARAM_COLLECTION = 4;

    /**
     * Call index for a call which sends a map turned
     * into a list for parameter delivery.
     */
    public static final int PARAM_MAP = 5;

    /**
     * Call index for a call which sends a set turned
     * into a list for parameter delivery.
     */
    public static final int PARAM_SET = 6;
    
    /**
     * Call index for a call which sends a moderate
     * to large XML document as a list param and 
     * expects to get the same XML document as a result.
     */
    public static final int LARGE_XML_PARAM_LARGE_XML_RESULT = 7;
    
    /**
     * This is the name of the file which contains the 
     * test data used by the LARGE_XML_PARAM_LARGE_XML_RESULT
     * test.
     */
    private static final String XML_PARAM_DATA_FILENAME =
        "LargeXMLData.xml";
    
    /**
     * Return an instance of this factory.
     * @return The singleton factory instance.
     */
    public static CallFactory getInstance() throws Exception
    {
        // Built on first request; every later call returns the same factory, so all tests share
        // one call list and one set of async state fields.
        if (instance == null)
        {
            instance = new CallFactory();
        }
        return instance;
    }
    
    /**
     * Returns the count of calls this factory can create 
     * and execute.
     * @return The call count.
     */
    public int getCount()
    {
        // After construction this is always 8, one entry for each index constant from 0 to 7.
        return calls.size();
    }
    
    /**
     * Executes all the methods in this class which perform
     * "smokescreen" tests for an IMumps call implementation.
     * @param mumpsImpl The calls implementation to test.
     * @throws Exception When any call fails.
     */
    public void executeCallSuite(IMumps mumpsImpl) throws Exception
    {
        // The tests run one after another, and the first failure throws and skips the rest.
        // XML_PARAM_XML_RESULT and LARGE_XML_PARAM_LARGE_XML_RESULT are not run here; they are
        // only reachable through create().
        testSimpleCallAsync(mumpsImpl);
        testSimpleCallSync(mumpsImpl);
        testAFewSingleParamCallAsync(mumpsImpl);
        testAFewSingleParamCallSync(mumpsImpl);
        testAFewHeavyCallsSync(mumpsImpl);
        testParameterCollectionCall(mumpsImpl);
        testParameterMapCall(mumpsImpl);
        testParameterSetCall(mumpsImpl);
    }
    
    /**
     * Grab the nth test call and expectation pair.
     * @param callIndex Call index within the set defined.
     * See index constants defined above.
     * @return The nth call/response data.
     */
    public CallRequestExpectedResultPair create(int callIndex)
    {
        // callIndex must be one of the index constants, 0 to 7; any other value makes
        // ArrayList.get throw IndexOutOfBoundsException. The cast is needed because the list is
        // raw.
        return (CallRequestExpectedResultPair)
            calls.get(callIndex);
    }
    
    /**
     * Generates all calls during initialization.
     */
    protected CallFactory() throws Exception
    {
        // This can throw because the XML pairs read classpath resources. When it throws,
        // getInstance() never assigns instance, so the next call tries again.
        generateCalls();
    }
    
    /**
     * Generates calls using the methods below and adds them
     * to the internal list.
     */
    private void generateCalls() throws Exception
    {
        // ArrayList.add(index, element) needs index <= size. The adds must therefore stay in
        // ascending constant order so that each constant equals its position; adding out of order
        // throws IndexOutOfBoundsException.
        calls.add(NO_PARAM_SIMPLE,
            createNoParamSimple());
        calls.add(SINGLE_PARAM_SIMPLE,
            createSingleParamSimple());
        calls.add(LARGE_PARAM_LARGE_RESULT,
            createLargeParamLargeResult());
        calls.add(XML_PARAM_XML_RESULT,
            createXmlParamXmlResult());
        calls.add(PARAM_COLLECTION,
            createParamCollection());
        calls.add(PARAM_MAP,
            createParamMap());
        calls.add(PARAM_SET,
            createParamSet());
        calls.add(LARGE_XML_PARAM_LARGE_XML_RESULT,
            createLargeXmlParamLargeXmlResult());
    }
    
    /**
     * Make an asynchronous call to a server and validate the
     * result.  This test is performed in the following 
     * manner:
     * <ol>
     * <li>
     * Grab a call/response pair from the factory.  Use the call 
     * object in the pair to make an asynchronous call to 
     * the given IMumps implementation.
     * </li>
     * <li>
     * Wait a certain amount of time for the call to complete.
     * </li>
     * <li>
     * Using the server result and expected result from the call/response
     * pair, validate this call was made successfully.  This is done by calling
     * the matchesExpectedResult() method on the call/response pair.
     * </li>
     * </ol>
     * @param mumpsImpl The implementation to test.
     */
    private void testSimpleCallAsync(IMumps mumpsImpl) throws Exception
    {
        // Clear the shared state first so that a flag, error or result left by an earlier test is
        // not taken as this call's outcome.
        callDone = false;
        callDoneException = null;
        callDoneResult = null;

        // step 1 = manage the call
        CallRequestExpectedResultPair pair =
            CallFactory.getInstance().create(NO_PARAM_SIMPLE);
        // The listener sets the state fields and then calls notify() while holding this factory's
        // monitor. That wakes the wait() below, which holds the same monitor.
        mumpsImpl.callRPC(pair.request.getCallName(),
            pair.request.getParams(), new IMumpsListener()
            {
                public void CallFailed(ICallRequest request, 
                    MumpsException error)
                {
                    // store call state information
                    callDone = true;
                    callDoneException = error;
                    
                    // alert waiting thread we're done
                    synchronized (CallFactory.this)
                    {
                        CallFactory.this.notify();
                    }
                }
                
                public void CallSucceeded(ICallRequest request, 
                    String result)
                {
                    // Store result information.
                    callDone = true;
                    callDoneResult = result;
                    
                    // alert waiting thread we're done
                    synchronized (CallFactory.this)
                    {
                        CallFactory.this.notify();
                    }
                }
            });
        // step 2 = wait for the call to be done
        waitForCallDone();
        
        // step 3 = see if something went wrong
        if (!callDone)
        {
            throw new Exception(
                "Call did not complete in time");
        }
        else if (callDoneException != null)
        {
            // Rethrows the MumpsException the listener reported, so the suite stops with the
            // server's error rather than a mismatch message.
            throw callDoneException;
        }
        else if (!pair.matchesExpectedResult(callDoneResult))
        {
            throw new Exception(
                "Result failed expected\n" +
                "Result:\n" + 
                callDoneResult + 
                "\nDoes not match expected result:\n" +
                pair.expectedResult);
        }
    }
    
    /**
     * Waits until callDone is set or WAIT_TIME_IN_MS (5000 ms) have passed in total. The callers
     * read callDone afterwards, so a timeout and a completed call are told apart.
     */
    private synchronized void waitForCallDone() throws InterruptedException
    {
        long deadline = System.currentTimeMillis() + WAIT_TIME_IN_MS;
        long remaining = WAIT_TIME_IN_MS;
        while (!callDone && remaining > 0)
        {
            wait(remaining);
            remaining = deadline - System.currentTimeMillis();
        }
    }

    /**
     * Same as above but performed using a synchronous call.
     * The same basic action is performed but steps two
     * and three are completely unneccesary because making
     * a synchronous call guarantees that the request will
     * retun when it is done.  Still we check for exceptions
     * in the call that will be thrown when the call is evaluated.
     * @param mumpsImpl The implementation to test.
     */
    private void testSimpleCallSync(IMumps mumpsImpl) throws Exception
    {
        // step 1 = draw the call pair
        CallRequestExpectedResultPair pair =
            CallFactory.getInstance().create(NO_PARAM_SIMPLE);
        
        // step 2 = make the actual call
        String result = mumpsImpl.callRPC(
            pair.request.getCallName(),
            pair.request.getParams());
            
        // step 3 = compare to expected
        if (!pair.matchesExpectedResult(result))
        {
            throw new Exception(
                "Result failed expected\n" +
                "Result:\n" + 
                result + 
                "\nDoes not match expected result:\n" +
                pair.expectedResult);
        }
    }
    
    /**
     * Call three times in quick succession on a procedure to make
     * sure the mumps thread can survive back to back calls.
     * @param mumpsImpl The implementation to test.
     */
    private void testAFewSingleParamCallAsync(IMumps mumpsImpl) throws Exception
    {
        // step 1 = grab the call/result pair
        CallRequestExpectedResultPair pair =
            CallFactory.getInstance().create(SINGLE_PARAM_SIMPLE);
        
        // step 2 = make three async calls in fast succession
        for (int i = 0; i < 3; i++)
        {
            // Reset on every pass. Each pass waits for its own call before it starts the next, so
            // the three calls run back to back and never overlap.
            callDone = false;
            callDoneException = null;
            callDoneResult = null;
            // step 3 = make the concurrent asynchronous call
            mumpsImpl.callRPC(pair.request.getCallName(),
                pair.request.getParams(), new IMumpsListener()
                {
                    public void CallFailed(ICallRequest request, 
                        MumpsException error)
                    {
                        // store call state information
                        callDone = true;
                        callDoneException = error;
                        
                        // alert waiting thread we're done
                        synchronized (CallFactory.this)
                        {
                            CallFactory.this.notify();
                        }
                    }
                    
                    public void CallSucceeded(ICallRequest request, 
                        String result)
                    {
                        // Store result information.
                        callDone = true;
                        callDoneResult = result;
                        
                        // alert waiting thread we're done
                        synchronized (CallFactory.this)
                        {
                            CallFactory.this.notify();
                        }
                    }
                });
        
            // step 4 = wait for the call to be done; each of the three calls gets its own
            // 5000 ms window
            waitForCallDone();
            
            // step 5 = see if something went wrong
            if (!callDone)
            {
                throw new Exception(
                    "Call did not complete in time");
            }
            else if (callDoneException != null)
            {
                throw callDoneException;
            }
            else if (!pair.matchesExpectedResult(callDoneResult))
            {
                throw new Exception(
                    "Result failed expected\n" +
                    "Result:\n" + 
                    callDoneResult + 
                    "\nDoes not match expected result:\n" +
                    pair.expectedResult);
            }
        }
    }
    
    /**
     * Same as above but in synchronous form.
     * @param mumpsImpl The implementation to test.
     */
    private void testAFewSingleParamCallSync(IMumps mumpsImpl)
        throws Exception
    {
        // step 1 = grab the call/result pair
        CallRequestExpectedResultPair pair =
            CallFactory.getInstance().create(SINGLE_PARAM_SIMPLE);
        
        // step 2 = make three synchronous calls in fast succession
        for (int i = 0; i < 3; i++)
        {
            // step 3 = make the synchronous call
            callDoneResult = mumpsImpl.callRPC(
                pair.request.getCallName(),
                pair.request.getParams());
            // The result goes into the shared callDoneResult field. This is harmless here because
            // no async call is pending.
            if (!pair.matchesExpectedResult(callDoneResult))
            {
                throw new Exception(
                    "Result failed expected\n" +
                    "Result:\n" + 
                    callDoneResult + 
                    "\nDoes not match expected result:\n" +
                    pair.expectedResult);
            }
        }        
    }
    
    /**
     * This test method makes a few calls in quick succession
     * which return big results.  The point is to kick off
     * multiple hard labour calls and make sure they're
     * coming back okay.
     * @param mumpsImpl The implementation to test.
     */
    private void testAFewHeavyCallsSync(IMumps mumpsImpl)
        throws Exception
    {
        // step 1 = grab the call/result pair
        CallRequestExpectedResultPair pair =
            CallFactory.getInstance().create(LARGE_PARAM_LARGE_RESULT);
        
        // step 2 = make calls in fast succession hard work
        for (int i = 0; i < 3; i++)
        {
            // step 3 = make the synchronous call
            callDoneResult = mumpsImpl.callRPC(
                pair.request.getCallName(),
                pair.request.getParams());
            // The pair checks only the length of this result (see LargeListResultPair), not its
            // content.
            if (!pair.matchesExpectedResult(callDoneResult))
            {
                throw new Exception(
                    "Result failed expected\n" +
                    "Result:\n" + 
                    callDoneResult + 
                    "\nDoes not match expected result:\n" +
                    pair.expectedResult);
            }
        }        
    }
    
    /**
     * Makes a call with a param collection as one parameter.
     * @param mumpsImpl The implementation to test.
     * @throws Exception
     */
    private void testParameterCollectionCall(IMumps mumpsImpl)
        throws Exception
    {
        // step 1 = grab the call/result pair
        CallRequestExpectedResultPair pair =
            CallFactory.getInstance().create(PARAM_COLLECTION);
        
        // step 2 = make the synchronous call
        callDoneResult = mumpsImpl.callRPC(
            pair.request.getCallName(),
            pair.request.getParams());
        // The comparison is exact, so the list's rows must come back in insertion order, numbered
        // 1 to 4.
        if (!pair.matchesExpectedResult(callDoneResult))
        {
            throw new Exception(
                "Result failed expected\n" +
                "Result:\n" + 
                callDoneResult + 
                "\nDoes not match expected result:\n" +
                pair.expectedResult);
        }
    }

    /**
     * Makes a call with a param map as one parameter.
     * @param mumpsImpl The implementation to test.
     * @throws CallQueueException
     * @throws Exception
     */
    private void testParameterMapCall(IMumps mumpsImpl)
        throws CallQueueException, Exception
    {
        // step 1 = grab the call/result pair
        CallRequestExpectedResultPair pair =
            CallFactory.getInstance().create(PARAM_MAP);
        
        // step 2 = make the synchronous call
        callDoneResult = mumpsImpl.callRPC(
            pair.request.getCallName(),
            pair.request.getParams());
        // The comparison is exact, so the map's rows must come back in the key order written in
        // the expected result.
        if (!pair.matchesExpectedResult(callDoneResult))
        {
            throw new Exception(
                "Result failed expected\n" +
                "Result:\n" + 
                callDoneResult + 
                "\nDoes not match expected result:\n" +
                pair.expectedResult);
        }
    }

    /**
     * Makes a call with a param set as one parameter.
     * @param mumpsImpl The implementation to test.
     * @throws CallQueueException
     * @throws Exception
     */
    private void testParameterSetCall(IMumps mumpsImpl)
        throws CallQueueException, Exception
    {
        // step 1 = grab the call/result pair
        CallRequestExpectedResultPair pair =
            CallFactory.getInstance().create(PARAM_SET);
        
        // step 2 = make the synchronous call
        callDoneResult = mumpsImpl.callRPC(
            pair.request.getCallName(),
            pair.request.getParams());
        // The comparison is exact, so the set's rows must come back in the fixed order written in
        // the expected result.
        if (!pair.matchesExpectedResult(callDoneResult))
        {
            throw new Exception(
                "Result failed expected\n" +
                "Result:\n" + 
                callDoneResult + 
                "\nDoes not match expected result:\n" +
                pair.expectedResult);
        }
    }

    /**
     * One in, one out. This test sends up some XML
     * data as a list of lines and expects to get the
     * original XML back unchanged.
     */
    private CallRequestExpectedResultPair createLargeXmlParamLargeXmlResult()
        throws Exception
    {
        // There is no leading slash, so the name resolves against this class's package. If the
        // resource is missing, getResourceAsStream returns null and the InputStreamReader
        // constructor throws NullPointerException. The reader uses the platform default charset.
        InputStreamReader xmlFileReader = new  InputStreamReader(
            getClass().getResourceAsStream(XML_PARAM_DATA_FILENAME));
        
        // The file is read in chunks of 100 chars. read() returns 0 to 100 chars per call, and -1
        // at end of stream.
        final int DATA_BUFF_LEN = 100;
        char[] data = new char[DATA_BUFF_LEN];
        boolean done = true;
        StringBuffer dataBuff = new StringBuffer();
        
        // grab all the data and store it
        while (true)
        {
            int charsRead = xmlFileReader.read(data);
            if (charsRead == -1)
            {
                break;
            }
            // Only charsRead chars are appended. The last read usually fills the buffer only
            // partly, and appending the whole array would repeat stale chars from the previous
            // chunk.
            dataBuff.append(data, 0, charsRead);
        }
        xmlFileReader.close();
        
        String xmlData = dataBuff.toString();
        // split("\n") removes the newlines and drops trailing empty strings; for example, "a\nb\n"
        // gives ["a", "b"]. A "\r" before "\n" stays at the end of its line. The expected result
        // is the unsplit text, so an exact match needs the server to rejoin the lines with "\n".
        String[] xmlLines = xmlData.split("\n"); 
        
        // copy the data into a list parameter
        ArrayList params = new ArrayList();
        ArrayList list = new ArrayList();
        for (int i = 0; i < xmlLines.length; i++)
        {
            list.add(xmlLines[i]);
        }
        // params holds exactly one element, the list of lines, which is sent as a single list
        // parameter.
        params.add(list);
        
        return new LargeXmlResultPair(this,
            new CallRequest(TEST_INPUT_LIST_RPC_KEY, params), xmlData);
    }
    
    /**
     * Another major-stress test.  This one takes a moderate
     * list of strings as a parameter and expects to get a 
     * formatted XML document in return with the strings
     * embedded.
     * @return The call/result.
     */
    private CallRequestExpectedResultPair createXmlParamXmlResult()
        throws Exception
    {
        // The leading slash makes this path resolve from the classpath root, unlike the relative
        // name used for the large XML file. new String(bytes) decodes with the platform default
        // charset.
        InputStream xmlFileStream = getClass().getResourceAsStream(
            "/gov/va/med/hds/cd/m/internal/test/CallFactoryXmlData.xml");
        byte[] fileBytes = StreamUtilities.convertStreamToByteArray(xmlFileStream);
        String xmlFileContents = new String(fileBytes);
        
        // The original text, with its line endings. XmlResultPair only checks that the reply is
        // non-empty, so this value is not compared.
        String EXPECTED_RESULT = xmlFileContents;

        // convert the document into a list
        String[] xmlLines = xmlFileContents.split("\n"); 
        ArrayList params = new ArrayList();
        ArrayList list = new ArrayList();
        for (int i = 0; i < xmlLines.length; i++)
        {
            // After the split on "\n", a file with "\r\n" endings leaves a "\r" on each line,
            // which becomes "\n" here. For example, "<a>\r\n<b>" is sent as "<a>\n" and "<b>".
            list.add(xmlLines[i].replace('\r', '\n'));
        }
        params.add(list);
        return new XmlResultPair(this, new CallRequest(TEST_INPUT_LIST_RPC_KEY, params),
            EXPECTED_RESULT);
    }
    
    /**
     * Create a params/results set for the NO_PARAM_SIMPLE test.
     * This test calls a call which returns a fixed, largish result.
     * @return The call/result which defines the test.
     */
    private CallRequestExpectedResultPair createNoParamSimple()
    {
        // The pieces are joined with no separator, so "context" + "of" becomes "contextof".
        // TextResultPair compares only the first EXPECTED_RESULT.length() chars of the reply,
        // after converting "\r\n" to "\n".
        final String EXPECTED_RESULT = 
            "This file is used as a repository of server-based procedures in the context" +
            "of the Client/Server architecture.  By using the Remote Procedure Call (RPC)" +
            "Broker, applications running on client workstations can invoke (call) the" +
            "procedures in this file to be executed by the server and the results will be" +
            "returned to the client application." +
            "Each remote procedure entry is associated with an entry point (ROUTINE with" +
            "optional TAG).  Calls to these procedures can include parameters of different" +
            "value types.  The resulting value of the call can be either a string, a list" +
            "of strings or a word processing string as indicated by the RETURN VALUE TYPE" +
            "field (.04)." +
            "The remote procedure may be available for use by anyone or its use may be" +
            "restricted to one or more application.  The range of availability is indicated" +
            "by the AVAILABILITY field.  IF THERE IS NO ENTRY IN THE AVAILABILITY FIELD," +
            "then the procedure is assumed to be PUBLIC." +
            "A remote procedure may be removed from service for a period of time by setting" +
            "the INACTIVE field.  A request for use of a procedure which is marked inactive" +
            "will result in an error being returned to the originating application.";
        // This request has no parameter list; only the call name is sent.
        return new TextResultPair(this, new CallRequest(EXAMPLE_TEXT_RPC_KEY), 
            EXPECTED_RESULT);
    }
    
    /**
     * Create a params/results set for the SINGLE_PARAM_SIMPLE test.
     * This test sends a small data string and expects to get it
     * back unmolested.
     * @return The call/result which defines the test.
     */
    private CallRequestExpectedResultPair createSingleParamSimple()
    {
        final String EXPECTED_RESULT = 
            "This is the result for a simple single param call. It is also the only param.";
        ArrayList params = new ArrayList();
        // The only parameter is the expected result itself, so a correct echo returns it
        // unchanged.
        params.add(EXPECTED_RESULT);
        return new EchoResultPair(this, new CallRequest(ECHO_RPC_KEY, params), 
            EXPECTED_RESULT);
    }
 
    /**
     * Creates the param/result set for testing large list
     * parameters and result. We are looking to validate that 
     * large parameters can be moved around performing the proper
     * serialization required.  Note that the order the list in
     * the mumps call is built the same one with which it is
     * added the parameter list in Java.
     * @return The constructed example.
     */
    private CallRequestExpectedResultPair createLargeParamLargeResult()
    {
        // The pair receives this empty string as its expected result. LargeListResultPair checks
        // only the length of the reply, so nothing is compared against it.
        final String EXPECTED_RESULT = "";
        final String BASE_STRING = "Here is some test text for line: ";
        // The lines sent are "Here is some test text for line: 0" through "...: 299". BASE_STRING
        // is 33 chars long. Both constants must match the copies in LargeListResultPair, whose
        // threshold is 33 * 300 = 9900 chars.
        final int STRING_COUNT = 300;
        
        ArrayList params = new ArrayList();
        
        // generate our param
        ArrayList param1 = new ArrayList();
        for (int i = 0; i < STRING_COUNT; i++)
        {
            param1.add(BASE_STRING + i);
        }
        
        // define our call-expected result pair
        final StringBuffer expectedResult = new StringBuffer();
        for (int i = 0; i < STRING_COUNT; i++)
        {
            // make sure the STRING constant
            // matches the result fiven by
            // the call server-side
            expectedResult.append(BASE_STRING + i + "\n");
        }
        // The 300-line list is sent as one list parameter.
        params.add(param1);
        
        return new LargeListResultPair(this, new CallRequest(TEST_INPUT_LIST_RPC_KEY, params), 
            EXPECTED_RESULT);
    }
    
    /**
     * Creates the param/result set for the Collection parameter
     * delivery test.  It is simply a set (list really) which is
     * delivered as a list.
     * @return The call/result.
     */
    private CallRequestExpectedResultPair createParamCollection()
    {
        // The rows are numbered 1 to 4 in the order the items are added below.
        final String EXPECTED_RESULT = 
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
            "<result>" + 
            "<resultTable name=\"test_list\" " +
            "rowCount=\"4\" columnCount=\"2\">" +
            "<columns>" +
            "<c name=\"name\" type=\"string\"/>" +
            "<c name=\"value\" type=\"string\"/>" +
            "</columns>" + 
            "<rows>" +
            "<r><c>1</c><c>Item 1</c></r>" +
            "<r><c>2</c><c>Item 2</c></r>" +
            "<r><c>3</c><c>Item 3</c></r>" + 
            "<r><c>4</c><c>Item 4</c></r>" +
            "</rows>" +
            "</resultTable>" + 
            "</result>";
        ArrayList params = new ArrayList();
        ArrayList list = new ArrayList();
        list.add("Item 1");
        list.add("Item 2");
        list.add("Item 3");
        list.add("Item 4");
        params.add(list);
        return new ListResultPair(this, new CallRequest(TEST_INPUT_LIST_RPC_KEY, params),
            EXPECTED_RESULT);
    }
    
    /**
     * Creates a param/result set for the Map parameter
     * delivery test.  The entries (list) are offset so
     * that they may be fed to the RPC as a list param in
     * the order in which the entries are ordered by their
     * keys.
     * @return The call/result.
     */
    private CallRequestExpectedResultPair createParamMap()
    {
        // The rows are sorted by key: first, fourth, second, third. HashMap iteration order is not
        // defined, so this match depends on the entries being delivered in key order, not in put()
        // order.
        final String EXPECTED_RESULT = 
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
            "<result>" + 
            "<resultTable name=\"test_list\" " +
            "rowCount=\"4\" columnCount=\"2\">" +
            "<columns>" +
            "<c name=\"name\" type=\"string\"/>" +
            "<c name=\"value\" type=\"string\"/>" +
            "</columns>" + 
            "<rows>" +
            "<r><c>first</c><c>Item 1</c></r>" +
            "<r><c>fourth</c><c>Item 4</c></r>" +
            "<r><c>second</c><c>Item 2</c></r>" + 
            "<r><c>third</c><c>Item 3</c></r>" +
            "</rows>" +
            "</resultTable>" + 
            "</result>";
        ArrayList params = new ArrayList();
        HashMap map = new HashMap();
        map.put("first", "Item 1");
        map.put("second", "Item 2");
        map.put("third", "Item 3");
        map.put("fourth", "Item 4");
        params.add(map);
        return new MapResultPair(this, new CallRequest(TEST_INPUT_LIST_RPC_KEY, params),
            EXPECTED_RESULT);
    }
    
    /**
     * Same as the Map test... however the Set and Map test is
     * structured so that iterator order went into making
     * the entry order so, here, we naturally enter the
     * list in a different order than the one we expect to
     * have returned.
     * @return The call/result.
     */
    private CallRequestExpectedResultPair createParamSet()
    {
        // The expected row order (Item 2, 4, 1, 3) is neither insertion order nor sorted order. It
        // follows the order in which the set is delivered, and for a HashSet that depends on hash
        // codes and capacity.
        final String EXPECTED_RESULT = 
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
            "<result>" + 
            "<resultTable name=\"test_list\" " +
            "rowCount=\"4\" columnCount=\"2\">" +
            "<columns>" +
            "<c name=\"name\" type=\"string\"/>" +
            "<c name=\"value\" type=\"string\"/>" +
            "</columns>" + 
            "<rows>" +
            "<r><c>1</c><c>Item 2</c></r>" +
            "<r><c>2</c><c>Item 4</c></r>" +
            "<r><c>3</c><c>Item 1</c></r>" + 
            "<r><c>4</c><c>Item 3</c></r>" +
            "</rows>" +
            "</resultTable>" + 
            "</result>";
        ArrayList params = new ArrayList();
        HashSet set = new HashSet();
        set.add("Item 2");
        set.add("Item 1");
        set.add("Item 4");
        set.add("Item 3");
        params.add(set);
        return new SetResultPair(this, new CallRequest(TEST_INPUT_LIST_RPC_KEY, params), 
            EXPECTED_RESULT);
    }
 
    /**
     * The current singleton instance of this factory.
     */
    private static CallFactory instance = null;
    
    /**
     * The indexed array list of calls generated
     * by this factory.
     */
    private ArrayList calls = new ArrayList();

    /**
     * State variable used to verify asynchronous tests.
     */
    private boolean callDone = false;
    
    /**
     * State variable used to verify asynchronous tests.
     */
    private MumpsException callDoneException = null;
    
    /**
     * State variable used to verify asynchronous tests.
     */
    private String callDoneResult = null;

    /**
     * Number of milliseconds to wait for async
     * calls to complete.
     */
    private static final int WAIT_TIME_IN_MS = 5000;
}

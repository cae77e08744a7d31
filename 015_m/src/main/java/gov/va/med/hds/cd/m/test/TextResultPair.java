package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.ICallRequest;

/**
 * Validates a result pair in which a large block
 * of text must be expected in response to a
 * remote call.
 */
class TextResultPair
    extends CallRequestExpectedResultPair
{
    public TextResultPair(CallFactory factory, ICallRequest callRequest,
        String expectedResult)
    {
        super(callRequest, expectedResult);
        this.factory = factory;
    }
    
    /**
     * substring throws StringIndexOutOfBoundsException when the normalized reply is shorter than
     * the expected text. A short reply therefore fails by exception rather than by returning
     * false.
     */
    public boolean matchesExpectedResult(String actualResult) throws Exception
    {
        // strip out line return to ensure that the 
        // differences are not caused by different
        // return characters
        actualResult = actualResult.replaceAll("\r\n", "\n");
        
        // trim the actual result to be the same size as the expected
        // result in order to disregard any possible random text
        // which may have been added to the end of the string
        actualResult = actualResult.substring(0, this.
            expectedResult.length());
        return actualResult.equals(expectedResult);
    }
    
    private final CallFactory factory;
}

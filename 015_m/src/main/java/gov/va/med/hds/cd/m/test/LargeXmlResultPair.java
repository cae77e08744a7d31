package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.ICallRequest;

/**
 * Define a result pair in which a large XML document is
 * given to the server as a list of lines and must be
 * returned exactly as it was sent.
 */
class LargeXmlResultPair
    extends CallRequestExpectedResultPair
{

    public LargeXmlResultPair(CallFactory factory, ICallRequest call,
        String expectedResult)
    {
        super(call, expectedResult);
        this.factory = factory;
    }
    
    /**
     * Checks that the returned document equals the original one.
     * @return True when the result equals the expected result.
     */
    public boolean matchesExpectedResult(String actualResult)
    {
        // Exact match, so a changed line ending or a dropped trailing newline fails. A null result
        // throws NullPointerException.
        return actualResult.equals(expectedResult);
    }
    
    private final CallFactory factory;
}

package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.ICallRequest;

/**
 * Validates a result pair in which a list parameter
 * is returned as an XML result.  The result must equal
 * the expected result exactly.
 */
class ListResultPair
    extends CallRequestExpectedResultPair
{

    public ListResultPair(CallFactory factory, ICallRequest call,
        String expectedResult)
    {
        super(call, expectedResult);
        this.factory = factory;
    }
    
    /**
     * In this case we receive the result and make sure
     * it's the same as the expected result.
     */
    public boolean matchesExpectedResult(String actualResult)
        throws Exception
    {
        // Exact comparison: the XML must match character for character, including the declaration
        // and the lack of whitespace between elements.
        return actualResult.equals(expectedResult);
    }
    
    private final CallFactory factory;
}

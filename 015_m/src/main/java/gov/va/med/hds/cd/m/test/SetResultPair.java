package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.ICallRequest;

/**
 * Define a result pair whose basic impetus is to test
 * offset consistency between a mumps server/test
 * facility and this implementation.
 */
class SetResultPair
    extends CallRequestExpectedResultPair
{

    public SetResultPair(CallFactory factory, ICallRequest call,
        String expectedResult)
    {
        super(call, expectedResult);
        this.factory = factory;
    }
    
    public boolean matchesExpectedResult(String actualResult)
        throws Exception
    {
        // Exact comparison, so the rows in the reply must follow the fixed order written in the
        // expected result.
        return actualResult.equals(expectedResult);
    }
    
    private final CallFactory factory;
}

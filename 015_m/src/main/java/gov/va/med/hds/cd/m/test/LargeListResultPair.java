package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.ICallRequest;

/**
 * Validates a resultp air in which a very large string
 * result is expected.  This assumes the large result is
 * a result returned by a large list parameter which is
 * converted back into a 1:1 list on output.
 */
class LargeListResultPair
    extends CallRequestExpectedResultPair
{

    public LargeListResultPair(CallFactory factory, ICallRequest call,
        String expectedResult)
    {
        super(call, expectedResult);
        this.factory = factory;
    }
    
    /**
     * Checks that the server result is longer than the
     * pre-defined string BASE_STRING repeated once for
     * each of the STRING_COUNT lines sent.
     * @param actualResult The result string returned by the
     * server.
     */
    public boolean matchesExpectedResult(String actualResult)
        throws Exception
    {
        // These must match BASE_STRING and STRING_COUNT in
        // CallFactory.createLargeParamLargeResult. The threshold is 33 * 300 = 9900 chars, and the
        // 300 lines sent exceed it because each line adds its number.
        final String BASE_STRING = "Here is some test text for line: ";
        final int STRING_COUNT = 300;
        
        return actualResult.length() > BASE_STRING.length() * STRING_COUNT;
    }
    
    private final CallFactory factory;
}

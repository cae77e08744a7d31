/*
 * Pairs an echo call request with the string it sent, and passes only when the server's result
 * equals that string exactly, with no trimming or line-ending changes.
 */
package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.ICallRequest;

/**
 * Echo a small string back as an exact
 * result.
 */
class EchoResultPair
    extends CallRequestExpectedResultPair
{
    public EchoResultPair(CallFactory factory, ICallRequest call,
        String expectedResult)
    {
        super(call, expectedResult);
        this.factory = factory;
    }
    
    public boolean matchesExpectedResult(String actualResult)
    {
        // A null result throws NullPointerException here instead of returning false.
        return actualResult.equals(expectedResult);
    }
    
    private final CallFactory factory;
}

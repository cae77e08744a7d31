package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.ICallRequest;

/**
 * Define a result pair in which the result is the XML
 * formatted version of a list passed as a parameter.
 */
class XmlResultPair
    extends CallRequestExpectedResultPair
{

    public XmlResultPair(CallFactory factory, ICallRequest call,
        String expectedResult)
    {
        super(call, expectedResult);
        this.factory = factory;
    }
    
    /**
     * Assumes any non-empty result is the expected result
     * of this call/result pair.
     * @return See description.
     */
    public boolean matchesExpectedResult(String actualResult)
    {
        // Only the length is checked, so any non-empty reply passes whatever its content. A null
        // result throws NullPointerException.
        return actualResult.length() > 0;
    }
    
    private final CallFactory factory;
}

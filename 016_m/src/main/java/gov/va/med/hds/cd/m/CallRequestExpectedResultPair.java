package gov.va.med.hds.cd.m;

/**
 * A call request and the reply it is expected to get.
 */
public abstract class CallRequestExpectedResultPair
{
    public CallRequestExpectedResultPair(ICallRequest request, String expectedResult)
    {
        this.request = request;
        this.expectedResult = expectedResult;
    }

    /**
     * Whether the given reply is the expected one.
     */
    public abstract boolean matchesExpectedResult(String actualResult) throws Exception;

    public ICallRequest request;

    public String expectedResult;
}

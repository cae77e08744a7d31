package gov.va.med.hds.cd.m;

import java.io.Serializable;

/**
 * The reply of a call and the time in milliseconds the call took.
 */
public class TimedResult implements Serializable
{
    public TimedResult(String result, long elapsedTime)
    {
        this.result = result;
        this.elapsedTime = elapsedTime;
    }

    public String result;

    public long elapsedTime;
}

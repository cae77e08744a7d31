package gov.va.med.hds.cd.m;

import java.util.List;

import org.dom4j.Element;

/**
 * One remote procedure call: its name, option context, parameters and time limit.
 */
public interface ICallRequest
{
    public String getCallName();

    public void setCallName(String callName);

    /**
     * The time limit in milliseconds; 0 means no limit.
     */
    public int getCallTimeLimit();

    public void setCallTimeLimit(int timeLimitInMillis);

    public String getContext();

    public void setContext(String context);

    public List getParams();

    public void setParams(List params);

    /**
     * Writes the request as children of the given element.
     */
    public void write(Element entry);

    /**
     * A deep copy of the request.
     */
    public ICallRequest copy() throws CallRequestException;
}

package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.security.IUserInfo;

/**
 * The principal of a user signed on to the M server.
 */
public interface IMumpsUserInfo extends IUserInfo
{
    /**
     * The user's internal number on the M server.
     */
    public String getDuz();
}

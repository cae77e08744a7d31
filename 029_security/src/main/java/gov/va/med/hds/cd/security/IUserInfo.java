package gov.va.med.hds.cd.security;

import java.security.Principal;

/**
 * Read-only view of the name and profile fields of the user returned by login.
 * It is the Principal the login module puts into the authenticated Subject.
 */
public interface IUserInfo extends Principal
{
    public String getFirstName();
    
    public String getLastName();
    
    public String getMiddleName();
    
    public String getPrefix();
    
    public String getSuffix();
    
    public String getTitle();
    
    public String getLanguage();
    
    public String getServiceSection();
}

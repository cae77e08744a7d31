package gov.va.med.hds.cd.security;

/**
 * Read-only view of the name and profile fields of the user returned by login.
 */
public interface IUserInfo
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

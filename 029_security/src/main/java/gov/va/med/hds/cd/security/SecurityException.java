package gov.va.med.hds.cd.security;

/**
 * A security failure outside the login process.
 */
public class SecurityException extends Exception
{
}

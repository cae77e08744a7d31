package gov.va.med.hds.querytool;

/**
 * This interface represent  privacy levels. The levels being set up are:
 * minimal- Non sensitive
 *
 **/
public interface IPrivacyLevel {
    public static final String MINIMAL = "Non Sensitive";
    public static final String LEVEL_1 = "Sensitive";
    /**
     * Any comparison with these values depends on the exact text, including the spaces around the
     * slash.
     */
    public static final String LEVEL_2 = "Sensitive / Log Required";

    public static final String EMPLOYEE = "Own Record - Access Denied";
    public static final String NO_SSN = "No SSN on File - Access Denied";
}

package gov.va.med.hds.cd.mum.boot;

/**
 * Constants of the boot manager.
 */
public interface IBootConstants {

    /** End of line of every printed report. */
    public static final String EOL = System.getProperty("line.separator", "\r\n");

    public static final String NO_STARTUP_JAR_FOUND = "The startup jar file could not be found";
    public static final String UNEXPECTED_STARTUP_FAILURE = "Unexpected failure starting the startup plugin";
}

package gov.va.med.hds.cd.mum.boot;

/**
 * The window shown while the desktop starts.
 */
public interface ISplashScreen {

    public void close();
}

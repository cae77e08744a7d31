package gov.va.med.hds.cd.print;

/**
 * A print, print preview or page setup action that a provider enables with its handler.
 */
public interface IPrintActionEnablingListener {

    public void enable(PrintActionEnablingEvent event);
}

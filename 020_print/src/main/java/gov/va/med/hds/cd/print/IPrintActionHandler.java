package gov.va.med.hds.cd.print;

/**
 * Does a print, print preview or page setup when the desktop's action is chosen.
 */
public interface IPrintActionHandler {

    public void doAction() throws PrintHandlerException;
}

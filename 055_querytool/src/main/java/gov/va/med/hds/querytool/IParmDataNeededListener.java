package gov.va.med.hds.querytool;

import java.awt.event.ActionListener;

/**
 * This interface is implemented by the query parameter editor viewers to listen for
 * dataNeeded events.
 *
 */
public interface IParmDataNeededListener extends ActionListener
{ 
}

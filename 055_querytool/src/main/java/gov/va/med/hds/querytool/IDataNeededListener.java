package gov.va.med.hds.querytool;

import java.awt.event.ActionListener;

/**
 * Each constraint can implement an IDataNeededListener. Future
 * element handler hierarchies may have mini listener interfaces that
 * extend IDataNeededListener so that their implementers can require
 * internal listeners to be attached.
 *
 */
public interface IDataNeededListener extends ActionListener {

}

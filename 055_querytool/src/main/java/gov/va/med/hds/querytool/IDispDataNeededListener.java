package gov.va.med.hds.querytool;

import java.awt.event.ActionListener;

/**
 * Each query display context can implement an IDispDataNeededListener. Future
 * element handler hierarchies may have mini listener interfaces that
 * extend IDispDataNeededListener so that their implementers can require
 * internal listeners to be attached.
 *
 */
public interface IDispDataNeededListener extends ActionListener {

}

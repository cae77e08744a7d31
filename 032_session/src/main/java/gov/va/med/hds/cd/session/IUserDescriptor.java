package gov.va.med.hds.cd.session;

/**
 * An interface implemented by an object that represents information about a
 * particular user within the Common Desktop application framework.
 */
public interface IUserDescriptor {
}

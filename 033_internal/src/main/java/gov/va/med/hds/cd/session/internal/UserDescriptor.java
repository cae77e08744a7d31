package gov.va.med.hds.cd.session.internal;

import gov.va.med.hds.cd.session.IUserDescriptor;

/**
 * Describes the user of a session.
 */
public class UserDescriptor implements IUserDescriptor {
}

package gov.va.med.hds.cd.daoregistry;

import gov.va.med.hds.cd.runtime.IExecutableExtension;

/**
 * This interface marks a Data Access Object.
 */
public interface IDataAccessObject extends IExecutableExtension {
}

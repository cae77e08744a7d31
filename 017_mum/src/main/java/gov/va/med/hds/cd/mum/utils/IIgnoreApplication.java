package gov.va.med.hds.cd.mum.utils;

/**
 * Marks an application class that the configuration analysis ignores.
 */
public interface IIgnoreApplication {
}

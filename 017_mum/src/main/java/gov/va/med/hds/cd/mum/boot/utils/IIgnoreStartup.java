package gov.va.med.hds.cd.mum.boot.utils;

/**
 * Marks a startup class that the configuration analysis ignores.
 */
public interface IIgnoreStartup {
}

package gov.va.med.hds.cd.mum.config;

/**
 * Told about each class an analyzer reads.
 */
public interface IClassListener {

    public void classFound(String className);
}

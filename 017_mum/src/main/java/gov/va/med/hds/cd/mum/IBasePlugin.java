package gov.va.med.hds.cd.mum;

/**
 * What every plugin description has: id, version and directory.
 */
public interface IBasePlugin {

    public String getID();

    public Version getVersion();

    public String getDirectory();
}

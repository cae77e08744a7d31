package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionMatch;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;

/**
 * The M option context a plugin's calls run in.
 */
public interface IOptionContext
{
    public String getName();

    public Version getVersion();

    public IPluginDescriptor getPluginDescriptor();

    public VersionMatch getVersionMatch();
}

/*
 * Declares four ways to report an invalid plugin, with or without a message and a cause; each
 * expects the call to throw.
 */
package gov.va.med.hds.cd.mum;

/**
 * Builds and throws the InvalidPluginException of a plugin.
 */
public interface IPluginExceptionManager {

    public void badPlugin() throws InvalidPluginException;

    public void badPlugin(String message) throws InvalidPluginException;

    public void badPlugin(Throwable cause) throws InvalidPluginException;

    public void badPlugin(String message, Throwable cause) throws InvalidPluginException;
}

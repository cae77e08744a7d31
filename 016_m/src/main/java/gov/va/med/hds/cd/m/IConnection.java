package gov.va.med.hds.cd.m;

/**
 * A connection to an M server.
 */
public interface IConnection
{
}

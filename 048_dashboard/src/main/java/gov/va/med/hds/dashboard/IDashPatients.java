package gov.va.med.hds.dashboard;

/**
 * The dashboard's patient table.
 */
public interface IDashPatients
{
}

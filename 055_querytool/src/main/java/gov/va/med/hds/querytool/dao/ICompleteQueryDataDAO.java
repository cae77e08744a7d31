/*
 * Reads a query's result report: setQuery names the query, setSortField orders rows, getReportRow
 * fetches a row range, and detail, patient info and patient flag lookups work per row or per
 * cohort.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IReportRow;

import java.util.Map;

public interface ICompleteQueryDataDAO extends IDataAccessObject
{
    IReportRow[] getReportRow(int startRow, int endRow) throws QueryDAOException;
    /**
     * Results go to the given receiver rather than coming back as a return value.
     */
    void detailResultsRequest(IReportRow row, IDetailReceivable detailReceiver) throws QueryDAOException;
    void patientInfoRequest(IReportRow row, IPatDetailReceivable detailReceiver) throws QueryDAOException;
    void setSortField(IDisplayField field, boolean isAscending) throws QueryDAOException;
    void setQuery(IQuery query);
    Map getPatientPRF(Object aCohort) throws QueryDAOException;
}

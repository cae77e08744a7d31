/*
 * Stands in for the complete query data source in tests. setQuery stores the query, and
 * getReportRow builds rows from that query's display fields. The detail and patient requests push
 * fixed values straight into the receiver's callback. setQuery must be called before getReportRow,
 * or the field q is null.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.clinicaldata.PatientDemographics;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IReportRow;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.m.ReportRow;

import java.util.Map;

public class MockCompleteQueryDataDAO extends AbstractMockDAO
		implements ICompleteQueryDataDAO
{
	
	private IQuery q;
	
	/**
	 * Constructor for MockCompleteQueryDataDAO.
	 */
	public MockCompleteQueryDataDAO()
	{
		super();
	}

	/**
	 * Always builds ten rows, each labeled "qwerty" with one item per display field copied from
	 * that field's display text, so a query with three fields yields ten rows of three items.
	 */
	public IReportRow[] getReportRow(int from, int to) throws QueryDAOException
	{
		IReportRow[] result = new ReportRow[10];
		for (int r = 0; r < result.length; ++r)
		{
			IReportRow row = new ReportRow("qwerty");
			for (int i = 0; i < q.getDisplayFields().size(); ++i)
			{
				row.addItem(
					new String(q.getDisplayFields().get(i).getDisplayText()));
			}
			result[r] = row;
		}
		return result;
	}

	public void detailResultsRequest(IReportRow row, IDetailReceivable dataUser)
		throws QueryDAOException
	{
		dataUser.setDetail("This is ALL you get!");

	}

	public void patientInfoRequest(IReportRow row, IPatDetailReceivable dataUser)
		throws QueryDAOException
	{
		dataUser.setPatient(
			new PatientDemographics("1", "Sample", "555112222", "19500101"));

	}

	public void setSortField(IDisplayField sortField, boolean isAscending)
		throws QueryDAOException
	{

	}

	public void setQuery(IQuery query)
	{
		q = query;
	}
	
	public Map getPatientPRF(Object patientID) throws QueryDAOException
	{
		return null;
	}
}

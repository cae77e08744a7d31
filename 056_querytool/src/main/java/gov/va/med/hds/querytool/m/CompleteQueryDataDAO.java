package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.clinicaldata.IPatientDemographics;
import gov.va.med.hds.clinicaldata.dao.IPatientDemographicsDAO;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IReportRow;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.IDetailDAO;
import gov.va.med.hds.querytool.dao.IPatDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.dao.factory.DetailDAOFactory;
import gov.va.med.hds.querytool.dao.formatter.IFormatter;
import gov.va.med.hds.util.mumps.NameValuePair;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class CompleteQueryDataDAO
	extends AbstractMDAO
	implements ICompleteQueryDataDAO {

	private static final int MAX_RPC_TIME = 5*60*1000; // 5 minutes in ms

	private static final String GET_REPORT_ROW_CALL = "SUBDTA";

	private static final String NO_DETAIL_AVAILABLE = "No detail available.";

	protected static final String HAS_PATIENT_RECORD_FLG_RPC_KEY = "PATIENT HAS PRF";
	
	protected static final String GET_PATIENT_RECORD_FLG_RPC_KEY = "PATIENT PRF GET";

	private Map formatters;

	private IQuery query;

	private List parms = new ArrayList();

	private IDaoRegistry daoRegistry;

	private Map detailDaoMap = new HashMap();

	private IPatDetailDAO patDetailDAO;

	/** @see gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO#getReportRow(int, int) */
	public IReportRow[] getReportRow(int from, int to) throws QueryDAOException {
		
		parms.clear();
		//The server's report row values start at 1 instead of zero
		parms.add(Integer.toString(from + 1));
		parms.add(Integer.toString(to + 1));

		String result = null;
		try {
			result = mumps.callRPC(GET_REPORT_ROW_CALL, parms);
		} catch (Exception e) {
			throw new QueryDAOException("Could not query rows from database.");
		}

		// For example, from 0 to 9 gives 10 slots. Slots the reply does not fill stay null.
		IReportRow[] rows = new IReportRow[Math.abs(from-to)+1];
		
		BufferedReader reader =
			new BufferedReader(new StringReader(result));
		String line = null;
		NameValuePair pair = null;
		int i = -1; //pointer to the current line being read
		int col = -1; //column
		Object key = null; //key into the formaters map
		
		try {
			while ((line = reader.readLine()) != null) {
				pair = new NameValuePair(line);
				
				// A RowItemID line starts a new row and resets the column. Each following line is
				// the next column value, in display-field order, so the reply must open with a
				// RowItemID line.
				if (pair.getLeft().equals("RowItemID")) {
					i++;
					rows[i] = new ReportRow(pair.getRight());
					//reset the value for the current column
					col = -1;
				} else {
					col++;
					if ((query != null) && formatters.containsKey(key = query.getDisplayFields().get(col).getID())) {
						//format value
						rows[i].addItem(
							((IFormatter)formatters.get(key)).format(pair.getRight()));
					} else {
						//no formatter defined for that column
						rows[i].addItem(pair.getRight());
					}
				}
			}
		} catch (IOException e) {
			throw new QueryDAOException(e);
		}
		
		return rows;
	}
	
	/** @see gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO#detailResultsRequest(gov.va.med.hds.querytool.IReportRow, gov.va.med.hds.querytool.IDetailReceivable) */
	public void detailResultsRequest(IReportRow row, IDetailReceivable receivableObject)
		throws QueryDAOException {
		if ((row == null) || (row.getRowID() == null)) {
			receivableObject.setDetail(NO_DETAIL_AVAILABLE);
			return;
		}
		//Use the row id to look up the correct DAO

		String rowID = StringUtil.piece(row.getRowID().toString(),':',1);
		String dataID = null;
		IDetailDAO dao = null;
 	
		// A prefix with no DAO leaves a null entry, so the factory is asked again on the next
		// request.
		if (detailDaoMap.get(rowID) == null) {
			detailDaoMap.put(rowID,DetailDAOFactory.getDetailDAO(runtime, rowID));
			if (detailDaoMap.get(rowID) == null) {
				//no dao exists for the row ID
				receivableObject.setDetail(NO_DETAIL_AVAILABLE);
				return;
			}
		}
		dao = (IDetailDAO)detailDaoMap.get(rowID);
		
		//The row id is <ID>:<data ID>.
		dataID = StringUtil.piece(row.getRowID().toString(),':',2);
		if (dao != null)
				dao.getDetailRequest(dataID,receivableObject);

	}

	public void patientInfoRequest(IReportRow row, final IPatDetailReceivable receivableObject)
			throws QueryDAOException {
		if ((row == null) || (row.getRowID() == null) || (row.getRowID().toString().length() < 1)) {
			return;
		}
		
		String rowID = row.getRowID().toString();
		// This is a regex replace of every occurrence, not just a prefix.
		rowID = rowID.replaceAll("CST", "ORD");
		
		// The patient detail DAO is looked up once and reused. A lookup failure leaves it null, so
		// the next call tries again.
		if (patDetailDAO == null)
		try {
			patDetailDAO = (IPatDetailDAO) daoRegistry
					.getDAO(IPatDetailDAO.class.getName());
		} catch (Exception e1) {
			throw new QueryDAOException(e1);
		}

		patDetailDAO.getDetailRequest(rowID,new IDetailReceivable() {
			public void setDetail(final String info) {
					setPatientData(receivableObject,info);
				}
			});
	}

	private void setPatientData(final IPatDetailReceivable receivableObject, final String info) {
		if ((info == null) || (info.length() < 1))
			return;
		//Execute on Swing thread if necessary
		if (! SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					setPatientData(receivableObject, info);
				}
			});
		} else {
			IPatientDemographics patient = null;
			IPatientDemographicsDAO patientDao = null;
			try {
				patientDao = (IPatientDemographicsDAO) daoRegistry.getDAO(IPatientDemographicsDAO.class.getName());
				patient = patientDao.createPatient(info);
				receivableObject.setPatient(patient);
			} catch (Exception e) {
				ILogger logger = runtime.getLogger(getClass().getName());
				logger.error("Couldn't get an instance of " + IPatientDemographics.class.getName() + " from DaoRegistry.", e);
			}
		}
	}

	/**
	 * @see gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO#setSortField(gov.va.med.hds.querytool.IDisplayField, boolean)
	 */
	public void setSortField(IDisplayField field, boolean ascending)
		throws QueryDAOException {
		
		parms.clear();
		parms.add(field.getID());
		parms.add(ascending ? "1" : "0");
		
		//Give the server up to MAX_RPC_TIME to respond,
		//since the query may take several minutes.
		try {
			// MAX_RPC_TIME is 5*60*1000 = 300000 ms.
			mumps.callRPC("ORRHCQ SORTBY", parms, MAX_RPC_TIME);
		} catch (Exception e) {
			throw new QueryDAOException(e);
		}
	}
	
	/** 
	 * @see gov.va.med.hds.cd.runtime.plugin.IPluginInstanceDataHandler#setInitializationData(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.runtime.IConfigurationElement, java.lang.String, java.lang.Object) 
	 */
	public void setInitializationData(IRuntimeContext runtimeContext, IConfigurationElement daoElem, String propertyName, Object initData)
		throws Exception {
		super.setInitializationData(runtimeContext, daoElem, propertyName, initData);
		// Formatter loading and patient lookups use daoRegistry, so this must run before setQuery
		// or patientInfoRequest.
		this.daoRegistry = (IDaoRegistry)runtimeContext.getPluginInstance("gov.va.med.hds.cd.daoregistry");
	}

	private void loadLineFormatters() {
		if (formatters == null) {
			formatters = new HashMap();
		}
		formatters.clear();
		
		int i = 0;
		int pos = -1;
		StringBuffer sb = null;
		String s = null;
		String fieldName = null;
		
		for (i = 0; i < query.getDisplayFields().size(); i++) {
			fieldName = query.getDisplayFields().get(i).getID().toString();
			pos = -1;
			//subscript notation are indicated by a '.'
			if ((pos = fieldName.indexOf('.')) > -1) {
				//build the name of the formatter class
				s = fieldName.substring(0, pos);
				
				sb = new StringBuffer();
				//the package name is the lower case version of the first segment
				sb.append(s.toLowerCase());
				sb.append(".I");
				sb.append(fieldName.substring(pos + 1));
				s = sb.toString();
				// A repeated field is looked up once. A registry failure becomes a
				// RuntimeException that aborts setQuery.
				if (! formatters.containsKey(fieldName)) {
					IFormatter formatter = null;
					try {
						formatter = (IFormatter)
							daoRegistry.getDAO(
								"gov.va.med.hds.querytool.dao.formatter." + s);
					} catch (Exception e) {
						throw new RuntimeException(
							"Error retrieving data formatter for " + fieldName);
					}

					if (formatter != null) {
						formatters.put(fieldName, formatter);
					}
				}
			}
		}
	}

	/**
	 * The query must not be null, because loadLineFormatters reads its display fields.
	 */
	public void setQuery(IQuery query) {
		this.query = query;
		loadLineFormatters();
	}
	
	
	/**
	 * This method checks if the a client has Patient Record Flag (PRF) associated with him/her 
	 * 
	 * @param patientID This will be the value is sent in the RPC call arguments
	 * @return If the server responds with a list of FLAGS, then we save them in a HashTable and return a reference.
	 *         Otherwise, we simply return the HashTable with no values put in
	 */
	@SuppressWarnings("unchecked")
	public Map getPatientPRF(Object patientID) throws QueryDAOException {
		/* Handle for the response */
		String pId 		= null;
		String prf		= null;
		/* Give this the Response parsed from pId */
		Map PRFDetails  = Collections.synchronizedMap(new Hashtable());
		
		// A null patient ID skips both RPCs and returns an empty map.
		if (null != patientID) {
			/* build up the params */
			List params = null;
			params = new ArrayList(1);
			params.add(patientID);

			try {
				/* The response will be a string, if it has information, otherwise it's empty */
				pId = mumps.callRPC(HAS_PATIENT_RECORD_FLG_RPC_KEY, params).trim();
			} 
			catch (Exception e) {
				throw new QueryDAOException(e.getMessage());
			}
		}
		
		
		if (((null != pId) && (pId.length() > 0))) {
			/*
			 * <reponse> ::= <record id> NL <repsonse>
			 * <response> ::= <eof marker>
			 * <record id> ::= < feature id>^<flag name>
			 * 
			 * @param <string> pId 	The Response from the server, of type <repsonse>
			 * 
			 * Parse pID for each 
			 */
			
			String datum[] = pId.split("\n"); //Match <record id>*
			
			for (int i=0; i < datum.length; i++) {
				String temp = datum[i];
				// ids[0] is the feature ID sent with the patient ID. ids[1] is the flag name used
				// as the result key.
				String[] ids = temp.split("\\^"); //Match <record id> into <feature id> and <flag name>
				
				List params = null; // build-up the PRF params
				params = new ArrayList(1);
				params.add(0, patientID); // patient id
				params.add(1, ids[0]); // <feature id>
			
				try {
					/* The response will be a string, if it has information, otherwise it's empty */
					prf = mumps.callRPC(GET_PATIENT_RECORD_FLG_RPC_KEY, params);
				} 
				catch (Exception e) {
					throw new QueryDAOException(e.getMessage());
				}
		 
				PRFDetails.put(ids[1], prf); 
			} // END for (int i=0; i < datum.length; i++)
		} // END if ((null != pId) && (pId.length() > 0))
		
		return PRFDetails;
	} // END public Map getPatientPRF(Object)

} // END public class CompleteQueryDataDAO extends AbstractMDAO

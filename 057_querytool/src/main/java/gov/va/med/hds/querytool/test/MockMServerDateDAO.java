package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.dao.UtilDaoException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Provides the mocked functionality for a server date accessor for tests.
 */
public class MockMServerDateDAO implements IServerDateDAO {

	/**
	 * @see IServerDateDAO#getDate()
	 */
	public Date getDate() throws UtilDaoException {
		// The date is fixed so tests always see the same server date, 1 July 2003, with the month
		// first.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		Date date = null;
		try {
			// The pattern and literal are constants, so only the interface signature makes the
			// catch needed.
			date = format.parse("07/01/2003");
		} catch (ParseException e) {
			throw (new UtilDaoException(e));
		}
		return date;
	}

	/**
	 * The mock needs no initialization data.
	 */
	public void setInitializationData(IRuntimeContext runtime,
		IConfigurationElement config, String propertyName, Object data)
		throws Exception {
		//Nothing to do
	}

}

package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.dao.IDisplayFieldListDAO;
import gov.va.med.hds.util.mumps.NameValuePair;

/**
 * DisplayField implementation for M.
 *
 */
public class MDisplayFieldListDAO 
	extends AbstractMDAO 
	implements IDisplayFieldListDAO {


	/**
	 * Parses the lines to add display fields to the query.  
	 * @param query the query whose display fields are populated
	 * @param alist String[] results from M call
	 */
	public void get(IQuery query, String[] alist) {

		// A null list leaves the query unchanged.
		if (alist == null) return;

		IDisplayField df;
		NameValuePair nvp1;
		NameValuePair nvp2;
		NameValuePair nvp3;

		for (int i = 0; i < alist.length; i++) {

			nvp1 = new NameValuePair(alist[i]);
			// Each ColumnName line must be followed by display text and then width lines. Those
			// two lines are consumed whatever their names, and a truncated list throws
			// ArrayIndexOutOfBoundsException.
			if (nvp1.getLeft().compareTo("ColumnName") == 0) {
				df = new DisplayField();

				nvp2 = new NameValuePair(alist[++i]);
				nvp3 = new NameValuePair(alist[++i]);

				df.setID(nvp1.getRight());
				df.setDisplayText(nvp2.getRight());
				// The width must parse as an integer or NumberFormatException is thrown.
				df.setColumnWidth(Integer.parseInt(nvp3.getRight()));

				query.getDisplayFields().add(df);
			}

		}

	}

}

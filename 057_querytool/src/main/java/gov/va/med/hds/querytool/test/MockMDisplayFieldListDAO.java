/*
 * Fills display fields for tests without a live connection. get turns lines from the caller into
 * columns on the query, while getDefaults parses the fixed lines from MockSharedBroker into
 * DisplayField objects added to a list. Both methods read each line as a name/value pair and rely
 * on line order to group lines into fields.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IDisplayFieldList;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.dao.IDisplayFieldListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.NameValuePair;

/**
 * Mock display field list DAO; the static display data comes from
 * MockSharedBroker.
 **/
public class MockMDisplayFieldListDAO implements IDisplayFieldListDAO
{
	private IRuntimeContext runtime;
		
	public void setInitializationData( IRuntimeContext rt, IConfigurationElement ce, String e, Object initData )
	{
		this.runtime = rt;
	}
	
	/**
	 * A ColumnName line must be followed by its header line and then its width line; the two ++i
	 * steps consume them, and a ColumnName among the last two lines runs past the array end.
	 */
	public void get( IQuery q, String[] alist )
	{
		if ( alist == null )
		{
			return;
		}
		//	Each column is stored as ColumnName, header text and width lines.
		for (int i = 0; i < alist.length; i++ )
		{
			NameValuePair nvp1 = new NameValuePair( alist[i] );
			if ( nvp1.getLeft().compareTo("ColumnName") == 0 )
			{
				IDisplayField df = new DisplayField();
				NameValuePair nvp2 = new NameValuePair( alist[++i] );
				NameValuePair nvp3 = new NameValuePair( alist[++i] );
				df.setID( nvp1.getRight() );
				df.setDisplayText( nvp2.getRight() );
				df.setColumnWidth( Integer.parseInt( nvp3.getRight() ) );
				q.getDisplayFields().add( df );
			}
		}
	}
	
	/**
	 * A DisplayName line closes the field being built and starts a new one, so the last field is
	 * added after the loop. For example, DisplayName A, SampleData s1, DisplayName B adds A
	 * holding {s1, null} when B is read.
	 */
	public void getDefaults( IDisplayFieldList displayList )
		throws QueryDAOException
	{
		String[] lines = MockSharedBroker.getDisplayData();
		IDisplayField field = null;
		NameValuePair item = null;
		String[] samples = null;
		int num = 0;
		for ( int i = 0 ; i < lines.length ; i++ )
		{
			item = new NameValuePair( lines[i] );
			if ( item.getLeft().equals( "DisplayName" ) )
			{
				if ( field != null )
				{
					/* store the samples */
					field.setSampleData( samples );

					/* add the populated displayField to the list */
					displayList.add( field );
				}

				field = new DisplayField();
				// There is room for two samples per field; a third SampleData line for one field
				// overflows the array.
				samples = new String[2];
				num = 0;

				/* set the name */
				field.setListDisplayName( item.getRight() );
			}
			else
			if ( item.getLeft().equals( "InternalName" ) )
			{
				/* set the id as unique identifier */
				field.setID( item.getRight() );

			}
			else
			if ( item.getLeft().equals( "HeaderName" ) )
			{
				field.setDisplayText( item.getRight() );
			}
			else
			if ( item.getLeft().equals( "SortType" ) )
				field.setSortType( item.getRight() );
			else if ( item.getLeft().equals( "SampleData" ) )
			{
				samples[num] = item.getRight();
				num++;
			}
		}
		/* final field */
		if ( field != null )
		{
			field.setSampleData( samples );
			displayList.add( field );
		}
	}
	
}

package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.CriteriaItem;
import gov.va.med.hds.querytool.ICriteriaItem;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.dao.ConstraintDAOException;
import gov.va.med.hds.querytool.dao.IConstraintDAO;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.types.TypeFactory;
import gov.va.med.hds.util.mumps.NameValuePair;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds query constraints from name/value lines. setInitializationData must run before get,
 * because it creates the type factory and fills the category map.
 */
public class MockMConstraintDAO implements IConstraintDAO
{
	private IRuntimeContext runtime;
	private ICriteriaItem priorItem;
	private String[] constraintTree;
	
	private ITypeFactory typeFactory;
	
	//	This can come from the registry or the DAO at some point.
	private Map displayFieldCategoryMap = new HashMap();
	
	public MockMConstraintDAO()
	{
		super();
		
		//	We don't need to fret about not reading this from the DAO.
		constraintTree = getConstraintTree();
		// Relationships are added to the query in this sorted order.
		Arrays.sort( constraintTree );
	}
	
	public void get( IQuery query, String[] results )
	{
		//	User interface listening should be delayed until all
		//	update on this query are complete.
		query.setChanging( true );
		// Runs even when results is null, so a null result still leaves the query with no
		// constraints.
		query.getConstraints().clearAll();
		
		if ( results != null )
		{
			//	We know the constraint tree is going to be the same
			//	each time.
			for ( int i = 0; i < constraintTree.length; i++ )
			{
				query.getConstraints().addRelationship( constraintTree[i] );
			}
			
			//	Values are stored similarly to screen input line by line.
			//	The only problem is multivalued prompts, which we do not
			//	use.
			boolean hasValue = false;
			ICriteriaItem cItem = new CriteriaItem();
			for ( int i = 0; i < results.length; i++ )
			{
				NameValuePair line = new NameValuePair( results[i] );
				String left = line.getLeft();
				String right = line.getRight();
								
				if ( left.compareTo( "QueryText" ) == 0 )
				{
					// A QueryText line starts a new item. The first one only sets the flag; each
					// later one saves the item built so far.
					if ( hasValue == true )
					{
						//	Determine what this pair went together
						//	with, and then call addValue
						saveItem( cItem, query );
						cItem = new CriteriaItem();
					} 
					else
					{
						hasValue = true;
					}
					// A non-numeric QueryText throws NumberFormatException, and the query is then
					// left marked as changing.
					cItem.setOrder( Integer.parseInt( right ) );
				}
				else if ( left.compareTo( "CriterionTag" ) == 0 )
				{
					cItem.setTag( right );
				}
				else if ( left.compareTo( "Caption" ) == 0 )
				{
					cItem.setCaption( right );
				}
				else if ( left.compareTo( "ConstraintName" ) == 0 )
				{
					cItem.setConstraintName( right );
				}
				else if ( left.compareTo( "EditorID" ) == 0 )
				{
					cItem.setEditorID( right );
				}
				else if ( left.compareTo( "Value" ) == 0 )
				{
					cItem.getValues().add( right );
				}
			}//for
			//	final item
			if ( hasValue == true )
			{
				// Flushes the last item, which no later QueryText line would save.
				saveItem( cItem, query );
			}
		}//if
		query.setChanging( false );
	}//get
	
	//	Either saves pen's value into pen, or stores pen.
	private void saveItem( ICriteriaItem cItem, IQuery query )
	{
		// An item whose editor is the null editor is held in priorItem, even across calls to get,
		// until the next item shows whether it pairs with it.
		if ( isValue( cItem ) == false )
		{
			//	The passed item is not a value.  Save, or store, it.
			if ( priorItem != null )
			{
				saveValue( priorItem, null, priorItem.getTag(), query );
			}
			priorItem = cItem;
			cItem = null;
		} 
		if ( cItem != null )
		{
			//	The passed item is not yet saved, save.
			if ( priorItem != null )
			{
				// A held item and a value item with the same tag become one value. A value item
				// needs a non-null tag whenever an item is held.
				if ( cItem.getTag().compareTo( priorItem.getTag() ) == 0 )
				{
					saveValue( priorItem, cItem, cItem.getTag(), query );
					priorItem = null;
					cItem = null;
				}
			}
			//	If the pen item is not yet saved, save
			//	and set null.
			if ( priorItem != null )
			{
				// When the tags differ, the held item is saved alone first, then the value item is
				// saved alone.
				saveValue( priorItem, null, priorItem.getTag(), query );
				priorItem = null;
			}
			if ( cItem != null )
			{
				saveValue( null, cItem, cItem.getTag(), query );
				cItem = null;
			}
		}
	}
	
	//	A pair or solitary item will reach here to be
	//	added to the query's constraints
	private void saveValue( ICriteriaItem pen, ICriteriaItem pad, 
							String tag, IQuery query )
	{
		// Callers always pass at least one non-null item; value stays null only if both are null.
		IValue value = null;
		if ( pen != null && pad != null )
		{
			// In a pair, the held item gives the display text, and the value item gives the type,
			// default text, values and constraint name.
			value = typeFactory.getValue( pad.getEditorID() );
			value.setDisplayText( pen.getCaption() );
			value.setDefaultDisplayText( pad.getCaption() );
			value.setValues( pad.getValues() );
			value.setConstraintName( pad.getConstraintName() );
			pen = null;
			pad = null;
		}
		if ( pen != null )
		{
			value = typeFactory.getValue( "12" );
			value.setDefaultDisplayText( pen.getCaption() );
		}
		if ( pad != null )
		{
			value = typeFactory.getValue( pad.getEditorID() );
			value.setDefaultDisplayText( pad.getCaption() );
			value.setValues( pad.getValues() );
			value.setConstraintName( pad.getConstraintName() );
		}
		value.setID( tag );
		if ( value.getConstraintName() != null &&
			value.getConstraintName().length() > 0 )
		{
			// The category is looked up by the first character of the constraint name. A name
			// starting with C maps to O.
			value.setDisplayFieldCategory( 
				displayFieldCategoryMap.get(
					value.getConstraintName().substring( 0,1 ) ) );
		}
		query.getConstraints().addValue( value );
	}

	//	If the pair VAL is set to "null.editor" then we
	//	can determine that this node is not an actual type.
	private boolean isValue( ICriteriaItem cItem )
	{
		// Any other editor ID, null included, counts as a value.
		return !"null.editor".equals( cItem.getEditorID() );
	}
	
	private String[] getConstraintTree()
	{
		String[] result = MockSharedBroker.getCriteriaHierarchy();
		Arrays.sort(result);
		return result;
	}
	
	//	This should probably come from the registry at some point,
	//	but the values are not meant to change.
	private void getDisplayFieldCategoryMap() throws ConstraintDAOException
	{
		// Keys not listed here give a null category.
		displayFieldCategoryMap.put("P","P");
		displayFieldCategoryMap.put("O","O");
		displayFieldCategoryMap.put("V","V");
		displayFieldCategoryMap.put("C","O");
		displayFieldCategoryMap.put("D","D");
 	}
	
	public void getTag( IQuery query, String tag ) 
			throws ConstraintDAOException
	{
	}
	
	public void setInitializationData(
		IRuntimeContext runtime,
		IConfigurationElement ce,
		String propertyName,
		Object initData) throws Exception
	{
		// The map is filled on every call, but the same keys just get overwritten.
		this.getDisplayFieldCategoryMap();
		this.runtime = runtime;
		typeFactory = new TypeFactory( runtime );
	}

}

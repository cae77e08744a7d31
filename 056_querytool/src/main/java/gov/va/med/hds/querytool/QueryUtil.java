package gov.va.med.hds.querytool;

import gov.va.med.hds.querytool.types.ITypeFactory;

import java.util.Iterator;

/**
 * Helpers that work on queries as a whole.
 */
public class QueryUtil implements IQueryUtil
{
  /**
   * Copies the display name, the display fields and the constraint values of one
   * query into another (a new query that already carries the criteria tree). The
   * values are new objects made by the type factory, so the two queries share
   * nothing that an edit could change.
   */
  public static void copyContents(IQuery from, IQuery to, ITypeFactory typeFactory)
  {
    to.setChanging(true);
    try
    {
      to.setDisplayName(from.getDisplayName());

      // The constraints go first: clearing them drops the display fields whose
      // category no constraint has.
      IConstraint toConstraints = to.getConstraints();
      toConstraints.clearAll();
      for (Iterator it = from.getConstraints().iterator(); it.hasNext();)
      {
        IValue value = (IValue) it.next();
        IValue copy = typeFactory.getValue(value.getEditorID());
        copy.setID(value.getID());
        copy.setDisplayText(value.getDisplayText());
        copy.setDefaultDisplayText(value.getDefaultDisplayText());
        copy.setValues(value.getValues());
        copy.setConstraintName(value.getConstraintName());
        copy.setDisplayFieldCategory(value.getDisplayFieldCategory());
        toConstraints.addValue(copy);
      }

      IDisplayFieldList fromFields = from.getDisplayFields();
      IDisplayFieldList toFields = to.getDisplayFields();
      toFields.clearAll();
      for (int i = 0; i < fromFields.size(); i++)
      {
        IDisplayField field = fromFields.get(i);
        IDisplayField copy = new DisplayField();
        copy.setID(field.getID());
        copy.setDisplayText(field.getDisplayText());
        copy.setColumnWidth(field.getColumnWidth());
        copy.setListDisplayName(field.getListDisplayName());
        copy.setSortType(field.getSortType());
        copy.setSampleData(field.getSampleData());
        toFields.add(copy);
      }
    } finally
    {
      to.setChanging(false);
    }
  }
}

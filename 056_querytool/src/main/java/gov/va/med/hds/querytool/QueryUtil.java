package gov.va.med.hds.querytool;

import gov.va.med.hds.querytool.types.ITypeFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
      // category no constraint has. The values are collected first, so the copy
      // never changes the constraint being iterated.
      List values = new ArrayList();
      for (Iterator it = from.getConstraints().iterator(); it.hasNext();)
      {
        values.add(it.next());
      }
      IConstraint toConstraints = to.getConstraints();
      toConstraints.clearAll();
      for (int i = 0; i < values.size(); i++)
      {
        IValue value = (IValue) values.get(i);
        IValue copy = typeFactory.getValue(value.getEditorID());
        copy.setID(value.getID());
        copy.setDisplayText(value.getDisplayText());
        copy.setDefaultDisplayText(value.getDefaultDisplayText());
        copy.setValues(value.getValues() == null ? null : new ArrayList(value.getValues()));
        copy.setConstraintName(value.getConstraintName());
        copy.setEditorID(value.getEditorID());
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

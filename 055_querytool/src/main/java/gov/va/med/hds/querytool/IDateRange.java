package gov.va.med.hds.querytool;

import java.util.Date;

/**
 * This interface represents values for which a range of dates may be defined, as for
 * example, in the context of part of a Parm created for a StatementDate type.
 */
public interface IDateRange {
  /**
   * Create a concrete date range.
   * @param startDate Date
   * @param endDate Date
   */
  void setConcreteRange(Date startDate, Date endDate);

  /**
   * Operator for a date range that is based on offsetting some reference date
   * from today.
   * @param operator String
   */
  void setRange(String operator);
  
  /**
   * Tells a range set with fixed start and end dates apart from one given by an operator relative
   * to today.
   */
  boolean isConcreteRange();
  Date getReferenceDate();
}

package gov.va.med.hds.querytool;

/**
 * This interface is implemented on data model objects that can load themselves with
 * details given in a string. For example, a date may be translated from
 * a String that is given. The IReportRowBuilder must configure a label
 * factory to reset all static labels in the query results when the locale changes,
 * and the IDate label factory or any other implementer of this interface
 * must reset it's state in its setDetail as well.
 */
public interface IDetailReceivable {
  /**
   * Implementers rebuild their state from x on every call, and that includes resetting it when the
   * locale changes.
   */
  public void setDetail(String x);
}

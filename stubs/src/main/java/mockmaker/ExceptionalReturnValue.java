/*
 * Stands in for mockmaker.ExceptionalReturnValue of the MockMaker test library, which is
 * not served from Maven Central: a queued exception, handed on to com.mockobjects.
 */
package mockmaker;

public class ExceptionalReturnValue extends com.mockobjects.ExceptionalReturnValue {

  public ExceptionalReturnValue(Throwable exception) {
    super(exception);
  }
}

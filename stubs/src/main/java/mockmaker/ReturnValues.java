/*
 * Stands in for mockmaker.ReturnValues of the MockMaker test library, which is not
 * served from Maven Central: a queue of return values handed on to com.mockobjects.
 */
package mockmaker;

public class ReturnValues extends com.mockobjects.ReturnValues {

  public ReturnValues(boolean keepUsingLastReturnValue) {
    super(keepUsingLastReturnValue);
  }
}

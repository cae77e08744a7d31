/*
 * Stands in for mockmaker.VoidReturnValues of the MockMaker test library, which is not
 * served from Maven Central: the queue of a void method, empty meaning "return normally",
 * as com.mockobjects.VoidReturnValues does.
 */
package mockmaker;

public class VoidReturnValues extends ReturnValues {

  public VoidReturnValues(boolean keepUsingLastReturnValue) {
    super(keepUsingLastReturnValue);
  }

  public Object getNext() {
    return isEmpty() ? null : pop();
  }
}

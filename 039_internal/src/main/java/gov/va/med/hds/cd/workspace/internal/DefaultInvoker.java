package gov.va.med.hds.cd.workspace.internal;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Gives a proxy the Object methods of an identity object and answers every
 * other method with null, or zero or false for a primitive result.
 */
public class DefaultInvoker implements InvocationHandler {

  public Object invoke(Object proxy, Method method, Object[] args)
    throws Throwable
  {
    String name = method.getName();
    int count = method.getParameterTypes().length;
    if (name.equals("equals") && count == 1) {
      return Boolean.valueOf(proxy == args[0]);
    }
    if (name.equals("hashCode") && count == 0) {
      return new Integer(System.identityHashCode(proxy));
    }
    if (name.equals("toString") && count == 0) {
      return proxy.getClass().getName() + "@"
        + Integer.toHexString(System.identityHashCode(proxy));
    }
    Class type = method.getReturnType();
    if (type == Void.TYPE || !type.isPrimitive()) {
      return null;
    }
    // the default value of the primitive type
    return Array.get(Array.newInstance(type, 1), 0);
  }
}

/*
 * Stands in for the desktop in unit tests: it records how the code under test calls it, and it
 * answers with results the test set up beforehand. Most methods follow one pattern. The test sets
 * an expected call count with a setExpected...Calls method, may add expected arguments, and queues
 * results with setup... or setupException.... Each call then bumps its counter, records its
 * argument and takes the next queued entry, which it throws if that entry wraps a runtime
 * exception. After the code under test has run, the test calls verify to compare the recorded
 * calls and arguments with the expectations. The window listener methods and getActiveWindow keep
 * no record.
 */
package gov.va.med.hds.cd.prism.test;

import com.mockobjects.ExpectationCounter;
import com.mockobjects.ExpectationList;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.IDesktopWindowListener;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import mockmaker.ExceptionalReturnValue;
import mockmaker.ReturnValues;
import mockmaker.VoidReturnValues;

/**
 * A mock object simulating the clinician desktop
 */
public class MockClinicianDesktop
  implements IDesktop
{
  /**
   * All expectation and queue state is created by the field initializers below, so a fresh
   * instance starts with nothing queued and no expected values.
   */
  public
  MockClinicianDesktop()
  {
    super();
  }

  /**
   * Sets how many addDesktopListener calls verify will demand; every call to addDesktopListener
   * increments this counter.
   */
  public void
  setExpectedAddDesktopListenerCalls(
    int calls)
  {
    this.myAddDesktopListenerCalls.setExpected(calls);
  }

  /**
   * Appends one listener to the expected argument sequence; addDesktopListener appends each actual
   * argument to the same list, and verify compares the two in order.
   */
  public void
  addExpectedAddDesktopListenerValues(
    IDesktopListener listener)
  {
    this.myAddDesktopListenerListenerValues.addExpected(listener);
  }

  public void
  addDesktopListener(
    IDesktopListener listener)
  {
    // The count and the argument are recorded before the queued entry is taken, so a call that
    // ends by throwing still counts toward the expectations.
    this.myAddDesktopListenerCalls.inc();
    this.myAddDesktopListenerListenerValues.addActual(listener);
    // Takes the next entry queued for this method; entries are consumed in the order the setup
    // methods added them.
    Object nextReturnValue =
      this.myActualAddDesktopListenerReturnValues.getNext();

    // Only runtime exceptions can be rethrown here, because addDesktopListener declares no checked
    // exceptions.
    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
  }

  /**
   * Wraps the Throwable so it can share the queue with ordinary entries; the matching
   * addDesktopListener call unwraps it and throws it.
   */
  public void
  setupExceptionAddDesktopListener(
    Throwable exception)
  {
    this.myActualAddDesktopListenerReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  public void
  setExpectedRemoveDesktopListenerCalls(
    int calls)
  {
    this.myRemoveDesktopListenerCalls.setExpected(calls);
  }

  public void
  addExpectedRemoveDesktopListenerValues(
    IDesktopListener listener)
  {
    this.myRemoveDesktopListenerListenerValues.addExpected(listener);
  }

  public void
  removeDesktopListener(
    IDesktopListener listener)
  {
    // Same recording and throwing steps as addDesktopListener, but against this method's own
    // counter, argument list and queue.
    this.myRemoveDesktopListenerCalls.inc();
    this.myRemoveDesktopListenerListenerValues.addActual(listener);
    Object nextReturnValue =
      this.myActualRemoveDesktopListenerReturnValues.getNext();

    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
  }

  public void
  setupExceptionRemoveDesktopListener(
    Throwable exception)
  {
    this.myActualRemoveDesktopListenerReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  public void
  setExpectedGetRuntimeCalls(
    int calls)
  {
    this.myGetRuntimeCalls.setExpected(calls);
  }

  /**
   * Counts the call, then returns or throws the next queued entry. For example, after
   * setExpectedGetRuntimeCalls(2), setupGetRuntime(r) and setupExceptionGetRuntime(e), where e is
   * a RuntimeException, the first call returns r, the second throws e, and verify then sees the
   * expected count of 2.
   */
  public IRuntimeContext
  getRuntime()
  {
    this.myGetRuntimeCalls.inc();
    Object nextReturnValue =
      this.myActualGetRuntimeReturnValues.getNext();

    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
    return ((IRuntimeContext)nextReturnValue);
  }

  public void
  setupExceptionGetRuntime(
    Throwable exception)
  {
    this.myActualGetRuntimeReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  /**
   * Queues a single return value; since each getRuntime call consumes one entry, call this once
   * for each call that should return a context.
   */
  public void
  setupGetRuntime(
    IRuntimeContext runtime)
  {
    this.myActualGetRuntimeReturnValues.add(runtime);
  }

  public void
  setExpectedGetVisualComponentRegistryCalls(
    int calls)
  {
    this.myGetVisualComponentRegistryCalls.setExpected(calls);
  }

  /**
   * Same pattern as getRuntime, fed by setupGetVisualComponentRegistry and
   * setupExceptionGetVisualComponentRegistry through one shared queue.
   */
  public IVisualComponentRegistry
  getVisualComponentRegistry()
  {
    this.myGetVisualComponentRegistryCalls.inc();
    Object nextReturnValue =
      this.myActualGetVisualComponentRegistryReturnValues.getNext();

    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
    return ((IVisualComponentRegistry)nextReturnValue);
  }

  public void
  setupExceptionGetVisualComponentRegistry(
    Throwable exception)
  {
    this.myActualGetVisualComponentRegistryReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  public void
  setupGetVisualComponentRegistry(
    IVisualComponentRegistry registry)
  {
    this.myActualGetVisualComponentRegistryReturnValues.add(registry);
  }

  public void
  setExpectedGetActionRegistryCalls(
    int calls)
  {
    this.myGetActionRegistryCalls.setExpected(calls);
  }

  /**
   * Same pattern as getRuntime, fed by setupGetActionRegistry and setupExceptionGetActionRegistry
   * in the order they were called.
   */
  public IActionRegistry
  getActionRegistry()
  {
    this.myGetActionRegistryCalls.inc();
    Object nextReturnValue =
      this.myActualGetActionRegistryReturnValues.getNext();

    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
    return ((IActionRegistry)nextReturnValue);
  }

  public void
  setupExceptionGetActionRegistry(
    Throwable exception)
  {
    this.myActualGetActionRegistryReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  public void
  setupGetActionRegistry(
    IActionRegistry registry)
  {
    this.myActualGetActionRegistryReturnValues.add(registry);
  }

  public void
  setExpectedGetPerspectiveRegistryCalls(
    int calls)
  {
    this.myGetPerspectiveRegistryCalls.setExpected(calls);
  }

  /**
   * Same pattern as getRuntime, fed by setupGetPerspectiveRegistry and
   * setupExceptionGetPerspectiveRegistry.
   */
  public IPerspectiveRegistry
  getPerspectiveRegistry()
  {
    this.myGetPerspectiveRegistryCalls.inc();
    Object nextReturnValue =
      this.myActualGetPerspectiveRegistryReturnValues.getNext();

    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
    return ((IPerspectiveRegistry)nextReturnValue);
  }

  public void
  setupExceptionGetPerspectiveRegistry(
    Throwable exception)
  {
    this.myActualGetPerspectiveRegistryReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  public void
  setupGetPerspectiveRegistry(
    IPerspectiveRegistry registry)
  {
    this.myActualGetPerspectiveRegistryReturnValues.add(registry);
  }

  public void
  setExpectedGetVisualComponentEventSourceCalls(
    int calls)
  {
    this.myGetVisualComponentEventSourceCalls.setExpected(calls);
  }

  /**
   * Same pattern as getRuntime, fed by setupGetVisualComponentEventSource and
   * setupExceptionGetVisualComponentEventSource.
   */
  public IVisualComponentEventSource
  getVisualComponentEventSource()
  {
    this.myGetVisualComponentEventSourceCalls.inc();
    Object nextReturnValue =
      this.myActualGetVisualComponentEventSourceReturnValues.getNext();

    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
    return ((IVisualComponentEventSource)nextReturnValue);
  }

  public void
  setupExceptionGetVisualComponentEventSource(
    Throwable exception)
  {
    this.myActualGetVisualComponentEventSourceReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  public void
  setupGetVisualComponentEventSource(
    IVisualComponentEventSource pc)
  {
    this.myActualGetVisualComponentEventSourceReturnValues.add(pc);
  }

  public void
  setExpectedGetPerspectiveEventSourceCalls(
    int calls)
  {
    this.myGetPerspectiveEventSourceCalls.setExpected(calls);
  }

  /**
   * Same pattern as getRuntime, fed by setupGetPerspectiveEventSource and
   * setupExceptionGetPerspectiveEventSource.
   */
  public IPerspectiveEventSource
  getPerspectiveEventSource()
  {
    this.myGetPerspectiveEventSourceCalls.inc();
    Object nextReturnValue =
      this.myActualGetPerspectiveEventSourceReturnValues.getNext();

    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
    return ((IPerspectiveEventSource)nextReturnValue);
  }

  public void
  setupExceptionGetPerspectiveEventSource(
    Throwable exception)
  {
    this.myActualGetPerspectiveEventSourceReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  public void
  setupGetPerspectiveEventSource(
    IPerspectiveEventSource pc)
  {
    this.myActualGetPerspectiveEventSourceReturnValues.add(pc);
  }

  /**
   * Window listeners are neither stored nor counted, so a test cannot set expectations for them
   * and verify ignores them.
   */
  public void
  addWindowListener(
    IDesktopWindowListener l)
  {
  }

  /**
   * Always returns null; this class offers no setup method for the active window.
   */
  public IDesktopWindow
  getActiveWindow()
  {
    return null;
  }

  public void
  setExpectedGetWindowsCalls(
    int calls)
  {
    this.myGetWindowsCalls.setExpected(calls);
  }

  /**
   * Returns the queued array reference itself; an empty array queued with setupGetWindows comes
   * back as that same empty array.
   */
  public IDesktopWindow[]
  getWindows()
  {
    this.myGetWindowsCalls.inc();
    Object nextReturnValue =
      this.myActualGetWindowsReturnValues.getNext();

    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
    return ((IDesktopWindow[])nextReturnValue);
  }

  public void
  setupExceptionGetWindows(
    Throwable exception)
  {
    this.myActualGetWindowsReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  /**
   * Queues the array itself, so later changes the test makes to it are visible to the code that
   * receives it.
   */
  public void
  setupGetWindows(
    IDesktopWindow[] windows)
  {
    this.myActualGetWindowsReturnValues.add(windows);
  }

  public void
  setExpectedOpenWindowCalls(
    int calls)
  {
    this.myOpenWindowCalls.setExpected(calls);
  }

  public void
  addExpectedOpenWindowValues(
    String name)
  {
    this.myOpenWindowNameValues.addExpected(name);
  }

  /**
   * Records the requested name before taking the queued entry, so verify can check names even for
   * calls that throw; the window returned is whatever setupOpenWindow queued next and does not
   * depend on the name.
   */
  public IDesktopWindow
  openWindow(
    String name)
  {
    this.myOpenWindowCalls.inc();
    this.myOpenWindowNameValues.addActual(name);
    Object nextReturnValue =
      this.myActualOpenWindowReturnValues.getNext();

    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
    return ((IDesktopWindow)nextReturnValue);
  }

  public void
  setupExceptionOpenWindow(
    Throwable exception)
  {
    this.myActualOpenWindowReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  public void
  setupOpenWindow(
    IDesktopWindow window)
  {
    this.myActualOpenWindowReturnValues.add(window);
  }

  /**
   * Like addWindowListener, does nothing and records nothing.
   */
  public void
  removeWindowListener(
    IDesktopWindowListener l)
  {
  }

  public void
  setExpectedCloseCalls(
    int calls)
  {
    this.myCloseCalls.setExpected(calls);
  }

  /**
   * Counted, and may throw a queued runtime exception; having no result to return, it can only be
   * fed by setupExceptionClose.
   */
  public void close()
  {
    this.myCloseCalls.inc();
    Object nextReturnValue =
      this.myActualCloseReturnValues.getNext();

    if (    (nextReturnValue instanceof ExceptionalReturnValue)
         && (((ExceptionalReturnValue)nextReturnValue).getException()
                 instanceof RuntimeException))
    {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
    }
  }

  public void
  setupExceptionClose(
    Throwable exception)
  {
    this.myActualCloseReturnValues.add(
        new ExceptionalReturnValue(exception));
  }

  /**
   * Checks call counts for the desktop listener methods, the getters, getWindows, openWindow and
   * close, plus the listener arguments and the openWindow names. A test calls it after exercising
   * the code under test.
   */
  public void
  verify()
  {
    // Each counter is verified before the argument list of the same method, so when both are wrong
    // the count failure is the one reported.
    this.myAddDesktopListenerCalls.verify();
    this.myAddDesktopListenerListenerValues.verify();
    this.myRemoveDesktopListenerCalls.verify();
    this.myRemoveDesktopListenerListenerValues.verify();
    this.myGetRuntimeCalls.verify();
    this.myGetPerspectiveRegistryCalls.verify();
    this.myGetVisualComponentRegistryCalls.verify();
    this.myGetActionRegistryCalls.verify();
    this.myGetPerspectiveEventSourceCalls.verify();
    this.myGetVisualComponentEventSourceCalls.verify();
    this.myGetWindowsCalls.verify();
    this.myOpenWindowCalls.verify();
    this.myOpenWindowNameValues.verify();
    this.myCloseCalls.verify();
  }

  /**
   * The label passed to each counter and list identifies that expectation in failure messages.
   */
  private ExpectationCounter myAddDesktopListenerCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop AddDesktopListenerCalls");

  /**
   * Void methods get a VoidReturnValues queue; in this class it only ever receives exceptions from
   * the matching setupException method.
   */
  private ReturnValues myActualAddDesktopListenerReturnValues =
    new VoidReturnValues(false);

  /**
   * Collects the expected and actual listeners for addDesktopListener, compared by verify.
   */
  private ExpectationList myAddDesktopListenerListenerValues =
    new ExpectationList(
         "gov.va.med.hds.cd.prism.IDesktop "
       + "gov.va.med.hds.cd.prism.IDesktopListener");

  private ExpectationCounter myRemoveDesktopListenerCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop RemoveDesktopListenerCalls");

  private ReturnValues myActualRemoveDesktopListenerReturnValues =
    new VoidReturnValues(false);

  private ExpectationList myRemoveDesktopListenerListenerValues =
    new ExpectationList(
         "gov.va.med.hds.cd.prism.IDesktop "
       + "gov.va.med.hds.cd.prism.IDesktopListener");

  private ExpectationCounter myGetRuntimeCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop GetRuntimeCalls");

  /**
   * Value-returning methods use a plain ReturnValues queue, filled by both setupGetRuntime and
   * setupExceptionGetRuntime.
   */
  private ReturnValues myActualGetRuntimeReturnValues =
    new ReturnValues(false);

  private ExpectationCounter myGetPerspectiveRegistryCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop GetPerspectiveRegistryCalls");

  private ReturnValues myActualGetPerspectiveRegistryReturnValues =
    new ReturnValues(false);

  private ExpectationCounter myGetVisualComponentRegistryCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop GetVisualComponentRegistryCalls");

  private ReturnValues myActualGetVisualComponentRegistryReturnValues =
    new ReturnValues(false);

  private ExpectationCounter myGetActionRegistryCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop GetActionRegistryCalls");

  private ReturnValues myActualGetActionRegistryReturnValues =
    new ReturnValues(false);

  private ExpectationCounter myGetPerspectiveEventSourceCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop GetPerspectiveEventSourceCalls");

  private ReturnValues myActualGetPerspectiveEventSourceReturnValues =
    new ReturnValues(false);

  private ExpectationCounter myGetVisualComponentEventSourceCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop GetVisualComponentEventSourceCalls");

  private ReturnValues myActualGetVisualComponentEventSourceReturnValues =
    new ReturnValues(false);

  private ExpectationCounter myGetWindowsCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop GetWindowsCalls");

  private ReturnValues myActualGetWindowsReturnValues =
    new ReturnValues(false);

  private ExpectationCounter myOpenWindowCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop OpenWindowCalls");

  private ReturnValues myActualOpenWindowReturnValues =
    new ReturnValues(false);

  /**
   * Collects the expected and actual window names passed to openWindow.
   */
  private ExpectationList myOpenWindowNameValues =
    new ExpectationList(
        "gov.va.med.hds.cd.prism.IDesktop java.lang.String");

  private ExpectationCounter myCloseCalls =
    new ExpectationCounter(
        "gov.va.med.hds.cd.prism.IDesktop CloseCalls");

  /**
   * Receives only exceptions queued by setupExceptionClose.
   */
  private ReturnValues myActualCloseReturnValues =
    new VoidReturnValues(false);
}

/*
 * Stands in for the plugin registry interface in tests by recording each query call and answering
 * it from results that the test loaded beforehand. Each overload of each query has its own group
 * of fields: a call counter, a queue of results, and one expectation list per parameter, so no two
 * overloads share state. A test sets the expected call counts and arguments, queues results or
 * exceptions with the setup methods, runs the code under test, and then calls verify to compare
 * the expectations with what happened. Count and argument checks use the mockobjects expectation
 * types, and queued results use the mockmaker return-value holder.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

/**
 * Every registry query comes with up to four companion methods: setExpected...Calls for the call
 * count, addExpected...Values for the arguments, setup... for a normal result and
 * setupException... for a thrown one. Suffixes such as StringString or
 * StringVersionVersionMatchCondition spell out the parameter types, which is how a test picks the
 * companion that matches an overloaded accessor.
 */
public class MockPluginRegistry implements gov.va.med.hds.cd.runtime.IPluginRegistry {
    
   /**
    * Counts calls to the one-argument getConfigurationElementsFor; the string given to the
    * constructor is the label that appears in this counter's failure messages.
    */
   private com.mockobjects.ExpectationCounter myGetConfigurationElementsForStringCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetConfigurationElementsForStringCalls");
   /**
    * Result queue for the one-argument getConfigurationElementsFor; it holds IConfigurationElement
    * arrays and ExceptionalReturnValue wrappers, filled by the two matching setup methods and read
    * once per call through getNext.
    */
   private mockmaker.ReturnValues myActualGetConfigurationElementsForStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * Records the argument of every one-argument getConfigurationElementsFor call in call order, so
    * that it can be compared with the values given to
    * addExpectedGetConfigurationElementsForStringValues.
    */
   private com.mockobjects.ExpectationList myGetConfigurationElementsForStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Kept apart from the one-argument counter, so calls to this two-argument overload never count
    * toward the one-argument expectation, and the reverse also holds.
    */
   private com.mockobjects.ExpectationCounter myGetConfigurationElementsForStringStringCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetConfigurationElementsForStringStringCalls");
   /**
    * Result queue for the two-argument getConfigurationElementsFor, filled only by the two setup
    * methods ending in StringString.
    */
   private mockmaker.ReturnValues myActualGetConfigurationElementsForStringStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * First-argument list for the two-argument overload; its label is the same as that of the
    * second-argument list, so a failure message names the type but not the position.
    */
   private com.mockobjects.ExpectationList myGetConfigurationElementsForStringStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Second-argument list; entry n here pairs with entry n of the first-argument list, and
    * together they describe the nth call.
    */
   private com.mockobjects.ExpectationList myGetConfigurationElementsForStringStringParameter1Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Counts calls to the three-argument getConfigurationElementsFor, separately from the one- and
    * two-argument overloads.
    */
   private com.mockobjects.ExpectationCounter myGetConfigurationElementsForStringStringStringCalls
      = new com.mockobjects.ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetConfigurationElementsForStringStringStringCalls");
   /**
    * Result queue for the three-argument getConfigurationElementsFor.
    */
   private mockmaker.ReturnValues myActualGetConfigurationElementsForStringStringStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * First-argument list for the three-argument overload, filled at the same index as the second
    * and third lists on each call.
    */
   private com.mockobjects.ExpectationList myGetConfigurationElementsForStringStringStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Second-argument list for the three-argument getConfigurationElementsFor.
    */
   private com.mockobjects.ExpectationList myGetConfigurationElementsForStringStringStringParameter1Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Third-argument list for the three-argument getConfigurationElementsFor; all three lists grow
    * by one entry per call.
    */
   private com.mockobjects.ExpectationList myGetConfigurationElementsForStringStringStringParameter2Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Counts calls to the two-argument getExtension.
    */
   private com.mockobjects.ExpectationCounter myGetExtensionStringStringCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionStringStringCalls");
   /**
    * Result queue of IExtension values or exception wrappers for the two-argument getExtension.
    */
   private mockmaker.ReturnValues myActualGetExtensionStringStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * First-argument list for the two-argument getExtension.
    */
   private com.mockobjects.ExpectationList myGetExtensionStringStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Second-argument list for the two-argument getExtension, paired by index with the
    * first-argument list.
    */
   private com.mockobjects.ExpectationList myGetExtensionStringStringParameter1Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Counts calls to the three-argument getExtension, separately from the two-argument overload.
    */
   private com.mockobjects.ExpectationCounter myGetExtensionStringStringStringCalls
      = new com.mockobjects.ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionStringStringStringCalls");
   /**
    * Result queue for the three-argument getExtension.
    */
   private mockmaker.ReturnValues myActualGetExtensionStringStringStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * First-argument list for the three-argument getExtension.
    */
   private com.mockobjects.ExpectationList myGetExtensionStringStringStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Second-argument list for the three-argument getExtension.
    */
   private com.mockobjects.ExpectationList myGetExtensionStringStringStringParameter1Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Third-argument list for the three-argument getExtension.
    */
   private com.mockobjects.ExpectationList myGetExtensionStringStringStringParameter2Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Counts calls to the one-argument getExtensions.
    */
   private com.mockobjects.ExpectationCounter myGetExtensionsStringCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionsStringCalls");
   /**
    * Result queue of IExtension arrays or exception wrappers for the one-argument getExtensions.
    */
   private mockmaker.ReturnValues myActualGetExtensionsStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * Argument list for the one-argument getExtensions, one entry per call in call order.
    */
   private com.mockobjects.ExpectationList myGetExtensionsStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Counts calls to the two-argument getExtensions.
    */
   private com.mockobjects.ExpectationCounter myGetExtensionsStringStringCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionsStringStringCalls");
   /**
    * Result queue for the two-argument getExtensions.
    */
   private mockmaker.ReturnValues myActualGetExtensionsStringStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * First-argument list for the two-argument getExtensions.
    */
   private com.mockobjects.ExpectationList myGetExtensionsStringStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Second-argument list for the two-argument getExtensions.
    */
   private com.mockobjects.ExpectationList myGetExtensionsStringStringParameter1Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Counts calls to the one-argument getExtensionPoint.
    */
   private com.mockobjects.ExpectationCounter myGetExtensionPointStringCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionPointStringCalls");
   /**
    * Result queue of IExtensionPoint values or exception wrappers for the one-argument
    * getExtensionPoint.
    */
   private mockmaker.ReturnValues myActualGetExtensionPointStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * Argument list for the one-argument getExtensionPoint.
    */
   private com.mockobjects.ExpectationList myGetExtensionPointStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Counts calls to the two-argument getExtensionPoint.
    */
   private com.mockobjects.ExpectationCounter myGetExtensionPointStringStringCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionPointStringStringCalls");
   /**
    * Result queue for the two-argument getExtensionPoint.
    */
   private mockmaker.ReturnValues myActualGetExtensionPointStringStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * First-argument list for the two-argument getExtensionPoint.
    */
   private com.mockobjects.ExpectationList myGetExtensionPointStringStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Second-argument list for the two-argument getExtensionPoint.
    */
   private com.mockobjects.ExpectationList myGetExtensionPointStringStringParameter1Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Counts calls to getExtensionPoints; that method takes no arguments, so it has no argument
    * list and verify checks only its count.
    */
   private com.mockobjects.ExpectationCounter myGetExtensionPointsCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionPointsCalls");
   /**
    * Result queue of IExtensionPoint arrays or exception wrappers for getExtensionPoints.
    */
   private mockmaker.ReturnValues myActualGetExtensionPointsReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * Counts calls to the one-argument getPluginDescriptor.
    */
   private com.mockobjects.ExpectationCounter myGetPluginDescriptorStringCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetPluginDescriptorStringCalls");
   /**
    * Result queue of IPluginDescriptor values or exception wrappers for the one-argument
    * getPluginDescriptor.
    */
   private mockmaker.ReturnValues myActualGetPluginDescriptorStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * Argument list for the one-argument getPluginDescriptor.
    */
   private com.mockobjects.ExpectationList myGetPluginDescriptorStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Counts calls to getPluginDescriptor(String, Version).
    */
   private com.mockobjects.ExpectationCounter myGetPluginDescriptorStringVersionCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetPluginDescriptorStringVersionCalls");
   /**
    * Result queue for getPluginDescriptor(String, Version).
    */
   private mockmaker.ReturnValues myActualGetPluginDescriptorStringVersionReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * String-argument list for getPluginDescriptor(String, Version).
    */
   private com.mockobjects.ExpectationList myGetPluginDescriptorStringVersionParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Version-argument list; expectation lists compare entries with equals, so whether two Version
    * objects match depends on how Version defines equality.
    */
   private com.mockobjects.ExpectationList myGetPluginDescriptorStringVersionParameter1Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry gov.va.med.hds.cd.mum.Version");
   /**
    * Counts calls to the three-argument getPluginDescriptor that also takes a
    * VersionMatchCondition.
    */
   private com.mockobjects.ExpectationCounter myGetPluginDescriptorStringVersionVersionMatchConditionCalls
      = new com.mockobjects.ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetPluginDescriptorStringVersionVersionMatchConditionCalls");
   /**
    * Result queue for the three-argument getPluginDescriptor.
    */
   private mockmaker.ReturnValues myActualGetPluginDescriptorStringVersionVersionMatchConditionReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * String-argument list for the three-argument getPluginDescriptor.
    */
   private com.mockobjects.ExpectationList myGetPluginDescriptorStringVersionVersionMatchConditionParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   /**
    * Version-argument list for the three-argument getPluginDescriptor.
    */
   private com.mockobjects.ExpectationList myGetPluginDescriptorStringVersionVersionMatchConditionParameter1Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry gov.va.med.hds.cd.mum.Version");
   /**
    * VersionMatchCondition-argument list; like the Version list, its matches depend on that type's
    * equals.
    */
   private com.mockobjects.ExpectationList myGetPluginDescriptorStringVersionVersionMatchConditionParameter2Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry gov.va.med.hds.cd.runtime.VersionMatchCondition");
   /**
    * Counts calls to getPluginDescriptors with no arguments; like getExtensionPoints, it has no
    * argument list.
    */
   private com.mockobjects.ExpectationCounter myGetPluginDescriptorsCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetPluginDescriptorsCalls");
   /**
    * Result queue of IPluginDescriptor arrays or exception wrappers for the no-argument
    * getPluginDescriptors.
    */
   private mockmaker.ReturnValues myActualGetPluginDescriptorsReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * Counts calls to the one-argument getPluginDescriptors, separately from the no-argument
    * overload.
    */
   private com.mockobjects.ExpectationCounter myGetPluginDescriptorsStringCalls
      = new com.mockobjects.ExpectationCounter(
         "gov.va.med.hds.cd.runtime.IPluginRegistry GetPluginDescriptorsStringCalls");
   /**
    * Result queue for the one-argument getPluginDescriptors.
    */
   private mockmaker.ReturnValues myActualGetPluginDescriptorsStringReturnValues
      = new mockmaker.ReturnValues(false);
   /**
    * Argument list for the one-argument getPluginDescriptors.
    */
   private com.mockobjects.ExpectationList myGetPluginDescriptorsStringParameter0Values
      = new com.mockobjects.ExpectationList(
                  "gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
   
    
   /**
    * Sets the number of calls that verify requires of the one-argument
    * getConfigurationElementsFor; each call raises the counter's tally by one.
    */
   public void setExpectedGetConfigurationElementsForStringCalls(int calls) {
      myGetConfigurationElementsForStringCalls.setExpected(calls); }
   
   /**
    * Appends one expected argument; call it once for each expected call, in call order, so that
    * adding "a" and then "b" means the first call must pass "a" and the second must pass "b".
    */
   public void addExpectedGetConfigurationElementsForStringValues(String arg0) {
      myGetConfigurationElementsForStringParameter0Values.addExpected(arg0); }
   
   /**
    * Every accessor follows the same path: count the call, record each argument, take the next
    * queued result, then throw it if it is a wrapped RuntimeException or otherwise return it cast
    * to the declared type. The count and the argument are recorded before the result is read, so a
    * call that ends in a thrown exception is still counted and checked. A null queued by
    * setupGetConfigurationElementsForString passes the instanceof test and comes back as null.
    */
   public gov.va.med.hds.cd.runtime.IConfigurationElement[] getConfigurationElementsFor(java.lang.String arg0) {
      myGetConfigurationElementsForStringCalls.inc();
      myGetConfigurationElementsForStringParameter0Values.addActual(arg0);
      Object returnValueOrException = myActualGetConfigurationElementsForStringReturnValues.getNext();
      // Only unchecked exceptions are rethrown, because the accessor declares no checked
      // exceptions; a test that wants a throw should give a RuntimeException to
      // setupExceptionGetConfigurationElementsForString.
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      // Returns the queued array object itself.
      return ((gov.va.med.hds.cd.runtime.IConfigurationElement[])
                     returnValueOrException);
      }
   
   /**
    * Wraps the throwable so that it takes a turn in the same queue as normal results;
    * setupGetConfigurationElementsForString(x) followed by this method with e makes the first call
    * return x and the second throw e.
    */
   public void setupExceptionGetConfigurationElementsForString(Throwable throwable) {
      myActualGetConfigurationElementsForStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues one normal result; queue one result or exception for each call the test expects.
    */
   public void setupGetConfigurationElementsForString(gov.va.med.hds.cd.runtime.IConfigurationElement[] returnValue) {
      myActualGetConfigurationElementsForStringReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the two-argument
    * getConfigurationElementsFor.
    */
   public void setExpectedGetConfigurationElementsForStringStringCalls(int calls) {
      myGetConfigurationElementsForStringStringCalls.setExpected(calls); }
   
   /**
    * Adds to both argument lists together, so index n in each describes the nth call; ("p","x")
    * and then ("q","y") expect a first call of ("p","x") and a second of ("q","y").
    */
   public void addExpectedGetConfigurationElementsForStringStringValues(String arg0,String arg1) {
      myGetConfigurationElementsForStringStringParameter0Values.addExpected(arg0);
      myGetConfigurationElementsForStringStringParameter1Values.addExpected(arg1); }
   
   /**
    * Records both arguments in parameter order before reading the result, following the same path
    * as the one-argument overload.
    */
   public gov.va.med.hds.cd.runtime.IConfigurationElement[] getConfigurationElementsFor(java.lang.String arg0,java.lang.String arg1) {
      myGetConfigurationElementsForStringStringCalls.inc();
      myGetConfigurationElementsForStringStringParameter0Values.addActual(arg0);
      myGetConfigurationElementsForStringStringParameter1Values.addActual(arg1);
      Object returnValueOrException = myActualGetConfigurationElementsForStringStringReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IConfigurationElement[])
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the two-argument getConfigurationElementsFor; as in the accessor,
    * only a RuntimeException is rethrown.
    */
   public void setupExceptionGetConfigurationElementsForStringString(Throwable throwable) {
      myActualGetConfigurationElementsForStringStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues a normal result for the two-argument getConfigurationElementsFor.
    */
   public void setupGetConfigurationElementsForStringString(gov.va.med.hds.cd.runtime.IConfigurationElement[] returnValue) {
      myActualGetConfigurationElementsForStringStringReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the three-argument
    * getConfigurationElementsFor.
    */
   public void setExpectedGetConfigurationElementsForStringStringStringCalls(int calls) {
      myGetConfigurationElementsForStringStringStringCalls.setExpected(calls); }
   
   /**
    * Adds one expected value to each of the three argument lists, which keeps them aligned by call
    * index.
    */
   public void addExpectedGetConfigurationElementsForStringStringStringValues(String arg0,String arg1,String arg2) {
      myGetConfigurationElementsForStringStringStringParameter0Values.addExpected(arg0);
      myGetConfigurationElementsForStringStringStringParameter1Values.addExpected(arg1);
      myGetConfigurationElementsForStringStringStringParameter2Values.addExpected(arg2); }
   
   /**
    * Records all three arguments, then returns or throws the next queued result, as the other
    * accessors do.
    */
   public gov.va.med.hds.cd.runtime.IConfigurationElement[] getConfigurationElementsFor(java.lang.String arg0,java.lang.String arg1,java.lang.String arg2) {
      myGetConfigurationElementsForStringStringStringCalls.inc();
      myGetConfigurationElementsForStringStringStringParameter0Values.addActual(arg0);
      myGetConfigurationElementsForStringStringStringParameter1Values.addActual(arg1);
      myGetConfigurationElementsForStringStringStringParameter2Values.addActual(arg2);
      Object returnValueOrException = myActualGetConfigurationElementsForStringStringStringReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IConfigurationElement[])
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the three-argument getConfigurationElementsFor.
    */
   public void setupExceptionGetConfigurationElementsForStringStringString(Throwable throwable) {
      myActualGetConfigurationElementsForStringStringStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues a normal result for the three-argument getConfigurationElementsFor.
    */
   public void setupGetConfigurationElementsForStringStringString(gov.va.med.hds.cd.runtime.IConfigurationElement[] returnValue) {
      myActualGetConfigurationElementsForStringStringStringReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the two-argument getExtension.
    */
   public void setExpectedGetExtensionStringStringCalls(int calls) {
      myGetExtensionStringStringCalls.setExpected(calls); }
   
   /**
    * Adds one expected argument pair for the two-argument getExtension, in call order.
    */
   public void addExpectedGetExtensionStringStringValues(String arg0,String arg1) {
      myGetExtensionStringStringParameter0Values.addExpected(arg0);
      myGetExtensionStringStringParameter1Values.addExpected(arg1); }
   
   /**
    * Counts the call and records both arguments, then returns the next queued IExtension or throws
    * a queued RuntimeException.
    */
   public gov.va.med.hds.cd.runtime.IExtension getExtension(java.lang.String arg0,java.lang.String arg1) {
      myGetExtensionStringStringCalls.inc();
      myGetExtensionStringStringParameter0Values.addActual(arg0);
      myGetExtensionStringStringParameter1Values.addActual(arg1);
      Object returnValueOrException = myActualGetExtensionStringStringReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IExtension)
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the two-argument getExtension.
    */
   public void setupExceptionGetExtensionStringString(Throwable throwable) {
      myActualGetExtensionStringStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues an IExtension result; a null here makes the call return null.
    */
   public void setupGetExtensionStringString(gov.va.med.hds.cd.runtime.IExtension returnValue) {
      myActualGetExtensionStringStringReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the three-argument getExtension.
    */
   public void setExpectedGetExtensionStringStringStringCalls(int calls) {
      myGetExtensionStringStringStringCalls.setExpected(calls); }
   
   /**
    * Adds one expected argument triple for the three-argument getExtension.
    */
   public void addExpectedGetExtensionStringStringStringValues(String arg0,String arg1,String arg2) {
      myGetExtensionStringStringStringParameter0Values.addExpected(arg0);
      myGetExtensionStringStringStringParameter1Values.addExpected(arg1);
      myGetExtensionStringStringStringParameter2Values.addExpected(arg2); }
   
   /**
    * Follows the common path with three recorded arguments; it shares no queue or list with the
    * two-argument getExtension.
    */
   public gov.va.med.hds.cd.runtime.IExtension getExtension(java.lang.String arg0,java.lang.String arg1,java.lang.String arg2) {
      myGetExtensionStringStringStringCalls.inc();
      myGetExtensionStringStringStringParameter0Values.addActual(arg0);
      myGetExtensionStringStringStringParameter1Values.addActual(arg1);
      myGetExtensionStringStringStringParameter2Values.addActual(arg2);
      Object returnValueOrException = myActualGetExtensionStringStringStringReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IExtension)
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the three-argument getExtension.
    */
   public void setupExceptionGetExtensionStringStringString(Throwable throwable) {
      myActualGetExtensionStringStringStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues a result for the three-argument getExtension.
    */
   public void setupGetExtensionStringStringString(gov.va.med.hds.cd.runtime.IExtension returnValue) {
      myActualGetExtensionStringStringStringReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the one-argument getExtensions.
    */
   public void setExpectedGetExtensionsStringCalls(int calls) {
      myGetExtensionsStringCalls.setExpected(calls); }
   
   /**
    * Adds one expected argument for the one-argument getExtensions.
    */
   public void addExpectedGetExtensionsStringValues(String arg0) {
      myGetExtensionsStringParameter0Values.addExpected(arg0); }
   
   /**
    * Counts the call, records the argument, and returns the next queued IExtension array or throws
    * a queued RuntimeException.
    */
   public gov.va.med.hds.cd.runtime.IExtension[] getExtensions(java.lang.String arg0) {
      myGetExtensionsStringCalls.inc();
      myGetExtensionsStringParameter0Values.addActual(arg0);
      Object returnValueOrException = myActualGetExtensionsStringReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IExtension[])
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the one-argument getExtensions.
    */
   public void setupExceptionGetExtensionsString(Throwable throwable) {
      myActualGetExtensionsStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues an IExtension array result for the one-argument getExtensions.
    */
   public void setupGetExtensionsString(gov.va.med.hds.cd.runtime.IExtension[] returnValue) {
      myActualGetExtensionsStringReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the two-argument getExtensions.
    */
   public void setExpectedGetExtensionsStringStringCalls(int calls) {
      myGetExtensionsStringStringCalls.setExpected(calls); }
   
   /**
    * Adds one expected argument pair for the two-argument getExtensions.
    */
   public void addExpectedGetExtensionsStringStringValues(String arg0,String arg1) {
      myGetExtensionsStringStringParameter0Values.addExpected(arg0);
      myGetExtensionsStringStringParameter1Values.addExpected(arg1); }
   
   /**
    * Follows the common path with two recorded arguments.
    */
   public gov.va.med.hds.cd.runtime.IExtension[] getExtensions(java.lang.String arg0,java.lang.String arg1) {
      myGetExtensionsStringStringCalls.inc();
      myGetExtensionsStringStringParameter0Values.addActual(arg0);
      myGetExtensionsStringStringParameter1Values.addActual(arg1);
      Object returnValueOrException = myActualGetExtensionsStringStringReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IExtension[])
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the two-argument getExtensions.
    */
   public void setupExceptionGetExtensionsStringString(Throwable throwable) {
      myActualGetExtensionsStringStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues a result for the two-argument getExtensions.
    */
   public void setupGetExtensionsStringString(gov.va.med.hds.cd.runtime.IExtension[] returnValue) {
      myActualGetExtensionsStringStringReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the one-argument getExtensionPoint.
    */
   public void setExpectedGetExtensionPointStringCalls(int calls) {
      myGetExtensionPointStringCalls.setExpected(calls); }
   
   /**
    * Adds one expected argument for the one-argument getExtensionPoint.
    */
   public void addExpectedGetExtensionPointStringValues(String arg0) {
      myGetExtensionPointStringParameter0Values.addExpected(arg0); }
   
   /**
    * Counts the call, records the argument, and returns the next queued IExtensionPoint or throws
    * a queued RuntimeException.
    */
   public gov.va.med.hds.cd.runtime.IExtensionPoint getExtensionPoint(java.lang.String arg0) {
      myGetExtensionPointStringCalls.inc();
      myGetExtensionPointStringParameter0Values.addActual(arg0);
      Object returnValueOrException = myActualGetExtensionPointStringReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IExtensionPoint)
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the one-argument getExtensionPoint.
    */
   public void setupExceptionGetExtensionPointString(Throwable throwable) {
      myActualGetExtensionPointStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues a result for the one-argument getExtensionPoint.
    */
   public void setupGetExtensionPointString(gov.va.med.hds.cd.runtime.IExtensionPoint returnValue) {
      myActualGetExtensionPointStringReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the two-argument getExtensionPoint.
    */
   public void setExpectedGetExtensionPointStringStringCalls(int calls) {
      myGetExtensionPointStringStringCalls.setExpected(calls); }
   
   /**
    * Adds one expected argument pair for the two-argument getExtensionPoint.
    */
   public void addExpectedGetExtensionPointStringStringValues(String arg0,String arg1) {
      myGetExtensionPointStringStringParameter0Values.addExpected(arg0);
      myGetExtensionPointStringStringParameter1Values.addExpected(arg1); }
   
   /**
    * Follows the common path with two recorded arguments.
    */
   public gov.va.med.hds.cd.runtime.IExtensionPoint getExtensionPoint(java.lang.String arg0,java.lang.String arg1) {
      myGetExtensionPointStringStringCalls.inc();
      myGetExtensionPointStringStringParameter0Values.addActual(arg0);
      myGetExtensionPointStringStringParameter1Values.addActual(arg1);
      Object returnValueOrException = myActualGetExtensionPointStringStringReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IExtensionPoint)
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the two-argument getExtensionPoint.
    */
   public void setupExceptionGetExtensionPointStringString(Throwable throwable) {
      myActualGetExtensionPointStringStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues a result for the two-argument getExtensionPoint.
    */
   public void setupGetExtensionPointStringString(gov.va.med.hds.cd.runtime.IExtensionPoint returnValue) {
      myActualGetExtensionPointStringStringReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of getExtensionPoints; this overload has no
    * addExpected method because it takes no arguments.
    */
   public void setExpectedGetExtensionPointsCalls(int calls) {
      myGetExtensionPointsCalls.setExpected(calls); }
   
   /**
    * Only counts the call before reading the queue, because there are no arguments to record.
    */
   public gov.va.med.hds.cd.runtime.IExtensionPoint[] getExtensionPoints() {
      myGetExtensionPointsCalls.inc();
      Object returnValueOrException = myActualGetExtensionPointsReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IExtensionPoint[])
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for getExtensionPoints.
    */
   public void setupExceptionGetExtensionPoints(Throwable throwable) {
      myActualGetExtensionPointsReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues an IExtensionPoint array result for getExtensionPoints.
    */
   public void setupGetExtensionPoints(gov.va.med.hds.cd.runtime.IExtensionPoint[] returnValue) {
      myActualGetExtensionPointsReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the one-argument getPluginDescriptor.
    */
   public void setExpectedGetPluginDescriptorStringCalls(int calls) {
      myGetPluginDescriptorStringCalls.setExpected(calls); }
   
   /**
    * Adds one expected argument for the one-argument getPluginDescriptor.
    */
   public void addExpectedGetPluginDescriptorStringValues(String arg0) {
      myGetPluginDescriptorStringParameter0Values.addExpected(arg0); }
   
   /**
    * Counts the call, records the argument, and returns the next queued IPluginDescriptor or
    * throws a queued RuntimeException.
    */
   public gov.va.med.hds.cd.runtime.IPluginDescriptor getPluginDescriptor(java.lang.String arg0) {
      myGetPluginDescriptorStringCalls.inc();
      myGetPluginDescriptorStringParameter0Values.addActual(arg0);
      Object returnValueOrException = myActualGetPluginDescriptorStringReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IPluginDescriptor)
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the one-argument getPluginDescriptor.
    */
   public void setupExceptionGetPluginDescriptorString(Throwable throwable) {
      myActualGetPluginDescriptorStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues a result for the one-argument getPluginDescriptor.
    */
   public void setupGetPluginDescriptorString(gov.va.med.hds.cd.runtime.IPluginDescriptor returnValue) {
      myActualGetPluginDescriptorStringReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of getPluginDescriptor(String, Version).
    */
   public void setExpectedGetPluginDescriptorStringVersionCalls(int calls) {
      myGetPluginDescriptorStringVersionCalls.setExpected(calls); }
   
   /**
    * Adds one expected string and Version pair, using the imported short type name for the Version
    * parameter.
    */
   public void addExpectedGetPluginDescriptorStringVersionValues(String arg0,Version arg1) {
      myGetPluginDescriptorStringVersionParameter0Values.addExpected(arg0);
      myGetPluginDescriptorStringVersionParameter1Values.addExpected(arg1); }
   
   /**
    * Records the string and the Version in parameter order, then returns or throws the next queued
    * result.
    */
   public gov.va.med.hds.cd.runtime.IPluginDescriptor getPluginDescriptor(java.lang.String arg0,gov.va.med.hds.cd.mum.Version arg1) {
      myGetPluginDescriptorStringVersionCalls.inc();
      myGetPluginDescriptorStringVersionParameter0Values.addActual(arg0);
      myGetPluginDescriptorStringVersionParameter1Values.addActual(arg1);
      Object returnValueOrException = myActualGetPluginDescriptorStringVersionReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IPluginDescriptor)
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for getPluginDescriptor(String, Version).
    */
   public void setupExceptionGetPluginDescriptorStringVersion(Throwable throwable) {
      myActualGetPluginDescriptorStringVersionReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues a result for getPluginDescriptor(String, Version).
    */
   public void setupGetPluginDescriptorStringVersion(gov.va.med.hds.cd.runtime.IPluginDescriptor returnValue) {
      myActualGetPluginDescriptorStringVersionReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the three-argument getPluginDescriptor.
    */
   public void setExpectedGetPluginDescriptorStringVersionVersionMatchConditionCalls(int calls) {
      myGetPluginDescriptorStringVersionVersionMatchConditionCalls.setExpected(calls); }
   
   /**
    * Adds one expected string, Version and VersionMatchCondition, one to each of the three aligned
    * lists.
    */
   public void addExpectedGetPluginDescriptorStringVersionVersionMatchConditionValues(String arg0,Version arg1,VersionMatchCondition arg2) {
      myGetPluginDescriptorStringVersionVersionMatchConditionParameter0Values.addExpected(arg0);
      myGetPluginDescriptorStringVersionVersionMatchConditionParameter1Values.addExpected(arg1);
      myGetPluginDescriptorStringVersionVersionMatchConditionParameter2Values.addExpected(arg2); }
   
   /**
    * Records all three arguments, then returns or throws the next queued result; it is tracked
    * apart from the one- and two-argument overloads.
    */
   public gov.va.med.hds.cd.runtime.IPluginDescriptor getPluginDescriptor(java.lang.String arg0,gov.va.med.hds.cd.mum.Version arg1,gov.va.med.hds.cd.runtime.VersionMatchCondition arg2) {
      myGetPluginDescriptorStringVersionVersionMatchConditionCalls.inc();
      myGetPluginDescriptorStringVersionVersionMatchConditionParameter0Values.addActual(arg0);
      myGetPluginDescriptorStringVersionVersionMatchConditionParameter1Values.addActual(arg1);
      myGetPluginDescriptorStringVersionVersionMatchConditionParameter2Values.addActual(arg2);
      Object returnValueOrException = myActualGetPluginDescriptorStringVersionVersionMatchConditionReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IPluginDescriptor)
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the three-argument getPluginDescriptor.
    */
   public void setupExceptionGetPluginDescriptorStringVersionVersionMatchCondition(Throwable throwable) {
      myActualGetPluginDescriptorStringVersionVersionMatchConditionReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues a result for the three-argument getPluginDescriptor.
    */
   public void setupGetPluginDescriptorStringVersionVersionMatchCondition(gov.va.med.hds.cd.runtime.IPluginDescriptor returnValue) {
      myActualGetPluginDescriptorStringVersionVersionMatchConditionReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the no-argument getPluginDescriptors.
    */
   public void setExpectedGetPluginDescriptorsCalls(int calls) {
      myGetPluginDescriptorsCalls.setExpected(calls); }
   
   /**
    * Only counts the call, as getExtensionPoints does, then returns or throws the next queued
    * result.
    */
   public gov.va.med.hds.cd.runtime.IPluginDescriptor[] getPluginDescriptors() {
      myGetPluginDescriptorsCalls.inc();
      Object returnValueOrException = myActualGetPluginDescriptorsReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IPluginDescriptor[])
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the no-argument getPluginDescriptors.
    */
   public void setupExceptionGetPluginDescriptors(Throwable throwable) {
      myActualGetPluginDescriptorsReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues an IPluginDescriptor array result for the no-argument getPluginDescriptors.
    */
   public void setupGetPluginDescriptors(gov.va.med.hds.cd.runtime.IPluginDescriptor[] returnValue) {
      myActualGetPluginDescriptorsReturnValues.add(
         returnValue); }
   
   /**
    * Sets the number of calls that verify requires of the one-argument getPluginDescriptors.
    */
   public void setExpectedGetPluginDescriptorsStringCalls(int calls) {
      myGetPluginDescriptorsStringCalls.setExpected(calls); }
   
   /**
    * Adds one expected argument for the one-argument getPluginDescriptors.
    */
   public void addExpectedGetPluginDescriptorsStringValues(String arg0) {
      myGetPluginDescriptorsStringParameter0Values.addExpected(arg0); }
   
   /**
    * Counts the call, records the argument, and returns the next queued IPluginDescriptor array or
    * throws a queued RuntimeException.
    */
   public gov.va.med.hds.cd.runtime.IPluginDescriptor[] getPluginDescriptors(java.lang.String arg0) {
      myGetPluginDescriptorsStringCalls.inc();
      myGetPluginDescriptorsStringParameter0Values.addActual(arg0);
      Object returnValueOrException = myActualGetPluginDescriptorsStringReturnValues.getNext();
      if ((returnValueOrException instanceof mockmaker.ExceptionalReturnValue)
            && (((mockmaker.ExceptionalReturnValue)returnValueOrException).getException() instanceof
                  RuntimeException))
         throw (RuntimeException) ((mockmaker.ExceptionalReturnValue)returnValueOrException).getException();
      return ((gov.va.med.hds.cd.runtime.IPluginDescriptor[])
                     returnValueOrException);
      }
   
   /**
    * Queues an exception for the one-argument getPluginDescriptors.
    */
   public void setupExceptionGetPluginDescriptorsString(Throwable throwable) {
      myActualGetPluginDescriptorsStringReturnValues.add(
         new mockmaker.ExceptionalReturnValue(throwable)); }
      
   /**
    * Queues a result for the one-argument getPluginDescriptors.
    */
   public void setupGetPluginDescriptorsString(gov.va.med.hds.cd.runtime.IPluginDescriptor[] returnValue) {
      myActualGetPluginDescriptorsStringReturnValues.add(
         returnValue); }
   
   /**
    * Call this after the code under test has run. It checks every call counter and every argument
    * list in field order, but no result queue, so results that were queued and never used do not
    * fail the check.
    */
   public void verify() {
      myGetConfigurationElementsForStringCalls.verify();
      myGetConfigurationElementsForStringParameter0Values.verify();
      myGetConfigurationElementsForStringStringCalls.verify();
      myGetConfigurationElementsForStringStringParameter0Values.verify();
      myGetConfigurationElementsForStringStringParameter1Values.verify();
      myGetConfigurationElementsForStringStringStringCalls.verify();
      myGetConfigurationElementsForStringStringStringParameter0Values.verify();
      myGetConfigurationElementsForStringStringStringParameter1Values.verify();
      myGetConfigurationElementsForStringStringStringParameter2Values.verify();
      myGetExtensionStringStringCalls.verify();
      myGetExtensionStringStringParameter0Values.verify();
      myGetExtensionStringStringParameter1Values.verify();
      myGetExtensionStringStringStringCalls.verify();
      myGetExtensionStringStringStringParameter0Values.verify();
      myGetExtensionStringStringStringParameter1Values.verify();
      myGetExtensionStringStringStringParameter2Values.verify();
      myGetExtensionsStringCalls.verify();
      myGetExtensionsStringParameter0Values.verify();
      myGetExtensionsStringStringCalls.verify();
      myGetExtensionsStringStringParameter0Values.verify();
      myGetExtensionsStringStringParameter1Values.verify();
      myGetExtensionPointStringCalls.verify();
      myGetExtensionPointStringParameter0Values.verify();
      myGetExtensionPointStringStringCalls.verify();
      myGetExtensionPointStringStringParameter0Values.verify();
      myGetExtensionPointStringStringParameter1Values.verify();
      myGetExtensionPointsCalls.verify();
      myGetPluginDescriptorStringCalls.verify();
      myGetPluginDescriptorStringParameter0Values.verify();
      myGetPluginDescriptorStringVersionCalls.verify();
      myGetPluginDescriptorStringVersionParameter0Values.verify();
      myGetPluginDescriptorStringVersionParameter1Values.verify();
      myGetPluginDescriptorStringVersionVersionMatchConditionCalls.verify();
      myGetPluginDescriptorStringVersionVersionMatchConditionParameter0Values.verify();
      myGetPluginDescriptorStringVersionVersionMatchConditionParameter1Values.verify();
      myGetPluginDescriptorStringVersionVersionMatchConditionParameter2Values.verify();
      myGetPluginDescriptorsCalls.verify();
      myGetPluginDescriptorsStringCalls.verify();
      myGetPluginDescriptorsStringParameter0Values.verify();
      }
   }

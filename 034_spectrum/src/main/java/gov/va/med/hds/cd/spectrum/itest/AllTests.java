/*
 * Builds one JUnit suite from eight GUI test classes in this package, and main hands this class to
 * the text runner. Each test class is looked up by name through loadClass and cached in a static
 * Class field, so later suite() calls reuse the loaded class. A name that cannot be found stops
 * suite construction with an error instead of skipping that class.
 */
package gov.va.med.hds.cd.spectrum.itest;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests {
  /**
   * These Class caches stay null until the first lookup fills them.
   */
  static Class AssertListTestClass;
  static Class BasicSlushBucketTestClass;
  static Class BufferModelTestClass;
  static Class DummyDataProviderTestClass;
  static Class MultiSplitPaneTestClass;
  static Class SearchListTestClass;
  static Class SearchTextBoxTestClass;
  static Class AllTestsClass;
  static Class CheckListTestClass;

  public static void main(String[] args) {
    TestRunner.run(AllTestsClass == null ? (AllTestsClass = AllTests.loadClass("gov.va.med.hds.cd.spectrum.itest.AllTests")) : AllTestsClass);
  }

  public static Test suite() {
    // Tests run in the order they are added below, from AssertListTest to CheckListTest. Each
    // TestSuite(Class) wraps the public test methods of its class.
    TestSuite suite= new TestSuite("Test for gov.va.med.hds.cd.spectrum.itest");
    //$JUnit-BEGIN$

    suite.addTest(new TestSuite(AssertListTestClass == null ? (AssertListTestClass = AllTests.loadClass("gov.va.med.hds.cd.spectrum.itest.AssertListTest")) : AssertListTestClass));
    suite.addTest(new TestSuite(BasicSlushBucketTestClass == null ? (BasicSlushBucketTestClass = AllTests.loadClass("gov.va.med.hds.cd.spectrum.itest.BasicSlushBucketTest")) : BasicSlushBucketTestClass));
    suite.addTest(new TestSuite(BufferModelTestClass == null ? (BufferModelTestClass = AllTests.loadClass("gov.va.med.hds.cd.spectrum.itest.BufferModelTest")) : BufferModelTestClass));
    suite.addTest(new TestSuite(DummyDataProviderTestClass == null ? (DummyDataProviderTestClass = AllTests.loadClass("gov.va.med.hds.cd.spectrum.itest.DummyDataProviderTest")) : DummyDataProviderTestClass));
    suite.addTest(new TestSuite(MultiSplitPaneTestClass == null ? (MultiSplitPaneTestClass = AllTests.loadClass("gov.va.med.hds.cd.spectrum.itest.MultiSplitPaneTest")) : MultiSplitPaneTestClass));
    suite.addTest(new TestSuite(SearchListTestClass == null ? (SearchListTestClass = AllTests.loadClass("gov.va.med.hds.cd.spectrum.itest.SearchListTest")) : SearchListTestClass));
    suite.addTest(new TestSuite(SearchTextBoxTestClass == null ? (SearchTextBoxTestClass = AllTests.loadClass("gov.va.med.hds.cd.spectrum.itest.SearchTextBoxTest")) : SearchTextBoxTestClass));
    suite.addTest(new TestSuite(CheckListTestClass == null ? (CheckListTestClass = AllTests.loadClass("gov.va.med.hds.cd.spectrum.itest.CheckListTest")) : CheckListTestClass));
    //$JUnit-END$
    return suite;
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
   * message, so the inline ternary lookups need no try block. Nothing here catches the error, so a
   * wrong class name aborts suite().
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}

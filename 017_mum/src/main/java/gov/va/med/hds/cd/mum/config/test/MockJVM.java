/*
 * Gives JVMAnalyzer a fixed set of class names to use as the runtime's classes, so dependency
 * analysis treats exactly these names as supplied by the JVM. Init builds the set and registers
 * it; ShutDown passes null to the same hook. Init has to run before the analysis it should affect,
 * and because the set is static it stays in force until ShutDown or the next Init. Names are fully
 * qualified, with nested classes in "$" form, and the HashSet keeps each repeated name only once.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.config.JVMAnalyzer;

import java.util.HashSet;

/**
 * A mock JVM for use in testing dependency analysis code.  Sets up a collection
 * of JVM classes that can be used in place of the actual JVM.
 *
 */
public class MockJVM   {
    // Collection of JVM classes
    private static HashSet jvm;

    /**
     * Initialize test collection.
     */
    public static void Init() {
        // Each call creates a new set, so the previous one is no longer held by this field.
        jvm = new HashSet();
        jvm.add("java.io.BufferedInputStream");
        jvm.add("java.io.DataInputStream");
        jvm.add("java.io.FilterInputStream");
        jvm.add("java.io.IOException");
        jvm.add("java.io.InputStream");
        jvm.add("java.io.PrintStream");
        jvm.add("java.lang.Class");
        jvm.add("java.lang.ClassLoader");
        jvm.add("java.lang.Exception");
        jvm.add("java.lang.Integer");
        jvm.add("java.lang.Object");
        jvm.add("java.lang.String");
        jvm.add("java.lang.StringBuffer");
        jvm.add("java.lang.System");
        jvm.add("java.net.URL");
        jvm.add("java.util.Collection");
        jvm.add("java.util.Iterator");
        jvm.add("java.util.ArrayList");
        jvm.add("java.util.HashSet");
        jvm.add("java.beans.PropertyChangeEvent");
        jvm.add("java.beans.PropertyChangeListener");
        jvm.add("java.io.IOException");
        jvm.add("java.io.ObjectOutputStream");
        jvm.add("java.lang.Class");
        jvm.add("java.lang.ClassNotFoundException");
        jvm.add("java.lang.Exception");
        jvm.add("java.lang.NoClassDefFoundError");
        jvm.add("java.lang.Object");
        jvm.add("java.lang.String");
        jvm.add("java.lang.StringBuffer");
        jvm.add("java.lang.Throwable");
        jvm.add("java.util.Collection");
        jvm.add("java.util.EventListener");
        jvm.add("java.util.HashMap");
        jvm.add("java.util.Iterator");
        jvm.add("java.util.List");
        jvm.add("java.util.Map");
        jvm.add("java.util.Set");
        jvm.add("javax.accessibility.Accessible");
        jvm.add("javax.accessibility.AccessibleContext");
        jvm.add("javax.swing.Action");
        jvm.add("javax.swing.ButtonModel");
        jvm.add("javax.swing.Icon");
        jvm.add("javax.swing.JCheckBoxMenuItem");
        // Nested classes must be listed separately in their "Outer$Inner" form; listing the outer
        // class alone does not cover them.
        jvm.add("javax.swing.JCheckBoxMenuItem$AccessibleJCheckBoxMenuItem");
        jvm.add("javax.swing.JComponent");
        jvm.add("javax.swing.JMenuItem");
        jvm.add("javax.swing.JToggleButton");
        jvm.add("javax.swing.JToggleButton$ToggleButtonModel");
        jvm.add("javax.swing.SwingConstants");
        jvm.add("javax.swing.event.EventListenerList");
        jvm.add("javax.swing.plaf.ComponentUI");

        // Assign the test reference for JVMAnalyzer to use
        JVMAnalyzer.assignTestCollection(jvm);
    }

    /**
     * Remove the test collection.
     */
    public static void ShutDown() {
        // Reverse test reference assignment for JVMAnalyzer
        JVMAnalyzer.assignTestCollection(null);
    }
}

/*
 * Adds no behavior to DelegatingClassLoader; its constructor just passes the parent loader
 * through.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.DelegatingClassLoader;

public class TestDelegatingClassLoader extends DelegatingClassLoader {

    public TestDelegatingClassLoader(ClassLoader parent) {
        super(parent);
    }

}

/*
 * Passes its constructor arguments straight to SharedClassLoader and adds no behavior; the
 * two-argument form also supplies the IFileLoaderFactory that SharedClassLoaderTest uses to see
 * each file loader.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.IFileLoaderFactory;
import gov.va.med.hds.cd.mum.boot.loader.SharedClassLoader;

public class TestSharedClassLoader extends SharedClassLoader {

    public TestSharedClassLoader(ClassLoader parent) {
        super(parent);
    }

    public TestSharedClassLoader(ClassLoader parent, IFileLoaderFactory factory) {
        super(parent, factory);
    }

}

/*
 * Adds no behavior to LinkedPluginLoader; its constructor just passes the parent loader through.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.LinkedPluginLoader;

public class TestLinkedPluginLoader extends LinkedPluginLoader {

    public TestLinkedPluginLoader(ClassLoader parent) {
        super(parent);
    }

}

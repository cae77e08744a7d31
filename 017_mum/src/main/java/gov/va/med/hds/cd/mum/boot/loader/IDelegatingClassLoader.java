package gov.va.med.hds.cd.mum.boot.loader;

/**
 * A class loader that searches every loader added to it.
 */
public interface IDelegatingClassLoader {

	void addLoader(ClassLoader loader);
}

package gov.va.med.hds.cd.mum.loader.test;

/**
 * <p>
 * Title: IClassLoaderTest
 * </p>
 * 
 * <p>
 * Description: JUnit support interface for class loader testers
 * </p>
 * 
 * 
 */
public interface IClassLoaderTest
{
    String getLoaderName(ClassLoader loader);
}

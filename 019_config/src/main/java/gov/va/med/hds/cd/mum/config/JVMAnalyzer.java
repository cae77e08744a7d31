package gov.va.med.hds.cd.mum.config;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Reports the classes that are available to the JVM.
 */
public class JVMAnalyzer implements IConfigConstants {
	
	/**
	 * The boot path is scanned only once, when getClasses is first called; later calls reuse the
	 * same set.
	 */
	private static JVMAnalyzer singleton;
	private static Collection testCollection;
	
	/**
	 * Non-public constructor
	 */
	private JVMAnalyzer() {
		analyzeJVM();
	}
	
	/**
	 * @return the collection of classes available via the JVM
	 */
	public static Collection getClasses() {
		// A test collection, once assigned, wins even if the JVM has already been scanned.
		if (testCollection != null) {
			return testCollection;
		}
		if (singleton==null) {
			 singleton = new JVMAnalyzer();
		}
		return singleton.classes;
	}

	/**
	 * Assigns a collection that is returned instead of the scanned JVM classes.
	 * @param col a Collection of Strings representing Java classes available to the JVM.
	 */
	public static void assignTestCollection(Collection col) {
		testCollection = col;
	}

	private HashSet classes;
	
	/**
	 * Collects the names of the classes contained in the jar files on the boot class path.
	 */
	private void analyzeJVM() {		
		int len;
		int i;
		File file;
		ZipFile zip;
		Enumeration enumeration;
		String name;
		ZipEntry entry;
		String bootpath;
		String delim;
		String[] path;
		
		classes = new HashSet();
		
		// Backslashes become "/" before splitting; the separator is ";" or ":", neither of which
		// is special in the regular expression split takes.
		bootpath = System.getProperty(JVM_PATH_PROPERTY);
		if (bootpath == null) {
			// Java 9 and later have no boot class path; their classes are in the jrt image.
			analyzeRuntimeImage();
			return;
		}
		bootpath = bootpath.replace('\\','/');
		delim = File.pathSeparator; 
		
		path = bootpath.split(delim);
		len = ".class".length();
		
		for (i=0;i<path.length;i++) {
			if (path[i].toLowerCase().endsWith(".jar")) {
				file = new File(path[i]);
				if ( (file.exists()) && (!file.isDirectory()) ) {
					try {
						// A ZipException or IOException is swallowed, so a jar that cannot be read
						// adds no classes and the scan goes on.
						zip = new ZipFile(file);
						try {
							enumeration = zip.entries();
							while (enumeration.hasMoreElements()) {
								entry = (ZipEntry)enumeration.nextElement();
								name = entry.getName();
								if (name.endsWith(".class")) {
									// "java/lang/String.class" drops its 6-character suffix and
									// becomes "java.lang.String".
									name = name.substring(0, name.length() - len).replace('/','.');
									classes.add(name);
								}
							}
						} finally {
							zip.close();
						}						
					} catch (ZipException e) {
					} catch (IOException e) {
					}
				}
			}
		}

	}
	private void analyzeRuntimeImage() {
		try {
			Files.walkFileTree(FileSystems.getFileSystem(URI.create("jrt:/")).getPath("/modules"),
					new SimpleFileVisitor() {
				public FileVisitResult visitFile(Object file, BasicFileAttributes attrs) {
					// "/modules/<module>/a/b/C.class" gives "a.b.C"
					String name = file.toString();
					if (name.endsWith(".class")) {
						name = name.substring(name.indexOf('/', "/modules/".length()) + 1, name.length() - ".class".length());
						classes.add(name.replace('/', '.'));
					}
					return FileVisitResult.CONTINUE;
				}
			});
		} catch (Exception e) {
		}
	}
}

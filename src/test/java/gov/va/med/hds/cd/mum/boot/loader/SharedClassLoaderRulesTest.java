package gov.va.med.hds.cd.mum.boot.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import junit.framework.TestCase;

/**
 * The shared loader's package index: files that serve a package are searched in file-name order,
 * a file registered with an empty package list is never searched, a package does not cover its
 * sub-packages.
 */
public class SharedClassLoaderRulesTest extends TestCase {

	public void testPackageIndex() throws Exception {
		SharedClassLoader loader = new SharedClassLoader(null);
		File b = jar("b", new String[] { "p/r.txt", "p/q/s.txt" });
		File a = jar("a", new String[] { "p/r.txt" });
		File hidden = jar("c", new String[] { "p/t.txt" });
		loader.registerFile(b);
		loader.registerFile(a);
		loader.registerFile(hidden, Collections.EMPTY_LIST);
		assertTrue(loader.getResource("p/r.txt").toString().endsWith("a.jar!/p/r.txt"));
		assertNull(loader.getResource("p/t.txt"));
		ArrayList onlyP = new ArrayList();
		onlyP.add("p");
		SharedClassLoader explicit = new SharedClassLoader(null);
		explicit.registerFile(b, onlyP);
		assertNotNull(explicit.getResource("p/r.txt"));
		assertNull(explicit.getResource("p/q/s.txt"));
	}

	private File dir;

	protected void setUp() throws Exception {
		dir = File.createTempFile("shared", "test");
		dir.delete();
		dir.mkdirs();
	}

	private File jar(String prefix, String[] entries) throws Exception {
		File file = new File(dir, prefix + ".jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
		for (int i = 0; i < entries.length; i++) {
			out.putNextEntry(new ZipEntry(entries[i]));
			out.write(prefix.getBytes("UTF-8"));
		}
		out.close();
		return file;
	}
}

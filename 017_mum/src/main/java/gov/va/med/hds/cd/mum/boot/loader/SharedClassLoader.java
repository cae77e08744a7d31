package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Serves classes and resources from registered files through a package index: a class is looked
 * for only in the files that serve its package, in file-name order. When exactly one file was
 * registered without a package list, that file is searched for everything.
 */
public class SharedClassLoader extends ClassLoader implements IDesktopClassLoader {

	private IFileLoaderFactory factory;
	/** package name to a name-sorted List of Entry */
	private Map packages = new HashMap();
	/** files that are no archive, by name and by absolute path */
	private Map plainFiles = new HashMap();
	private List autoDetected = new ArrayList();
	private List entries = new ArrayList();

	private static class Entry {
		File file;
		IFileLoader loader;
	}

	public SharedClassLoader(ClassLoader parent) {
		this(parent, null);
	}

	public SharedClassLoader(ClassLoader parent, IFileLoaderFactory factory) {
		super(parent);
		this.factory = factory;
	}

	public void assignPlugin(IDesktopPlugin plugin) throws ClassLoaderException {
		for (int i = 0; i < plugin.getFileCount(); i++) {
			File file = plugin.getPhysicalFile(i);
			SimpleList list = plugin.getFilePackages(i);
			try {
				registerFile(file, list == null ? null : new ArrayList(list.getList()));
			} catch (FileNotFoundException e) {
				throw new ClassLoaderException("Plugin file not found: " + file, e);
			}
		}
		plugin.setClassLoader(this);
	}

	public void registerFile(File file) throws FileNotFoundException {
		registerFile(file, null);
	}

	/**
	 * @param packageList the packages the file serves ("" is the default package), or null to read
	 *        them from the archive's entries
	 */
	public synchronized void registerFile(File file, List packageList) throws FileNotFoundException {
		if (file == null) {
			throw new NullPointerException("file");
		}
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		for (int i = 0; i < entries.size(); i++) {
			if (((Entry) entries.get(i)).file.equals(file)) {
				return;
			}
		}
		Entry entry = new Entry();
		entry.file = file;
		entry.loader = factory == null ? new FileLoader(file) : factory.getNewLoader(file);
		entries.add(entry);
		String name = file.getName().toLowerCase();
		if (!name.endsWith(".jar") && !name.endsWith(".zip")) {
			plainFiles.put(file.getName(), entry);
			plainFiles.put(file.getAbsolutePath(), entry);
			return;
		}
		if (packageList == null) {
			autoDetected.add(entry);
			packageList = new ArrayList();
			try {
				ZipFile zip = new ZipFile(file);
				for (Enumeration e = zip.entries(); e.hasMoreElements(); ) {
					ZipEntry z = (ZipEntry) e.nextElement();
					if (!z.isDirectory()) {
						packageList.add(Utils.getPackageFromZipEntry(z));
					}
				}
				zip.close();
			} catch (IOException e) {
				// an unreadable archive serves nothing
			}
		}
		for (Iterator it = packageList.iterator(); it.hasNext(); ) {
			String pkg = (String) it.next();
			List list = (List) packages.get(pkg);
			if (list == null) {
				packages.put(pkg, list = new ArrayList());
			}
			if (list.contains(entry)) {
				continue;
			}
			int at = 0;
			while (at < list.size()
				&& ((Entry) list.get(at)).file.getName().compareTo(file.getName()) <= 0) {
				at++;
			}
			list.add(at, entry);
		}
	}

	private List candidates(String pkg) {
		List list = (List) packages.get(pkg);
		if (list == null && autoDetected.size() == 1) {
			list = autoDetected;
		}
		return list;
	}

	/**
	 * @return the class from this loader's own files, or null
	 */
	protected synchronized Class findOwnClass(String name) {
		Class c = findLoadedClass(name);
		if (c != null) {
			return c;
		}
		int dot = name.lastIndexOf('.');
		List list = candidates(dot < 0 ? "" : name.substring(0, dot));
		if (list == null) {
			return null;
		}
		String path = name.replace('.', '/') + ".class";
		for (int i = 0; i < list.size(); i++) {
			try {
				IDataBuffer data = ((Entry) list.get(i)).loader.getData(path);
				if (data != null) {
					definePackage(name, dot);
					return defineClass(name, data.getBytes(), 0, data.getLength());
				}
			} catch (IOException e) {
				// this file cannot give the class; try the next
			}
		}
		return null;
	}

	private void definePackage(String name, int dot) {
		if (dot > 0) {
			String pkg = name.substring(0, dot);
			if (getPackage(pkg) == null) {
				definePackage(pkg, null, null, null, null, null, null, null);
			}
		}
	}

	/**
	 * @return the resource from this loader's own files, or null
	 */
	protected synchronized URL findOwnResource(String name) {
		Entry plain = (Entry) plainFiles.get(name);
		if (plain != null) {
			try {
				return plain.file.toURI().toURL();
			} catch (MalformedURLException e) {
				return null;
			}
		}
		int slash = name.lastIndexOf('/');
		List list = candidates(slash < 0 ? "" : name.substring(0, slash).replace('/', '.'));
		if (list == null) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			try {
				IDataBuffer data = ((Entry) list.get(i)).loader.getData(name);
				if (data != null) {
					return data.getURL();
				}
			} catch (IOException e) {
				// try the next file
			}
		}
		return null;
	}

	protected Class findClass(String name) throws ClassNotFoundException {
		Class c = findOwnClass(name);
		if (c == null) {
			throw new ClassNotFoundException(name);
		}
		return c;
	}

	protected URL findResource(String name) {
		return findOwnResource(name);
	}

	protected String findLibrary(String libname) {
		Entry entry = (Entry) plainFiles.get(System.mapLibraryName(libname));
		return entry == null ? null : entry.file.getAbsolutePath();
	}

	/**
	 * Closes the registered files.
	 */
	public synchronized void dispose() {
		for (int i = 0; i < entries.size(); i++) {
			IFileLoader loader = ((Entry) entries.get(i)).loader;
			if (loader instanceof FileLoader) {
				((FileLoader) loader).close();
			}
		}
	}
}

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The build's distribution step (run by the pom in the package phase with the java source
 * launcher): makes target/gold/plugins/<id>_<version>/ for every
 * <part>/src/main/resources/plugins/<id>/manifest.xml, writes target/gold/configuration.xml with
 * the project's mumconfig (CommandLineUtility), and makes the client root target/client holding
 * only the startup plugin (the one whose distribution names boot.jar). The stand-ins' manifests
 * (stubs/src/main/resources/plugins) are taken too, and the configuration gets the settings of
 * stubs/src/main/resources/settings.xml.
 *
 * Each file a manifest's <distribution> names is boot.jar or mum.jar (see startupFile), a library
 * jar of the build's class path by that name, a file beside the manifest by that name (copied as
 * it is), or else the jar of the plugin's classes (see pluginFiles). A manifest without a
 * <distribution> gets <last part of its id>.jar, and the gold copy names it.
 *
 * Argument: the project directory; the class path is the build's (target/classes and libraries).
 */
public class Distribution {

	private static File base;
	private static File classes;
	/** source or resource path (without .java) -> its part folder; plugin id -> its manifest's part folder */
	private static java.util.Map partOf = new java.util.HashMap();

	public static void main(String[] args) throws Exception {
		base = new File(args[0]);
		classes = new File(base, "target/classes");
		List libraries = Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator));
		File gold = new File(base, "target/gold/plugins");
		File client = new File(base, "target/client/plugins");
		deleteTree(new File(base, "target/gold"));
		deleteTree(new File(base, "target/client"));
		List manifests = new ArrayList();
		List ids = new ArrayList();
		File[] parts = base.listFiles();
		Arrays.sort(parts);
		for (int p = 0; p < parts.length; p++) {
			File[] plugins = new File(parts[p], "src/main/resources/plugins").listFiles();
			for (int i = 0; (parts[p].getName().matches("\\d\\d\\d_.*") || parts[p].getName().equals("stubs")) && plugins != null && i < plugins.length; i++) {
				if (new File(plugins[i], "manifest.xml").isFile()) {
					manifests.add(new File(plugins[i], "manifest.xml"));
					ids.add(plugins[i].getName());
					partOf.put(plugins[i].getName(), parts[p].getName());
				}
			}
			TreeSet sources = new TreeSet();
			list(new File(parts[p], "src/main/java"), "", sources);
			list(new File(parts[p], "src/main/resources"), "", sources);
			for (java.util.Iterator it = sources.iterator(); it.hasNext(); ) {
				partOf.put(((String) it.next()).replaceAll("\\.java$", ""), parts[p].getName());
			}
		}
		TreeSet names = new TreeSet();
		list(classes, "", names);
		for (int m = 0; m < manifests.size(); m++) {
			File manifest = (File) manifests.get(m);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest);
			Element root = doc.getDocumentElement();
			String id = root.getAttribute("id");
			File dir = new File(gold, id + "_" + root.getAttribute("version"));
			dir.mkdirs();
			List files = new ArrayList();
			NodeList list = doc.getElementsByTagName("file");
			for (int j = 0; j < list.getLength(); j++) {
				files.add(((Element) list.item(j)).getAttribute("filename"));
			}
			if (files.isEmpty()) {
				String jar = id.substring(id.lastIndexOf('.') + 1) + ".jar";
				files.add(jar);
				Element distribution = doc.createElement("distribution");
				Element file = doc.createElement("file");
				file.setAttribute("filename", jar);
				distribution.appendChild(file);
				root.insertBefore(distribution, root.getFirstChild());
				TransformerFactory.newInstance().newTransformer().transform(
					new DOMSource(doc), new StreamResult(new File(dir, "manifest.xml")));
			} else {
				copy(manifest, new File(dir, "manifest.xml"));
			}
			boolean classesWritten = false;
			for (int j = 0; j < files.size(); j++) {
				String name = (String) files.get(j);
				File target = new File(dir, name);
				File library = null;
				for (int k = 0; k < libraries.size(); k++) {
					if (new File((String) libraries.get(k)).getName().equals(name)) {
						library = new File((String) libraries.get(k));
					}
				}
				if (name.equals("boot.jar") || name.equals("mum.jar")) {
					write(target, classes, startupFiles(names, name.equals("boot.jar")),
						name.equals("boot.jar") ? "gov.va.med.hds.cd.mum.boot.Boot" : null);
				} else if (library != null) {
					copy(library, target);
				} else if (new File(manifest.getParentFile(), name).isFile()) {
					copy(new File(manifest.getParentFile(), name), target);
				} else if (!classesWritten) {
					write(target, classes, pluginFiles(names, id, ids), null);
					classesWritten = true;
				}
			}
			if (files.contains("boot.jar")) {
				copyTree(dir, new File(client, dir.getName()));
			}
		}
		File config = new File(base, "target/gold/configuration.xml");
		Class.forName("gov.va.med.hds.cd.mum.config.CommandLineUtility").getMethod("main", String[].class)
			.invoke(null, new Object[] { new String[] { "-path=" + gold.getParent(),
			"-settings=" + new File(base, "stubs/src/main/resources/settings.xml").getPath(), config.getPath() } });
		if (!config.isFile()) {
			System.err.println("mumconfig wrote no configuration.xml (its errors are above)");
			System.exit(1);
		}
	}

	/**
	 * The classes and resources of a plugin: those whose package is the plugin's id or lies below
	 * it, unless a plugin with a longer id claims it or it is a test package of the plugin; a plugin
	 * whose manifest lies in the part folder of the class's source comes first. Classes
	 * of no plugin's package are not shipped; a library reaches the client as a plugin whose id is
	 * its package.
	 */
	private static List pluginFiles(TreeSet names, String id, List ids) {
		List chosen = new ArrayList();
		for (java.util.Iterator it = names.iterator(); it.hasNext(); ) {
			String name = (String) it.next();
			if (name.startsWith("plugins/") || startupFile(name) != null) {
				continue;
			}
			String pkg = name.lastIndexOf('/') < 0 ? "" : name.substring(0, name.lastIndexOf('/')).replace('/', '.');
			String owner = null;
			Object part = partOf.get(name.replaceAll("(\\$.*)?\\.class$", ""));
			boolean ownerSame = false;
			for (int i = 0; i < ids.size(); i++) {
				String other = (String) ids.get(i);
				boolean same = part != null && part.equals(partOf.get(other));
				if ((pkg.equals(other) || pkg.startsWith(other + "."))
					&& (owner == null || same && !ownerSame || same == ownerSame && other.length() > owner.length())) {
					owner = other;
					ownerSame = same;
				}
			}
			if (id.equals(owner) && !isTest(name.substring(owner.length()))) {
				chosen.add(name);
			}
		}
		return chosen;
	}

	/**
	 * @return "boot.jar" or "mum.jar" for a file of the startup plugin, else null
	 */
	private static String startupFile(String name) {
		String bootPackage = "gov/va/med/hds/cd/mum/boot/";
		if (!name.endsWith(".class") || isTest(name)) {
			return null;
		}
		if (name.startsWith(bootPackage) && !name.startsWith(bootPackage + "plaf/")) {
			return "boot.jar";
		}
		if (name.startsWith("gov/va/med/hds/cd/mum/") || name.startsWith("com/sun/java/swing/plaf/windows/")) {
			return "mum.jar";
		}
		return null;
	}

	/**
	 * boot.jar: gov.va.med.hds.cd.mum.boot and its sub-packages but the look and feel (mumconfig
	 * lets boot.jar depend on nothing else); mum.jar: the other gov.va.med.hds.cd.mum classes, the
	 * desktop look and feel and its stand-in base class. Test packages are left out.
	 */
	private static List startupFiles(TreeSet names, boolean boot) {
		List chosen = new ArrayList();
		for (java.util.Iterator it = names.iterator(); it.hasNext(); ) {
			String name = (String) it.next();
			if ((boot ? "boot.jar" : "mum.jar").equals(startupFile(name))) {
				chosen.add(name);
			}
		}
		return chosen;
	}

	/**
	 * A class of a test package, or a first-commit test class beside the code it tests (*Test).
	 */
	private static boolean isTest(String name) {
		return name.matches("(.*/)?(test|itest|uitest)/.*") || name.matches(".*Test(\\$.*)?\\.class");
	}

	private static void write(File target, File root, List names, String main) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		if (main != null) {
			manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, main);
		}
		JarOutputStream out = new JarOutputStream(new FileOutputStream(target), manifest);
		try {
			for (int i = 0; i < names.size(); i++) {
				String name = (String) names.get(i);
				JarEntry entry = new JarEntry(name);
				entry.setTime(0);
				out.putNextEntry(entry);
				InputStream in = new FileInputStream(new File(root, name));
				try {
					in.transferTo(out);
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
	}

	private static void list(File dir, String prefix, TreeSet names) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				list(files[i], prefix + files[i].getName() + "/", names);
			} else {
				names.add(prefix + files[i].getName());
			}
		}
	}

	private static void copy(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void copyTree(File from, File to) throws IOException {
		to.mkdirs();
		File[] files = from.listFiles();
		for (int i = 0; i < files.length; i++) {
			copy(files[i], new File(to, files[i].getName()));
		}
	}

	private static void deleteTree(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteTree(files[i]);
		}
		dir.delete();
	}
}

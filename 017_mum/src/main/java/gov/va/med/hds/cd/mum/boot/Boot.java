package gov.va.med.hds.cd.mum.boot;

import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.IDesktopClassLoader;
import gov.va.med.hds.cd.mum.boot.loader.SharedClassLoader;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.io.File;
import java.util.Arrays;

/**
 * The client's start, run from boot.jar in the startup plugin's directory: checks the JVM, shows
 * the splash (unless -silent), loads the startup class from the other jars of the startup
 * directory and runs it. Every failure goes to the abort manager, after the splash is closed.
 */
public class Boot implements IBootConstants, IPluginConstants {

	/** the oldest Java the client runs on: major, minor, service */
	private static final int[] MINIMUM_JVM = { 1, 4, 2 };
	private static final String DEFAULT_STARTUP_CLASS = "gov.va.med.hds.cd.mum.update.Startup";

	private static IAbortManager abortManager;
	private static IStartupInfoFactory startupInfoFactory;
	private static String startupClass;
	private static boolean doSplashScreen = true;

	public static void main(String[] args) {
		ClassLoader parent = Boot.class.getClassLoader();
		main(parent == null ? ClassLoader.getSystemClassLoader() : parent, args);
	}

	public static void main(ClassLoader parent, String[] args) {
		IStatusNotifier notifier = null;
		try {
			checkJVM(System.getProperty("java.version"));
			if (doSplashScreen && !Utils.hasArgument(args, "-silent")) {
				notifier = StatusNotifierFactory.newStatusNotifier();
				notifier.displayMessage("Starting...");
			}
			IStartupInfo info = startupInfoFactory != null
				? startupInfoFactory.createStartupInfo(args) : new StartupInfo(args);
			File startupDirectory = info.getStartupDirectory();
			if (startupDirectory == null || !startupDirectory.isDirectory()) {
				throw new BootFailureException(NO_STARTUP_JAR_FOUND);
			}
			if (notifier != null) {
				String dir = startupDirectory.getName();
				notifier.setVersion("Version " + dir.substring(dir.lastIndexOf('_') + 1));
			}
			ClassLoaderManager.init(args);
			IDesktopClassLoader loader = ClassLoaderManager.getClassLoader(parent);
			File[] jars = startupDirectory.listFiles();
			Arrays.sort(jars);
			for (int i = 0; i < jars.length; i++) {
				String name = jars[i].getName();
				if (name.endsWith(".jar") && !name.equals(BOOT_JAR)) {
					((SharedClassLoader) loader).registerFile(jars[i]);
				}
			}
			if (info instanceof StartupInfo) {
				((StartupInfo) info).setLoader((ClassLoader) loader);
				((StartupInfo) info).setSplashScreen(notifier);
			}
			IStartup startup;
			try {
				String name = startupClass != null ? startupClass : DEFAULT_STARTUP_CLASS;
				startup = (IStartup) ((ClassLoader) loader).loadClass(name).newInstance();
			} catch (Exception e) {
				throw new BootFailureException(UNEXPECTED_STARTUP_FAILURE, e);
			} catch (LinkageError e) {
				throw new BootFailureException(UNEXPECTED_STARTUP_FAILURE, e);
			}
			startup.run(info);
		} catch (Throwable e) {
			if (notifier != null) {
				notifier.close();
			}
			getAbortManager().abort(e, !(e instanceof SilentAbortException));
		}
	}

	/**
	 * @throws IncompatibleVersionException when the version is older than 1.4.2 or unreadable
	 */
	static void checkJVM(String version) throws IncompatibleVersionException {
		String[] parts = (version == null ? "" : version).split("[^0-9]", -1);
		for (int i = 0; i < MINIMUM_JVM.length; i++) {
			int part;
			try {
				part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
			} catch (NumberFormatException e) {
				part = i == 0 ? -1 : 0;
			}
			if (part != MINIMUM_JVM[i]) {
				if (part > MINIMUM_JVM[i]) {
					return;
				}
				break;
			}
			if (i == MINIMUM_JVM.length - 1) {
				return;
			}
		}
		throw new IncompatibleVersionException("Java " + version
			+ " is too old; the desktop needs Java 1.4.2 or later");
	}

	private static IAbortManager getAbortManager() {
		if (abortManager != null) {
			return abortManager;
		}
		return new IAbortManager() {
			public void abort(Throwable e, boolean warnUser) {
				if (warnUser) {
					e.printStackTrace();
					try {
						ExceptionDialog.showExceptionDialog("Desktop Start Failed",
							e.getMessage() == null ? e.toString() : e.getMessage(), e);
					} catch (Throwable noDisplay) {
						// the trace above is all the user gets
					}
				}
				System.exit(warnUser || e.getCause() != null ? 1 : 0);
			}
		};
	}

	/**
	 * @param manager the abort manager; null restores the default, which tells the user and exits
	 */
	public static void assignAbortManager(IAbortManager manager) {
		abortManager = manager;
	}

	/**
	 * @param factory the startup info factory; null restores StartupInfo
	 */
	public static void assignStartupInfoFactory(IStartupInfoFactory factory) {
		startupInfoFactory = factory;
	}

	/**
	 * @param className the startup class; null restores the update manager's Startup
	 */
	public static void assignStartupClass(String className) {
		startupClass = className;
	}

	public static void setDoSplashScreen(boolean doSplash) {
		doSplashScreen = doSplash;
	}
}

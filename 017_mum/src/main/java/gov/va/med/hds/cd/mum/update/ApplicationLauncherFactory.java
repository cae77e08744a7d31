package gov.va.med.hds.cd.mum.update;

/**
 * Hands out the application launcher: the assigned one or a new ApplicationLauncher.
 */
public class ApplicationLauncherFactory {

	private static IApplicationLauncher assigned;

	private ApplicationLauncherFactory() {
	}

	public static IApplicationLauncher newApplicationLauncher() {
		return assigned != null ? assigned : new ApplicationLauncher();
	}

	public static void assignApplicationLauncher(IApplicationLauncher launcher) {
		assigned = launcher;
	}
}

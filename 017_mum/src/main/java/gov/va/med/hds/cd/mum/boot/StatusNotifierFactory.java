package gov.va.med.hds.cd.mum.boot;

/**
 * Hands out the status notifier Boot shows while the client starts: the assigned one, or by
 * default a new splash window.
 */
public class StatusNotifierFactory {

	private static IStatusNotifier assigned;

	private StatusNotifierFactory() {
	}

	/**
	 * @param notifier the notifier to hand out; null restores the splash window
	 */
	public static void assignStatusNotifier(IStatusNotifier notifier) {
		assigned = notifier;
	}

	public static IStatusNotifier newStatusNotifier() {
		return assigned != null ? assigned : new SplashWindow();
	}
}

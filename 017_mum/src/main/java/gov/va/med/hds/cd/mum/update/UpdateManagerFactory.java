package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.ExceptionDialog;

/**
 * Hands out the update manager and the notifier of update failures; assigned ones replace the
 * defaults (UpdateManager, the error dialog).
 */
public class UpdateManagerFactory {

	private static IUpdateManager manager;
	private static IUpdateNotifier notifier;

	private UpdateManagerFactory() {
	}

	public static IUpdateManager newUpdateManager() {
		return manager != null ? manager : new UpdateManager();
	}

	public static void assignUpdateManager(IUpdateManager updateManager) {
		manager = updateManager;
	}

	public static void assignUpdateNotifier(IUpdateNotifier updateNotifier) {
		notifier = updateNotifier;
	}

	static IUpdateNotifier getUpdateNotifier() {
		if (notifier != null) {
			return notifier;
		}
		return new IUpdateNotifier() {
			public void fatalErrorMessage(String message, String title) {
				System.err.println(title + ": " + message);
				try {
					ExceptionDialog.showExceptionDialog(title, message, null);
				} catch (Throwable noDisplay) {
					// the message went to the console
				}
			}

			public void fatalErrorMessage(String message) {
				fatalErrorMessage(message, "Update Aborted");
			}
		};
	}
}

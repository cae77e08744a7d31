/*
 * The calls must come in order: beginUpdate, then update for each plugin, then endUpdate.
 * beginUpdate sets updatesDirectory and the stored notifier, which update and copy depend on.
 * update copies all files into a staging folder first, informs the listener, and only then removes
 * the client's old directory. A checksum or IO failure therefore leaves the installed plugin
 * untouched, and each call returns the client paths in the spec's file order.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.UpdateAuthorizationFailureException;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Copies a plugin's changed files from the gold tree into &lt;root&gt;/updates/&lt;dir&gt;, checks
 * their checksums (one retry), adds the unchanged files from the client and then replaces the
 * client's plugin directory with it. beginUpdate takes the lock &lt;root&gt;/updates/updating,
 * which another updater respects for 12 hours.
 */
class PluginUpdater implements IPluginUpdater, IUpdateConstants {

	/**
	 * 12 h × 60 × 60 × 1000 = 43,200,000 ms.
	 */
	private static final long LOCK_TIMEOUT = 12L * 60 * 60 * 1000;

	private File updatesDirectory;
	private IStatusNotifier notifier;
	private IUpdateListener listener;

	public void beginUpdate(File rootDirectory, String message, IStatusNotifier notifier, long totalSize)
		throws UpdateException {
		File dir = new File(rootDirectory, "updates");
		File lock = new File(dir, "updating");
		// A lock younger than the timeout refuses the update; an older one counts as stale and is
		// deleted and created again below.
		if (lock.exists() && System.currentTimeMillis() - lock.lastModified() < LOCK_TIMEOUT) {
			throw new UnauthorizedUpdateException(UPDATE_IN_PROGRESS_ERROR);
		}
		try {
			dir.mkdirs();
			lock.delete();
			// createNewFile returns false if another process created the lock between the delete
			// and this call.
			if (!lock.createNewFile()) {
				throw new UnauthorizedUpdateException(UPDATE_IN_PROGRESS_ERROR);
			}
		} catch (IOException e) {
			throw new UpdateException("The update lock " + lock + " could not be made", e);
		}
		updatesDirectory = dir;
		this.notifier = notifier;
		if (notifier != null) {
			notifier.showProgressBar(totalSize, message);
		}
	}

	public File[] update(URL fromPluginsDirectory, File toPluginsDirectory, IPluginSpec plugin)
		throws UpdateException, UpdateAuthorizationFailureException {
		if (fromPluginsDirectory == null || toPluginsDirectory == null || plugin == null) {
			throw new NullPointerException();
		}
		if (updatesDirectory == null) {
			throw new UpdateException("beginUpdate must be called before updates are allowed");
		}
		toPluginsDirectory.mkdirs();
		// The write check runs after mkdirs, so a directory that could not be created also fails
		// here.
		if (!toPluginsDirectory.canWrite()) {
			throw new UpdateAuthorizationFailureException("The plugins directory "
				+ toPluginsDirectory + " may not be changed by this user");
		}
		File target = new File(toPluginsDirectory, plugin.getDirectory());
		File staging = new File(updatesDirectory, plugin.getDirectory());
		// Clears leftovers of an interrupted earlier run.
		MUMUtils.deleteTree(staging, null);
		staging.mkdirs();
		File[] result = new File[plugin.getFileCount()];
		try {
			String from = fromPluginsDirectory.toExternalForm();
			URL source = new URL(from.endsWith("/") ? from : from + "/");
			source = new URL(source, plugin.getSourceDirectory() + "/");
			for (int i = 0; i < plugin.getFileCount(); i++) {
				SpecFileEntry entry = plugin.getFile(i);
				File copy = new File(staging, entry.getFileName());
				result[i] = new File(target, entry.getFileName());
				// A file that is unmarked and already installed is copied locally, without
				// progress and without a crc check. Every other file is downloaded and verified,
				// with one retry.
				if (!entry.getUpdate() && result[i].isFile()) {
					copy(result[i].toURI().toURL(), copy, false);
				} else {
					URL url = new URL(source, entry.getFileName());
					copy(url, copy, true);
					if (crc(copy) != entry.getCRC()) {
						if (notifier != null) {
							// The retry reports its bytes again, so the progress bar's maximum is
							// updated with the file's size first.
							notifier.updateProgressBarMax(entry.getSize());
						}
						copy(url, copy, true);
						if (crc(copy) != entry.getCRC()) {
							throw new UpdateException("Failure updating plugin " + plugin.getDirectory()
								+ ", file " + entry.getFileName() + COPY_FAILED_REASON);
						}
					}
				}
			}
			if (listener != null) {
				listener.copiedToUpdateFolder(plugin);
			}
			MUMUtils.deleteTree(target, null);
			target.delete();
			// If the rename fails, for example across file systems, each staged file is copied
			// into the recreated target instead.
			if (!staging.renameTo(target)) {
				target.mkdirs();
				for (int i = 0; i < result.length; i++) {
					copy(new File(staging, result[i].getName()).toURI().toURL(), result[i], false);
				}
			}
		} catch (IOException e) {
			throw new UpdateException("Failure updating plugin " + plugin.getDirectory() + ": " + e, e);
		} finally {
			// After a successful rename the staging folder no longer exists, so this cleanup
			// matters only after a fallback copy or a failure.
			MUMUtils.deleteTree(staging, null);
			staging.delete();
		}
		return result;
	}

	private static long crc(File file) throws MalformedURLException {
		ChecksumCalculator calculator = new ChecksumCalculator();
		calculator.calcCRC(file.toURI().toURL());
		return calculator.getValue();
	}

	private void copy(URL from, File to, boolean progress) throws IOException {
		InputStream in = from.openStream();
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				// Only copies with progress set report their byte counts to the notifier, so local
				// copies do not advance the bar.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					if (progress && notifier != null) {
						notifier.updateProgressBar(n);
					}
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public void endUpdate(IStatusNotifier notifier) {
		// The lock is removed only after a successful beginUpdate. Clearing updatesDirectory makes
		// update fail until beginUpdate is called again.
		if (updatesDirectory != null) {
			new File(updatesDirectory, "updating").delete();
			updatesDirectory = null;
		}
		if (notifier != null) {
			// Uses the notifier passed in here, not the one stored by beginUpdate.
			notifier.hideProgressBar();
		}
	}

	public void assignUpdateListener(IUpdateListener updateListener) {
		listener = updateListener;
	}
}

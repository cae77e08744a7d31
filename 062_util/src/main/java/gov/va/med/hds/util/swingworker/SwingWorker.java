package gov.va.med.hds.util.swingworker;

import javax.swing.SwingUtilities;

/**
 * Runs {@link #construct()} on a thread of its own and then {@link #finished()} on the event
 * dispatch thread.
 */
public abstract class SwingWorker {

	private Object value;

	private boolean done;

	/**
	 * Computes the value; runs on the worker thread.
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatch thread once construct has returned.
	 */
	public void finished() {
	}

	/**
	 * Starts the worker thread.
	 */
	public void start() {
		new Thread(new Runnable() {
			public void run() {
				Object result = null;
				try {
					result = construct();
				} finally {
					synchronized (SwingWorker.this) {
						value = result;
						done = true;
						SwingWorker.this.notifyAll();
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Waits for construct to end and returns its value; null if the wait is interrupted.
	 */
	public synchronized Object get() {
		while (!done) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return value;
	}
}

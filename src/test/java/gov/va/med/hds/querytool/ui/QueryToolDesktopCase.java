package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.querytool.IQueryTool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The query tool as the program runs it: the session plugin signs on to the M server stand-in and
 * runs the desktop, whose query tool perspective shows the pages of plugin
 * gov.va.med.hds.querytool.ui. Helpers act as the user would on those pages.
 */
public abstract class QueryToolDesktopCase extends RuntimeTestCase {

	private static final String[] PLUGINS = { "gov.va.med.hds.cd.mum", "gov.va.med.hds.cd.session",
		"gov.va.med.hds.cd.security", "gov.va.med.hds.cd.prism", "gov.va.med.hds.cd.workspace",
		"gov.va.med.hds.cd.spectrum", "gov.va.med.hds.util", "gov.va.med.hds.util.m",
		"gov.va.med.hds.cd.daoregistry", "gov.va.med.hds.cd.m", "mserver", "org.dom4j",
		"gov.va.med.hds.cd.print", "gov.va.med.hds.cd.url", "gov.va.med.hds.cd.ccow",
		"gov.va.med.hds.clinicaldata", "gov.va.med.hds.clinicaldata.dao", "gov.va.med.hds.querytool",
		"gov.va.med.hds.querytool.ui" };

	protected IDesktop desktop;
	protected IQueryTool queryTool;
	/** the query tool's pages on the desktop */
	protected JComponent pages;

	public QueryToolDesktopCase(String name) {
		super(name);
	}

	/**
	 * Starts the program signed on with these codes and opens the query tool's perspective.
	 */
	protected void start(String accessCode, String verifyCode) throws Exception {
		parseRegistryResource(Manifests.registry(PLUGINS, ""));
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps server='localhost' port='9200'"
			+ " callQueue='mserver'><silentLogin accessCode='" + accessCode + "' verifyCode='" + verifyCode
			+ "'/></mumps></settings>").getBytes("UTF-8")));
		getRuntime().run();
		desktop = (IDesktop) getRuntime().getPluginInstance("gov.va.med.hds.cd.prism");
		onEdt(new Runnable() {
			public void run() {
				desktop.getActiveWindow().setActivePerspective("querytool");
			}
		});
		queryTool = (IQueryTool) getRuntime().getPluginInstance("gov.va.med.hds.querytool");
		pages = ((IQueryPageDispatch) getRuntime().getPluginInstance("gov.va.med.hds.querytool.ui")).getQueryPages();
		waitFor(new Condition() {
			public boolean holds() {
				return visible(ReportSelection.class) != null && pages.isShowing();
			}
		});
	}

	protected void tearDown() throws Exception {
		if (desktop != null) {
			onEdt(new Runnable() {
				public void run() {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof Dialog) {
							windows[i].dispose();
						}
					}
					desktop.close();
				}
			});
		}
		super.tearDown();
	}

	public interface Condition {
		boolean holds();
	}

	/**
	 * Waits up to 20 seconds for the condition, checked on the event thread.
	 */
	protected void waitFor(final Condition condition) throws Exception {
		final boolean[] holds = new boolean[1];
		for (int i = 0; i < 200; i++) {
			onEdt(new Runnable() {
				public void run() {
					holds[0] = condition.holds();
				}
			});
			if (holds[0]) {
				return;
			}
			Thread.sleep(100);
		}
		fail("timed out");
	}

	protected static void onEdt(Runnable r) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeAndWait(r);
		}
	}

	/** The first showing component of that class on the query tool's pages. */
	protected Component visible(Class type) {
		return find(pages, type, null);
	}

	/** The showing button with that text in the container. */
	protected AbstractButton button(Container container, String text) {
		return (AbstractButton) find(container, AbstractButton.class, text);
	}

	protected static Component find(Container container, Class type, String text) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]) && children[i].isShowing()
				&& (text == null || text.equals(((AbstractButton) children[i]).getText()))) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the showing button with that text on the query tool's pages. */
	protected void click(final String text) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				AbstractButton b = button(pages, text);
				if (b == null || !b.isEnabled()) {
					return false;
				}
				b.doClick();
				return true;
			}
		});
	}

	/** Chooses the row of the report list as the user does: selects it and presses Enter. */
	protected void choose(final Object row) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				AssertList list = (AssertList) visible(AssertList.class);
				for (int i = 0; list != null && i < list.getModel().getSize(); i++) {
					if (row.equals(String.valueOf(list.getModel().getElementAt(i)))) {
						list.setSelectedIndex(i);
						list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
							KeyEvent.VK_ENTER, '\n'));
						return true;
					}
				}
				return false;
			}
		});
	}

	/** The rows of the report list as text (call it on the event thread, e.g. in a condition). */
	protected String rows() {
		StringBuffer b = new StringBuffer();
		AssertList list = (AssertList) visible(AssertList.class);
		for (int i = 0; list != null && i < list.getModel().getSize(); i++) {
			b.append(list.getModel().getElementAt(i)).append('\n');
		}
		return b.toString();
	}

	/** Waits until the report list shows (or no longer shows) that row. */
	protected void waitForRow(final String row, final boolean shown) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return (rows().indexOf("\n" + row + "\n") >= 0 || rows().startsWith(row + "\n")) == shown;
			}
		});
	}

	/**
	 * Answers the next modal dialog with that title: types the text into its text field (when not
	 * null) and presses the button. Returns the thread doing it; join it to wait for the answer.
	 */
	protected Thread answer(final String title, final String text, final String buttonText) {
		Thread t = new Thread("answer " + title) {
			public void run() {
				try {
					waitFor(new Condition() {
						public boolean holds() {
							Window[] windows = Window.getWindows();
							for (int i = 0; i < windows.length; i++) {
								if (windows[i] instanceof JDialog && windows[i].isShowing()
									&& title.equals(((JDialog) windows[i]).getTitle())) {
									Container c = ((JDialog) windows[i]).getContentPane();
									if (text != null) {
										((JTextField) find(c, JTextField.class, null)).setText(text);
									}
									final AbstractButton b = (AbstractButton) find(c, AbstractButton.class, buttonText);
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											b.doClick();
										}
									});
									return true;
								}
							}
							return false;
						}
					});
				} catch (Throwable e) {
					// the test fails on what it then finds
				}
			}
		};
		t.start();
		return t;
	}
}

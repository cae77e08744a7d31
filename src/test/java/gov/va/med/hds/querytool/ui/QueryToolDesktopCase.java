package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.cd.spectrum.checklist.CheckList;
import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionPanel;
import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.querytool.IQueryTool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

/**
 * The query tool as the program runs it: the session plugin signs on to the M server stand-in and
 * runs the desktop, whose query tool perspective shows the pages of plugin
 * gov.va.med.hds.querytool.ui. Helpers act as the user would on those pages.
 */
public abstract class QueryToolDesktopCase extends RuntimeTestCase {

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
		// every plugin of the distribution (plugins/<id>/manifest.xml of the build)
		String[] plugins = new File(new File(QueryToolDesktopCase.class.getResource(
			"/plugins/gov.va.med.hds.querytool.ui/manifest.xml").toURI()).getParentFile().getParentFile(), "").list();
		parseRegistryResource(Manifests.registry(plugins, ""));
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps server='localhost' port='9200'"
			+ " callQueue='mserver'><silentLogin accessCode='" + accessCode + "' verifyCode='" + verifyCode
			+ "'/></mumps><contextManager url='http://localhost:" + port + "/ContextManager'/></settings>")
			.getBytes("UTF-8")));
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
	 * Waits up to a minute (a loaded machine) for the condition, checked on the event thread.
	 */
	protected void waitFor(final Condition condition) throws Exception {
		final boolean[] holds = new boolean[1];
		for (int i = 0; i < 600; i++) {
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

	/**
	 * Chooses the row of the showing list (the report list, the wizard's available fields) as the
	 * user does: selects it and presses Enter.
	 */
	protected void choose(final Object row) throws Exception {
		try {
			waitFor(new Condition() {
				public boolean holds() {
					List lists = new ArrayList();
					findAll(pages, AssertList.class, lists);
					for (int k = 0; k < lists.size(); k++) {
					final AssertList list = (AssertList) lists.get(k);
					for (int i = 0; i < list.getModel().getSize(); i++) {
						if (row.equals(String.valueOf(list.getModel().getElementAt(i)))) {
							list.setSelectedIndex(i);
							list.requestFocus();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED,
										System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
								}
							});
							return true;
						}
					}
					}
					return false;
				}
			});
		} catch (junit.framework.AssertionFailedError e) {
			final String[] shown = new String[1];
			onEdt(new Runnable() {
				public void run() {
					shown[0] = rows();
				}
			});
			fail("no row '" + row + "' in\n" + shown[0]);
		}
	}

	/**
	 * The rows of the showing lists (the report list alone on the report selection) as text; call
	 * it on the event thread, e.g. in a condition.
	 */
	protected String rows() {
		StringBuffer b = new StringBuffer();
		List lists = new ArrayList();
		findAll(pages, AssertList.class, lists);
		for (int k = 0; k < lists.size(); k++) {
			AssertList list = (AssertList) lists.get(k);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				b.append(list.getModel().getElementAt(i)).append('\n');
			}
		}
		return b.toString();
	}

	private static void findAll(Container container, Class type, List found) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]) && children[i].isShowing()) {
				found.add(children[i]);
			} else if (children[i] instanceof Container) {
				findAll((Container) children[i], type, found);
			}
		}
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
	 * null) and presses the button. Start it before what opens the dialog; then call done().
	 */
	protected class Answer extends Thread {
		private final String title;
		private final String text;
		private final String buttonText;
		private final String toggle;
		/** the dialog's message, once answered */
		volatile String message;
		private Window seen;
		private int looks;

		Answer(String title, String text, String buttonText) {
			this(title, text, null, buttonText);
		}

		/** clicks the toggle (a check box) before the button */
		Answer(String title, String text, String toggle, String buttonText) {
			super("answer " + title);
			this.title = title;
			this.text = text;
			this.toggle = toggle;
			this.buttonText = buttonText;
			start();
		}

		public void run() {
			try {
				waitFor(new Condition() {
					public boolean holds() {
						Window[] windows = Window.getWindows();
						for (int i = 0; i < windows.length; i++) {
							if (windows[i] instanceof JDialog && windows[i].isShowing()
								&& title.equals(((JDialog) windows[i]).getTitle())) {
								// answered on the next look, once the dialog has settled (a
								// JOptionPane's dialog clears its value when it is first shown)
								if (seen != windows[i]) {
									seen = windows[i];
									looks = 0;
								}
								if (looks++ < 5) {
									return false;
								}
								Container c = ((JDialog) windows[i]).getContentPane();
								JOptionPane pane = (JOptionPane) find(c, JOptionPane.class, null);
								if (text != null) {
									((JTextField) find(c, JTextField.class, null)).setText(text);
								}
								if (toggle != null) {
									AbstractButton t = (AbstractButton) find(c, AbstractButton.class, toggle);
									if (t == null) {
										return false;
									}
									t.doClick();
								}
								message = pane == null ? "" : String.valueOf(pane.getMessage());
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
				// done() reports it
			}
		}

		/** Waits for the answer and returns the dialog's message. */
		String done() throws Exception {
			join();
			assertNotNull("no dialog '" + title + "'", message);
			return message;
		}
	}

	/** The text of the wizard's title or error label that starts with the prefix, or null. */
	protected String label(String prefix) {
		return label(pages, prefix);
	}

	protected static String label(Container container, String prefix) {
		List labels = new ArrayList();
		findAll(container, JLabel.class, labels);
		for (int i = 0; i < labels.size(); i++) {
			String text = String.valueOf(((JLabel) labels.get(i)).getText());
			if (text.startsWith(prefix)) {
				return text;
			}
		}
		return null;
	}

	/** Waits for a showing label that starts with the prefix. */
	protected void waitForLabel(final String prefix) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return label(prefix) != null;
			}
		});
	}

	/** Clicks the criterion link with that text in the showing criteria, as the user does. */
	protected void clickCriterion(final String text) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				HTMLSelectionPanel panel = (HTMLSelectionPanel) visible(HTMLSelectionPanel.class);
				IQueryMainPage page = (IQueryMainPage) visible(ReportSelection.class);
				Matcher m = Pattern.compile("<a href=\"(http://\\.\\d+\\.)\"[^>]*>([^<]*)</a>").matcher(
					page.getQueryHTMLSelectionModel().getHTML());
				while (m.find()) {
					if (m.group(2).trim().equals(text)) {
						final JEditorPane pane = (JEditorPane) find(panel, JEditorPane.class, null);
						final String href = m.group(1);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED,
									null, href));
							}
						});
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Waits until the current query has that name and its criteria show the text. */
	protected void waitForCriteria(final String name, final String criterion) throws Exception {
		final String[] html = new String[1];
		try {
			waitFor(new Condition() {
				public boolean holds() {
					IQueryMainPage page = (IQueryMainPage) visible(ReportSelection.class);
					html[0] = page == null ? null : page.getQueryHTMLSelectionModel().getHTML();
					return html[0] != null && queryTool.getCurrentQuery() != null
						&& name.equals(queryTool.getCurrentQuery().getDisplayName())
						&& html[0].indexOf(criterion) >= 0;
				}
			});
		} catch (junit.framework.AssertionFailedError e) {
			fail("no '" + criterion + "' in the criteria of '" + name + "' (current query: "
				+ (queryTool.getCurrentQuery() == null ? null : queryTool.getCurrentQuery().getDisplayName()) + "):\n" + html[0]);
		}
	}

	/** Waits until the review of the run's sensitive patients lists that many. */
	protected void waitForSensitive(final int count) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				CheckList list = (CheckList) visible(CheckList.class);
				return list != null && list.getModel().getSize() == count;
			}
		});
	}

	/** Types the text into the showing text field of the query tool's pages. */
	protected void type(final String text) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				((JTextField) visible(JTextField.class)).setText(text);
			}
		});
	}
}

/*
 * Starts the runtime with a registry built from the listed plugin ids and with settings that point
 * the context manager at a free local port. It then opens a second desktop window and checks that
 * each window's link icon is linked and that the context manager counts one participant per linked
 * window. Clicking the first icon takes the count from 2 to 1 and back to 2. linkIcon reaches each
 * icon through the window's DesktopLinkMenu, and click delivers a mouse click on the event thread.
 */
package gov.va.med.hds.cd.ccow.desktop;

import ccowserver.ContextManager;
import ccowserver.ContextManagerPlugin;
import gov.va.med.hds.cd.ccow.ui.LinkIcon;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * The desktop started with the CCOW plugins and the context manager stand-in, signed on through
 * the M server stand-in: each window's menu bar holds its link icon, linked to the common context.
 */
public class ContextLinkTest extends RuntimeTestCase {

	public ContextLinkTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.cd.mum", "gov.va.med.hds.cd.session",
			ISecurity.PLUGIN_ID, "gov.va.med.hds.cd.prism", "gov.va.med.hds.cd.workspace", "gov.va.med.hds.cd.spectrum",
			"gov.va.med.hds.util", "gov.va.med.hds.cd.daoregistry", "gov.va.med.hds.cd.m", "mserver", "org.dom4j",
			"gov.va.med.hds.cd.ccow", "gov.va.med.hds.cd.ccow.desktop.core", "com.sentillion.sdkweb.webcontextor",
			"ccowserver" }, ""));
		// A server socket on port 0 gets a free port from the system; it is closed at once so the
		// context manager URL below can use that port number.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps callQueue='mserver'>"
			+ "<silentLogin accessCode='SAMPLE1' verifyCode='SAMPLE1!!'/></mumps>"
			+ "<contextManager url='http://localhost:" + port + "/ContextManager'/></settings>").getBytes()));
	}

	public void testEachWindowJoinsTheContext() throws Exception {
		// The first window read at index 0 below comes from this run, since the test opens only
		// the second one itself.
		getRuntime().run();
		final IDesktop desktop = (IDesktop) getRuntime().getPluginInstance("gov.va.med.hds.cd.prism");
		// The one-element array lets the anonymous Runnable hand the window back, because the
		// local it writes to must be final.
		final IDesktopWindow[] second = new IDesktopWindow[1];
		// invokeAndWait blocks until the window is open on the event thread, so second[0] is set
		// before it is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				second[0] = desktop.openWindow("Second");
			}
		});
		IDesktopWindow first = desktop.getWindows()[0];
		final LinkIcon firstIcon = linkIcon(first);
		LinkIcon secondIcon = linkIcon(second[0]);
		ContextManager manager = ((ContextManagerPlugin) getRuntime().getPluginInstance("ccowserver")).getManager();
		assertTrue(firstIcon.isLinked());
		assertTrue(secondIcon.isLinked());
		// Two participants, one joined by each window's link.
		assertEquals(2, manager.getParticipantCount());

		// a click breaks the first window's link, another joins again
		click(firstIcon);
		// Only the clicked window leaves the context; the other stays linked, so the count drops
		// from 2 to 1.
		assertFalse(firstIcon.isLinked());
		assertTrue(secondIcon.isLinked());
		assertEquals(1, manager.getParticipantCount());
		click(firstIcon);
		assertTrue(firstIcon.isLinked());
		assertEquals(2, manager.getParticipantCount());
	}

	/**
	 * Scans the menu bar for the first DesktopLinkMenu and returns null when there is none, so a
	 * window without one makes the isLinked calls above fail with a NullPointerException.
	 */
	private static LinkIcon linkIcon(IDesktopWindow window) {
		JMenuBar bar = window.getFrame().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (bar.getMenu(i) instanceof DesktopLinkMenu) {
				// The icon is taken as the menu's first component; any other component there fails
				// this cast.
				return (LinkIcon) bar.getMenu(i).getComponent(0);
			}
		}
		return null;
	}

	private static void click(final LinkIcon icon) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The arguments give no modifiers, point (2, 2), a click count of 1 and no popup
				// trigger; dispatchEvent hands the event to the icon's listeners before
				// invokeAndWait returns.
				icon.dispatchEvent(new java.awt.event.MouseEvent(icon, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 2, 2, 1, false));
			}
		});
	}
}

/*
 * Signs on the way the program starts. setUp builds a registry from plugin manifests plus an
 * inline main plugin whose class is Desktop. Each test writes mumps settings, and answerDialog
 * starts a thread that waits for the AccessVerifyDialog, types the codes into it and presses a
 * named button. One test checks that run() reaches Desktop.run with the test's runtime and that
 * the user info comes back from the server. The others check refused codes through silentLogin,
 * and a cancelled dialog. desktopRuntime is the static field through which Desktop reports back to
 * the test.
 */
package gov.va.med.hds.cd.m.internal.login;

import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.AuthenticationFailedException;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.cd.security.test.Manifests;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPasswordField;

/**
 * Sign-on as the program does it: the session plugin signs on through the M client's login module,
 * whose dialog takes the access and verify codes, against the M server stand-in; then the desktop
 * plugin runs.
 */
public class SignOnDialogTest extends RuntimeTestCase {
	/**
	 * This is static because the runtime creates Desktop from its class name and gives it no
	 * reference to the test. setUp clears it so a value left by an earlier test cannot pass
	 * assertSame.
	 */
	static IRuntime desktopRuntime;

	public SignOnDialogTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		desktopRuntime = null;
		// The inline plugin element registers Desktop as the main plugin under the prism id, next
		// to the listed manifests.
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.cd.session", ISecurity.PLUGIN_ID,
			"gov.va.med.hds.cd.m", "mserver", "gov.va.med.hds.cd.mum", "gov.va.med.hds.util",
			"gov.va.med.hds.cd.daoregistry", "org.dom4j" },
			"<plugin id='gov.va.med.hds.cd.prism' name='Desktop' version='1.0' class='" + Desktop.class.getName() + "'/>"));
	}

	/**
	 * The children go inside the mumps element on the mserver queue; with an empty string there is
	 * no silentLogin, so login shows the dialog.
	 */
	private void settings(String children) {
		getRuntime().readSettings(new ByteArrayInputStream(
			("<settings><mumps callQueue='mserver'>" + children + "</mumps></settings>").getBytes()));
	}

	public void testSignOnThroughDialogThenDesktop() throws Exception {
		settings("");
		// The answering thread is started before run() and polls for the dialog, so it does not
		// matter when the dialog appears.
		answerDialog("DOCTOR1", "DOCTOR1!!", "OK");
		getRuntime().run();
		assertSame(getRuntime(), desktopRuntime);
		ISecurity security = (ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID);
		// The cast assumes the security plugin returns the M client's user info; the expected
		// values are those the server holds for these codes.
		IMumpsUserInfo user = (IMumpsUserInfo) security.getUserInfo();
		assertEquals("1002", user.getDuz());
		assertEquals("PROVIDER", user.getLastName());
		assertEquals("ONE", user.getFirstName());
		assertEquals("A", user.getMiddleName());
	}

	public void testWrongCodesRefused() throws Exception {
		// silentLogin skips the dialog, so the refusal comes back as the server's message inside
		// AuthenticationFailedException.
		settings("<silentLogin accessCode='DOCTOR1' verifyCode='WRONG'/>");
		ISecurity security = (ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID);
		try {
			security.login();
			fail("wrong codes sign on");
		} catch (AuthenticationFailedException e) {
			assertEquals("Not a valid ACCESS CODE/VERIFY CODE pair.", e.getMessage());
		}
	}

	public void testCancelledDialog() throws Exception {
		settings("");
		// Pressing Cancel makes login throw UserCancelledAuthenticationException rather than fail
		// the codes.
		answerDialog("DOCTOR1", "DOCTOR1!!", "Cancel");
		ISecurity security = (ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID);
		try {
			security.login();
			fail("a cancelled dialog signs on");
		} catch (UserCancelledAuthenticationException e) {
		}
	}

	/** Types the codes into the sign-on dialog once it shows and presses the button. */
	private void answerDialog(final String access, final String verify, final String button) {
		// This is a plain thread and not the event thread, so its sleeps do not hold up the
		// dialog.
		new Thread() {
			public void run() {
				try {
					AccessVerifyDialog dialog = null;
					// The thread polls every 50 ms with no upper bound until some window is a
					// showing AccessVerifyDialog.
					while (dialog == null) {
						Thread.sleep(50);
						Window[] windows = Window.getWindows();
						for (int i = 0; i < windows.length; i++) {
							if (windows[i] instanceof AccessVerifyDialog && windows[i].isShowing()) {
								dialog = (AccessVerifyDialog) windows[i];
							}
						}
					}
					// Fields are collected depth first in component order, and the code takes
					// field 0 as the access code and field 1 as the verify code.
					final List fields = new ArrayList();
					final List buttons = new ArrayList();
					collect(dialog, fields, buttons);
					// The Swing components are changed and clicked on the event dispatch thread;
					// invokeAndWait returns once that is done.
					EventQueue.invokeAndWait(new Runnable() {
						public void run() {
							((JPasswordField) fields.get(0)).setText(access);
							((JPasswordField) fields.get(1)).setText(verify);
							for (int i = 0; i < buttons.size(); i++) {
								// A button is matched by its exact text; if none matches, nothing
								// is pressed.
								if (((JButton) buttons.get(i)).getText().equals(button)) {
									((JButton) buttons.get(i)).doClick();
								}
							}
						}
					});
				} catch (Exception e) {
					// An exception here ends only this thread and does not reach JUnit.
					throw new RuntimeException(e);
				}
			}
		}.start();
	}

	/**
	 * JPasswordField and JButton are Containers too, so they are tested first and their children
	 * are not searched; other containers are searched recursively.
	 */
	private static void collect(Container container, List fields, List buttons) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JPasswordField) {
				fields.add(components[i]);
			} else if (components[i] instanceof JButton) {
				buttons.add(components[i]);
			} else if (components[i] instanceof Container) {
				collect((Container) components[i], fields, buttons);
			}
		}
	}

	public static class Desktop implements IMainPlugin {
		public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) {
		}

		public void shutdown() {
		}

		public void run(IRuntime runtime, ISplashScreen splash, String[] args) {
			desktopRuntime = runtime;
		}
	}
}

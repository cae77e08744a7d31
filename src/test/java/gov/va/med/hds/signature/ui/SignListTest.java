/*
 * Drives the sign list end to end: setUp registers the plugins plus an inline plugin declaring a
 * signable item type whose DAO is the nested Notes class, logs in silently and starts the desktop
 * and signature plugins. The test reads the sign list page over its cdtp URL, opens a desktop
 * window on the signature perspective and works the SignatureList's fields on the event thread.
 * Notes keeps its last created instance in a static field, so the test checks the same Note
 * objects the UI signs. Dialogs are answered by a polling thread from press, which must be started
 * before the action that opens the dialog.
 */
package gov.va.med.hds.signature.ui;

import gov.va.med.hds.cd.config.ui.Swing;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.Prism;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.ISignaturePatient;
import gov.va.med.hds.signature.SignableObject;
import gov.va.med.hds.signature.dao.ISignatureDAO;
import gov.va.med.hds.util.io.StreamUtilities;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;

/**
 * The sign list perspective of the desktop with the checked unsigned notes of two patients (a
 * signable item type of the test), signed with the electronic signature code that the M server
 * stand-in checks (DUZ 1002: SIGN1002).
 */
public class SignListTest extends RuntimeTestCase {
	/**
	 * Read through java.net.URL, so the cdtp handler the registered plugins install serves the
	 * page; page() returns its text.
	 */
	private static final String SIGN_LIST = "cdtp:///gov/va/med/hds/signature/SignList";

	private ISecurity security;
	private Prism desktop;
	/**
	 * Written by the presser thread and read only after that thread is joined.
	 */
	private String message;

	public SignListTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// The inline plugin maps item type test.notes (signature='true') to DAO interface name
		// test.Notes, which the DAO registry resolves to the nested Notes class.
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.signature",
			"gov.va.med.hds.signature.core", "gov.va.med.hds.dashboard.items", "gov.va.med.hds.clinicaldata",
			"gov.va.med.hds.cd.prism", "gov.va.med.hds.cd.m", "mserver", "org.dom4j", ISecurity.PLUGIN_ID,
			"gov.va.med.hds.cd.daoregistry", "gov.va.med.hds.cd.workspace", "gov.va.med.hds.cd.url",
			"gov.va.med.hds.cd.spectrum", "gov.va.med.hds.util", "gov.va.med.hds.cd.mum" },
			"<plugin id='test.notes' name='Notes' version='1.0'><prerequisites>"
			+ "<requires plugin='gov.va.med.hds.dashboard.items' version='1.0.0'/>"
			+ "<requires plugin='gov.va.med.hds.cd.daoregistry' version='1.0.0'/></prerequisites><extensions>"
			+ "<extension extends='gov.va.med.hds.dashboard.items.itemType'>"
			+ "<itemType id='test.notes' name='Notes' signature='true' itemDAO='test.Notes'/></extension>"
			+ "<extension extends='gov.va.med.hds.cd.daoregistry.dao'>"
			+ "<dao interfaceName='test.Notes' className='" + Notes.class.getName() + "'/></extension>"
			+ "</extensions></plugin>"));
		// Mumps calls go to the mserver call queue and the silent login gives the codes, so
		// login() below needs no dialog.
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps callQueue='mserver'>"
			+ "<silentLogin accessCode='DOCTOR1' verifyCode='DOCTOR1!!'/></mumps></settings>").getBytes()));
		security = (ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID);
		// Login must come before any page is read or plugin started that talks to the server.
		security.login();
		desktop = (Prism) getRuntime().getPluginInstance("gov.va.med.hds.cd.prism");
		// started as the dashboard's prerequisite in the program; it starts the cdtp: pages
		getRuntime().getPluginInstance("gov.va.med.hds.signature");
	}

	public void testSignList() throws Exception {
		String page = page();
		// All three notes start ready to sign, so the page lists both patients and the checkbox of
		// TIU:3, whose element id is "ck_" plus the item ID.
		assertTrue(page, page.indexOf("AAA,PATIENT") >= 0 && page.indexOf("BBB,PATIENT") >= 0
			&& page.indexOf("Progress note") >= 0 && page.indexOf("ck_TIU:3") >= 0);

		// A one-element array lets the anonymous Runnable hand the window back out.
		final IDesktopWindow[] window = new IDesktopWindow[1];
		Swing.onEventThread(new Runnable() {
			public void run() {
				window[0] = desktop.openWindow("Sign list test");
				window[0].setActivePerspective(SignatureList.PERSPECTIVE_ID);
			}
		});
		// The first visual component of the signature perspective is the list itself; the test
		// reaches its dhtmlPane, signature and signButton fields directly.
		final SignatureList list = (SignatureList) window[0].getActivePerspective().getVisualComponents()[0]
			.getVisualComponent();
		// Set when the DAO registry initialized Notes, which has happened by now since the page
		// above already listed the notes.
		Notes notes = Notes.instance;

		// unchecking a note leaves it out
		Swing.onEventThread(new Runnable() {
			public void run() {
				// Unselecting the checkbox's toggle model is what the user's click does; the list
				// then clears readyToSign on TIU:2, leaving TIU:1 and TIU:3 as the 2 candidates.
				HTMLDocument doc = (HTMLDocument) list.dhtmlPane.getDocument();
				((JToggleButton.ToggleButtonModel) doc.getElement("ck_TIU:2").getAttributes()
					.getAttribute(StyleConstants.ModelAttribute)).setSelected(false);
			}
		});
		assertFalse(notes.get("TIU:2").isReadyToSign());
		assertEquals(2, notes.getSignatureCandidates().size());

		// a wrong code is refused with its message
		Thread dialog = press("OK");
		sign(list, "WRONG1");
		dialog.join();
		// join only means the OK click was queued; flush then lets the event thread run it.
		flush();
		assertTrue(message, message.indexOf("incorrect Electronic Signature Code") >= 0);
		// Still 2 candidates: the wrong code signed nothing.
		assertEquals(2, notes.getSignatureCandidates().size());

		// the right one signs the checked notes
		sign(list, "SIGN1002");
		// Notes.sign marks every current candidate signed; TIU:2 is not ready, so it stays
		// unsigned.
		assertTrue(notes.get("TIU:1").isSigned() && notes.get("TIU:3").isSigned());
		assertFalse(notes.get("TIU:2").isSigned());
		// The reloaded page lists no item at all, unsigned TIU:2 included.
		assertTrue(page().indexOf("TIU:") < 0);

		// closing the desktop with a note pending asks to sign it; Sign keeps the desktop open
		notes.get("TIU:2").setReadyToSign(true);
		window[0].setActivePerspective("none");
		dialog = press("Sign");
		Swing.onEventThread(new Runnable() {
			public void run() {
				desktop.close();
			}
		});
		dialog.join();
		assertTrue(message, message.indexOf("selected for signing") >= 0);
		// One window still open after the close was answered with Sign.
		assertEquals(1, desktop.getWindows().length);
		assertEquals(SignatureList.PERSPECTIVE_ID, window[0].getActivePerspective().getDescriptor().getId());
		dialog = press("Exit");
		Swing.onEventThread(new Runnable() {
			public void run() {
				desktop.close();
			}
		});
		// Exit lets the second close go through, leaving no windows.
		assertEquals(0, desktop.getWindows().length);
	}

	private static String page() throws Exception {
		// The whole stream is read and turned into text with the platform's default charset.
		return new String(StreamUtilities.convertStreamToByteArray(new URL(SIGN_LIST).openStream(), true));
	}

	/** enters the code and presses Sign; returns when the list is signed and reloaded */
	private void sign(final SignatureList list, final String code) throws Exception {
		Swing.onEventThread(new Runnable() {
			public void run() {
				list.signature.setText(code);
				list.signButton.doClick();
			}
		});
		flush();
	}

	/** runs what the event queue holds (signing, then reloading the list) */
	private static void flush() throws Exception {
		// Two passes because signing queues the list reload: one pass would leave the reload unrun
		// when the caller checks the page or the notes.
		for (int i = 0; i < 2; i++) {
			Swing.onEventThread(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/** keeps the message of the next dialog that shows and presses its button */
	private Thread press(final String button) {
		// Cleared so a message from an earlier dialog can't be mistaken for this one.
		message = null;
		Thread presser = new Thread() {
			public void run() {
				// Up to 100 tries 100 ms apart, about 10 seconds; if no matching dialog shows, the
				// thread ends without pressing and message stays null.
				for (int tries = 0; tries < 100; tries++) {
					Window dialog = Swing.window(JDialog.class);
					if (dialog != null) {
						JOptionPane pane = (JOptionPane) Swing.find(dialog, JOptionPane.class, null);
						final AbstractButton b = (AbstractButton) Swing.find(dialog, AbstractButton.class, button);
						// Both an option pane and the named button are needed; otherwise the
						// thread sleeps and retries.
						if (pane != null && b != null) {
							// String.valueOf gives text even when the pane's message is not a
							// String.
							message = String.valueOf(pane.getMessage());
							// The click is queued on the event thread, and the thread returns
							// right away, so join returns before the click has run.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									b.doClick();
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		presser.start();
		return presser;
	}

	protected void tearDown() throws Exception {
		security.logout();
		super.tearDown();
	}

	/** the unsigned notes of two patients, all checked; signing marks the checked ones signed */
	public static class Notes implements ISignatureDAO, IDataAccessObject {
		/**
		 * Set by setInitializationData; if the registry created more than one Notes, the last one
		 * wins.
		 */
		static Notes instance;

		private List notes = new ArrayList();

		/**
		 * Ignores its arguments and adds three notes on every call: two for patient 75, one for
		 * 76.
		 */
		public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String property,
			Object data) {
			notes.add(new Note("TIU:1", "Progress note", "75", "AAA,PATIENT"));
			notes.add(new Note("TIU:2", "Discharge summary", "75", "AAA,PATIENT"));
			notes.add(new Note("TIU:3", "Consult note", "76", "BBB,PATIENT"));
			instance = this;
		}

		/**
		 * The code is not checked here; every candidate at call time is marked signed.
		 */
		public void sign(Object code) {
			for (Iterator i = getSignatureCandidates().iterator(); i.hasNext();) {
				((ISignableItem) i.next()).setSigned(true);
			}
		}

		/**
		 * A fresh list each call of notes that are ready to sign and not yet signed, in insertion
		 * order.
		 */
		public List getSignatureCandidates() {
			List candidates = new ArrayList();
			for (Iterator i = notes.iterator(); i.hasNext();) {
				ISignableItem note = (ISignableItem) i.next();
				if (note.isReadyToSign() && !note.isSigned()) {
					candidates.add(note);
				}
			}
			return candidates;
		}

		/**
		 * The key must be a String, or the cast throws ClassCastException.
		 */
		public Object getItem(Object key) {
			return get((String) key);
		}

		/**
		 * Linear search by ID; null when none matches.
		 */
		ISignableItem get(String id) {
			for (Iterator i = notes.iterator(); i.hasNext();) {
				ISignableItem note = (ISignableItem) i.next();
				if (note.getID().equals(id)) {
					return note;
				}
			}
			return null;
		}
	}

	static class Note extends SignableObject implements ISignableItem {
		private String id;
		private String title;
		private String patientId;
		private String patientName;

		Note(String id, String title, String patientId, String patientName) {
			this.id = id;
			this.title = title;
			this.patientId = patientId;
			this.patientName = patientName;
			// Every note starts ready to sign, which is why all three are candidates at first.
			setReadyToSign(true);
		}

		/**
		 * A new patient object on each call; only the name varies in the patient line, and
		 * toString gives that name.
		 */
		public ISignaturePatient getSignaturePatient() {
			return new ISignaturePatient() {
				public Object getPatientId() {
					return patientId;
				}

				public PatientLine getPatientLine() {
					return new PatientLine(patientName, "701319898", "07/13/1950", "76", false);
				}

				public String toString() {
					return patientName;
				}
			};
		}

		/**
		 * Matches the itemType id declared in the inline plugin.
		 */
		public String getTypeID() {
			return "test.notes";
		}

		public String getID() {
			return id;
		}

		public String getShortTitle() {
			return title;
		}
	}
}

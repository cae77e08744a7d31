/*
 * Signs on with a registry of desktop and server plugins and settings that pick the mserver call
 * queue with a silent login, then drives the RPC logger's visual component. The first test creates
 * the component from the manifest's class attribute, turns logging on, makes one good and one
 * unknown call, and checks the table rows, the detail text, the XML a writer saves, the two key
 * trees and the row limit. The second starts and stops the generator perspective and checks that
 * it lists keys of its calls. Both poll for rows before asserting.
 */
package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.cd.m.internal.CallQueue;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.rpclogger.uitest.RpcGeneratorPerspective;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

/**
 * The RPC logger's visual component as the desktop makes it from the plugin's manifest: with
 * logging on it lists each remote call of the program (name, success, time), shows a call's
 * details, saves the log as XML and lists every plugin's option context and RPC keys.
 */
public class RpcLoggerPerspectiveTest extends RuntimeTestCase {

	public RpcLoggerPerspectiveTest(String name) {
		super(name);
	}

	public void testLogsCallsShowsDetailsSavesAndListsKeys() throws Exception {
		signOn(true, "");

		IConfigurationElement[] components = getRuntime().getPluginRegistry()
			.getConfigurationElementsFor("gov.va.med.hds.cd.prism.visualComponent");
		// With the logger's manifest loaded, its component is the only visual component
		// contribution, so index 0 is the logger's.
		assertEquals(1, components.length);
		IVisualComponent component = (IVisualComponent) components[0].createExecutableExtension("class");
		final RpcLogger logger = (RpcLogger) find(component.getComponent(), RpcLogger.class);
		// The first toggle button found is the logging switch; the click on the event thread turns
		// logging on before any call is made.
		final JToggleButton enable = (JToggleButton) find(logger, JToggleButton.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				enable.doClick();
			}
		});

		// The m plugin's factory makes a connection bound to the m plugin's own descriptor.
		IMumps mumps = ((IMumpsFactory) getRuntime().getPluginInstance("gov.va.med.hds.cd.m"))
			.create(getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m"));
		List params = new ArrayList();
		params.add("hello logger");
		mumps.callRPC("ECHO", params);
		// the caller reuses its list: the log keeps what was sent
		params.set(0, "changed later");
		try {
			mumps.callRPC("NO SUCH RPC");
			fail("the stand-in knows no such call");
		} catch (MumpsException e) {
		}
		// Waits up to 50 times 100 ms, five seconds, for both rows, stopping early once they are
		// there.
		for (int i = 0; i < 50 && logger.callTable.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, logger.callTable.getRowCount());
		// Column 0 holds the logged event, which prints as the remote name the ECHO key maps to;
		// column 1 is OK on success and column 2 a non-negative Long time.
		assertEquals("XWB EXAMPLE ECHO STRING", logger.callTable.getValueAt(0, 0).toString());
		assertEquals("OK", logger.callTable.getValueAt(0, 1));
		assertTrue(((Long) logger.callTable.getValueAt(0, 2)).longValue() >= 0);
		// The failed call's row carries its exception in the status column instead of OK.
		assertTrue(logger.callTable.getValueAt(1, 1) instanceof Exception);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				logger.callTable.setRowSelectionInterval(0, 0);
			}
		});
		// An empty task on the event thread runs only after tasks queued earlier, so the detail
		// pane is read after any updates the selection posted.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		String detail = logger.contentEditorPane.getText();
		// indexOf greater than 0 expects each text to be present, and not at the very start of the
		// pane.
		assertTrue(detail, detail.indexOf("XWB EXAMPLE ECHO STRING") > 0);
		assertTrue(detail, detail.indexOf("hello logger") > 0);

		File file = File.createTempFile("rpclog", ".xml");
		file.deleteOnExit();
		// The writer saves both events to the given file, the good call as callEntry and the
		// failed one as failedCallEntry.
		new RpcListWriter(new RPCLogEventObject[] { (RPCLogEventObject) logger.callTable.getValueAt(0, 0),
			(RPCLogEventObject) logger.callTable.getValueAt(1, 0) }, file);
		Document log = new SAXReader().read(file);
		assertEquals("XWB EXAMPLE ECHO STRING", log.valueOf("/callRequestCache/calls/callEntry/name"));
		assertEquals("hello logger", log.valueOf("/callRequestCache/calls/callEntry/params/param/simple"));
		assertEquals("NO SUCH RPC", log.valueOf("/callRequestCache/calls/failedCallEntry/name"));
		// a saved log is a call cache that the playback queue reads
		assertEquals(1, CallQueue.readCache(file.toURI().toString()).size());

		// The ListsPanel holds one tree per child: index 0 lists option contexts and index 1 RPC
		// keys; children joins the root's entries one per line for indexOf.
		TreeModel options = ((JTree) find(logger.getParent(), ListsPanel.class, JTree.class, 0)).getModel();
		assertTrue(children(options).indexOf("CD RPC LOGGER Version=1.0 Match=null") >= 0);
		TreeModel rpcs = ((JTree) find(logger.getParent(), ListsPanel.class, JTree.class, 1)).getModel();
		assertTrue(children(rpcs).indexOf("XWB EXAMPLE ECHO STRING") >= 0);

		// a lower limit drops the oldest calls and keeps the chosen call chosen
		for (int i = 0; i < 10; i++) {
			// Ten more calls bring the table to twelve rows.
			mumps.callRPC("ECHO", params);
		}
		for (int i = 0; i < 50 && logger.callTable.getRowCount() < 12; i++) {
			Thread.sleep(100);
		}
		// Row 11 is the last of the twelve, so cutting the limit to 10 by dropping the two oldest
		// keeps it.
		final Object chosen = logger.callTable.getValueAt(11, 0);
		final JTextField limit = (JTextField) find(logger, JTextField.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				logger.callTable.setRowSelectionInterval(11, 11);
				limit.setText("10");
				// postActionEvent notifies the field's action listeners as pressing Enter would,
				// applying the new limit.
				limit.postActionEvent();
			}
		});
		assertEquals(10, logger.callTable.getRowCount());
		// assertSame checks that the selected row still holds the very same event object, wherever
		// it now sits.
		assertSame(chosen, logger.callTable.getValueAt(logger.callTable.getSelectedRow(), 0));
	}

	/**
	 * The generator perspective, made as the desktop makes a visual component, lists the calls it
	 * makes while started.
	 */
	public void testGeneratorListsItsCalls() throws Exception {
		// the generator's calls are made for the logger plugin, so here it holds their keys
		signOn(false, "<plugin id='gov.va.med.hds.cd.rpclogger' name='RPC logger' version='1.0.0'>"
			+ "<prerequisites><requires plugin='gov.va.med.hds.cd.m' version='1.0.0'/></prerequisites><extensions>"
			+ "<extension extends='gov.va.med.hds.cd.m.rpc'><rpc key='ECHO' value='XWB EXAMPLE ECHO STRING'/>"
			+ "<rpc key='TEXT' value='XWB EXAMPLE WPTEXT'/><rpc key='LIST' value='XHD TEST INPUT LIST'/></extension>"
			+ "<extension extends='gov.va.med.hds.cd.m.optionContext'><optionContext name='CD M CLIENT TEST'"
			+ " version='1.1'/></extension></extensions></plugin>");
		final RpcGeneratorPerspective generator = new RpcGeneratorPerspective();
		// The generator is initialised as the desktop would initialise a component, with only the
		// runtime given.
		generator.setInitializationData(getRuntime(), null, null, null);
		final JToggleButton start = (JToggleButton) find(generator, JToggleButton.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The first click starts generating calls; the second click, after the wait, stops
				// them.
				start.doClick();
			}
		});
		ListModel calls = ((JList) find(generator, JList.class)).getModel();
		// Waits up to five seconds for at least three listed calls.
		for (int i = 0; i < 50 && calls.getSize() < 3; i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				start.doClick();
			}
		});
		assertTrue(calls.getSize() >= 3);
		// each entry is the key of a call the factory makes (the oldest may have been dropped)
		assertTrue(Arrays.asList(new String[] { "TEXT", "ECHO", "LIST" }).contains(calls.getElementAt(0)));
	}

	private void signOn(boolean loggerManifest, String plugins) throws Exception {
		// The plugins every sign-on needs; the logger's own manifest is added only when asked for,
		// since the generator test passes an inline one.
		List ids = new ArrayList(Arrays.asList(new String[] { "gov.va.med.hds.cd.mum", "gov.va.med.hds.util",
			"org.dom4j", "gov.va.med.hds.cd.daoregistry", ISecurity.PLUGIN_ID, "gov.va.med.hds.cd.m", "mserver",
			"gov.va.med.hds.cd.workspace", "gov.va.med.hds.cd.spectrum", "gov.va.med.hds.cd.prism" }));
		if (loggerManifest) {
			ids.add("gov.va.med.hds.cd.rpclogger");
		}
		parseRegistryResource(Manifests.registry((String[]) ids.toArray(new String[ids.size()]), plugins));
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps callQueue='mserver'>"
			+ "<silentLogin accessCode='SAMPLE1' verifyCode='SAMPLE1!!'/></mumps></settings>").getBytes()));
		((ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID)).login();
	}

	private static String children(TreeModel model) {
		StringBuffer text = new StringBuffer();
		// Reads only the root's direct children, one per line, so indexOf can look for an entry's
		// text.
		for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
			text.append(model.getChild(model.getRoot(), i)).append('\n');
		}
		return text.toString();
	}

	/**
	 * Tests the component itself first, then each child depth-first, and returns null when nothing
	 * matches.
	 */
	private static Component find(Component component, Class type) {
		if (type.isInstance(component)) {
			return component;
		}
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				Component found = find(children[i], type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The component of the given type inside the index-th child of the panel of the given type.
	 */
	private static Component find(Container container, Class panel, Class type, int index) {
		// Finds the panel, then counts only those direct children that contain a match; seen++ ==
		// index compares before counting, so index 0 takes the first such child. With children A
		// holding no tree and B and C holding trees, index 1 skips A, counts B as 0 and returns
		// C's tree.
		Container lists = (Container) find(container, panel);
		Component[] children = lists.getComponents();
		int seen = 0;
		for (int i = 0; i < children.length; i++) {
			Component found = find(children[i], type);
			if (found != null && seen++ == index) {
				return found;
			}
		}
		// Fewer matching children than index plus one gives null.
		return null;
	}
}

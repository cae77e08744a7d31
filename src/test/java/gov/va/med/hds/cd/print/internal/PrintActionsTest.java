package gov.va.med.hds.cd.print.internal;

import gov.va.med.hds.cd.print.IPrint;
import gov.va.med.hds.cd.print.docs.cookbook.SimplePrintEnabler;
import gov.va.med.hds.cd.print.printables.HeaderFooter;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.print.DocFlavor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The desktop's File menu print actions on the active visual component's print handler provider
 * (the cookbook's SimplePrintEnabler), and the previewer showing a page with header and footer.
 */
public class PrintActionsTest extends RuntimeTestCase {

	private IDesktop desktop;

	public PrintActionsTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.cd.mum", "gov.va.med.hds.cd.session",
			ISecurity.PLUGIN_ID, "gov.va.med.hds.cd.m", "mserver", "org.dom4j", "gov.va.med.hds.util",
			"gov.va.med.hds.util.m", "gov.va.med.hds.cd.daoregistry", "gov.va.med.hds.cd.prism",
			"gov.va.med.hds.cd.workspace", "gov.va.med.hds.cd.spectrum", "gov.va.med.hds.cd.print" },
			"<plugin id='test.print' name='Test' version='1.0.0'><prerequisites>"
			+ "<requires plugin='gov.va.med.hds.cd.prism' version='1.0.0'/></prerequisites><extensions>"
			+ "<extension extends='gov.va.med.hds.cd.prism.visualComponent'>"
			+ "<component id='test.printable' name='Printable' class='" + Printable.class.getName() + "'/></extension>"
			+ "<extension extends='gov.va.med.hds.cd.prism.perspective'><perspective id='test.print' name='Test'>"
			+ "<component id='test.printable' flex='1'/></perspective>"
			+ "<perspective id='test.other' name='Other'><component id='test.plain' flex='1'/></perspective></extension>"
			+ "<extension extends='gov.va.med.hds.cd.prism.visualComponent'>"
			+ "<component id='test.plain' name='Plain' class='" + Plain.class.getName() + "'/></extension>"
			+ "</extensions></plugin>"));
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps callQueue='mserver'>"
			+ "<silentLogin accessCode='SAMPLE1' verifyCode='SAMPLE1!!'/></mumps></settings>").getBytes()));
		getRuntime().run();
		desktop = (IDesktop) getRuntime().getPluginInstance("gov.va.med.hds.cd.prism");
	}

	protected void tearDown() throws Exception {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			frames[i].dispose();
		}
		super.tearDown();
	}

	public void testPrintPreviewOfTheActiveComponent() throws Exception {
		final JFrame frame = desktop.getActiveWindow().getFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				desktop.getActiveWindow().setActivePerspective("test.print");
			}
		});
		final JMenu file = frame.getJMenuBar().getMenu(0);
		assertEquals("Page Setup...", file.getItem(0).getText());
		assertEquals("Print Preview...", file.getItem(1).getText());
		assertEquals("Print...", file.getItem(2).getText());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				file.getItem(1).doClick();
			}
		});
		// once the print plugin is active every print action follows the active component
		assertTrue(file.getItem(0).isEnabled());
		assertTrue(file.getItem(2).isEnabled());
		Container preview = previewWindow();
		assertNotNull(find(preview, "Page 1"));
		assertFalse(((JButton) find(preview, "Next")).isEnabled());

		// the previewer shows a page with header and footer of the user and site
		IPrint print = (IPrint) getRuntime().getPluginInstance("gov.va.med.hds.cd.print");
		print.printPreview(new HeaderFooter(getRuntime(), "Results", "Query"), DocFlavor.SERVICE_FORMATTED.PRINTABLE);
		BufferedImage page = (BufferedImage) ((ImageIcon) ((JLabel) find(previewWindow(), "")).getIcon()).getImage();
		// one-inch margins on Letter at 72 points an inch: the header box starts at (72, 72),
		// the footer box ends at 720
		assertTrue(dark(page, 80, 90));
		assertTrue(dark(page, 700, 720));
		assertFalse(dark(page, 300, 500));
	}

	/**
	 * Before the print plugin is active the print items are disabled, and they then follow the
	 * printable component.
	 */
	public void testItemsBeforeThePrintPluginStarts() throws Exception {
		activate("test.other");
		final JMenu file = desktop.getActiveWindow().getFrame().getJMenuBar().getMenu(0);
		assertFalse(file.getItem(0).isEnabled());
		assertFalse(file.getItem(1).isEnabled());
		assertFalse(file.getItem(2).isEnabled());
		activate("test.print");
		assertTrue(file.getItem(2).isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				file.getItem(1).doClick();
			}
		});
		assertNotNull(find(previewWindow(), "Page 1"));
	}

	/**
	 * The print actions leave a component without a print handler provider disabled and come back
	 * to the provider of the component activated again.
	 */
	public void testActionsFollowTheActivePerspective() throws Exception {
		getRuntime().getPluginInstance("gov.va.med.hds.cd.print");
		JMenu file = desktop.getActiveWindow().getFrame().getJMenuBar().getMenu(0);
		activate("test.print");
		assertTrue(file.getItem(2).isEnabled());
		activate("test.other");
		assertFalse(file.getItem(0).isEnabled());
		assertFalse(file.getItem(1).isEnabled());
		assertFalse(file.getItem(2).isEnabled());
		activate("test.print");
		assertTrue(file.getItem(1).isEnabled());
	}

	private void activate(final String perspective) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				desktop.getActiveWindow().setActivePerspective(perspective);
			}
		});
	}

	/**
	 * The content of the Print Preview window, which is closed.
	 */
	private Container previewWindow() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if ("Print Preview".equals(frames[i].getTitle()) && frames[i].isShowing()) {
				frames[i].dispose();
				return ((JFrame) frames[i]).getContentPane();
			}
		}
		fail("no print preview window");
		return null;
	}

	private static boolean dark(BufferedImage page, int fromY, int toY) {
		for (int y = fromY; y < toY; y++) {
			for (int x = 72; x < 540; x++) {
				if ((page.getRGB(x, y) & 0xff) < 128) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The label or button of that text; "" finds the label showing the page.
	 */
	private static Component find(Container container, String text) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JLabel && (text.length() == 0 ? ((JLabel) children[i]).getIcon() != null
				: text.equals(((JLabel) children[i]).getText()))
				|| children[i] instanceof JButton && text.equals(((JButton) children[i]).getText())) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A visual component that does not print. */
	public static class Plain extends JPanel implements IVisualComponent {
		public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
				String propertyName, Object data) {
		}

		public JComponent getComponent() {
			return this;
		}
	}

	/**
	 * A visual component that prints through the cookbook's print enabler; it starts the print
	 * plugin, as the query tool's print helper does.
	 */
	public static class Printable extends JPanel implements IVisualComponent {
		public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
				String propertyName, Object data) throws Exception {
			runtime.getPluginInstance("gov.va.med.hds.cd.print");
			add(new SimplePrintEnabler(runtime));
		}

		public JComponent getComponent() {
			return this;
		}
	}
}

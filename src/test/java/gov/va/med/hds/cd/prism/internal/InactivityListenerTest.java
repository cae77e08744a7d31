package gov.va.med.hds.cd.prism.internal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import junit.framework.TestCase;

/**
 * Input keeps the session going; the end comes only after a whole timeout without input. The
 * pointer entering and leaving (as when the warning opens under it) is no input.
 */
public class InactivityListenerTest extends TestCase {

	private int ended;
	private InactivityListener listener;
	private JLabel source = new JLabel();

	protected void setUp() {
		listener = new InactivityListener(null, 1, 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ended++;
			}
		});
	}

	public void testInputPostponesTheEnd() throws Exception {
		for (int i = 0; i < 6; i++) {
			Thread.sleep(300);
			listener.eventDispatched(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		}
		assertEquals(0, ended);
		Thread.sleep(1500);
		assertEquals(1, ended);
	}

	public void testEnterAndExitDoNotPostponeTheEnd() throws Exception {
		for (int i = 0; i < 6; i++) {
			Thread.sleep(300);
			listener.eventDispatched(new MouseEvent(source, i % 2 == 0 ? MouseEvent.MOUSE_ENTERED
				: MouseEvent.MOUSE_EXITED, 0, 0, 10, 10, 0, false));
		}
		assertEquals(1, ended);
	}
}

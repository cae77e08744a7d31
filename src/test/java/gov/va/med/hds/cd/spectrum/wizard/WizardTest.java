/*
 * Drives a wizard through a two-page model on the Swing event thread. It finds the wizard's
 * buttons by their labels, clicks them, and checks which page is attached and what action event id
 * the wizard last sent. The inner Model keeps the page index in current, changes it on each
 * request and then calls firePageReady. Each Page reports its ok flag as readiness. The test flips
 * ok between clicks so that Next and Finish are first refused and then go through.
 */
package gov.va.med.hds.cd.spectrum.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * Walks a two-page model the way the query editor does: reset, Next (refused, then allowed),
 * Back, Finish.
 */
public class WizardTest extends TestCase {
	private Wizard wizard = new Wizard();
	private Page first = new Page("First");
	private Page second = new Page("Second");
	/**
	 * Id of the last ActionEvent the wizard sent; it stays at the int default 0 until one arrives,
	 * which the check after the first Finish relies on.
	 */
	private int eventId;

	static class Page extends JPanel implements IWizardPage {
		boolean ok;
		String title;

		Page(String title) {
			this.title = title;
		}

		public String getErrorMessage() {
			// For example "First is not done" while ok is false, and null once it is true.
			return ok ? null : title + " is not done";
		}

		public String getTitle() {
			return title;
		}

		public boolean isFinishAllowed() {
			// True on every page, so only the ok flags decide how far a Finish request gets.
			return true;
		}

		public boolean isOkToGoNext() {
			return ok;
		}
	}

	/** Two pages; passing the last one completes the walk. */
	class Model extends AbstractPageSetModel {
		/**
		 * -1 before reset, where getCurrentPage gives null, so isComplete is true until reset sets
		 * it to 0.
		 */
		int current = -1;

		public int size() {
			return 2;
		}

		public int getCurrentPageNum() {
			return current;
		}

		public IWizardPage getCurrentPage() {
			// 0 maps to first and 1 to second; -1 before reset and 2 past the end both give null.
			return current == 0 ? first : current == 1 ? second : null;
		}

		public void getPrevRequest() {
			// Clamped at 0, so Back on the first page stays there.
			current = Math.max(0, current - 1);
			firePageReady();
		}

		public void getNextRequest() {
			current++;
			firePageReady();
		}

		public void getFinishRequest() {
			// Steps past each page that is ok until one refuses or the index runs off the end:
			// from 0 with both ok it goes 0, 1, 2, and page 2 is null, so the model is complete.
			while (getCurrentPage() != null && getCurrentPage().isOkToGoNext()) {
				current++;
			}
			firePageReady();
		}

		public void goToPageRequest(int pageNum) {
			// Numbers above 1 become 1; negative numbers are not clamped.
			current = Math.min(pageNum, 1);
			firePageReady();
		}

		public boolean isFirstPage() {
			return current == 0;
		}

		public boolean isLastPage() {
			return current == 1;
		}

		public void reset() {
			current = 0;
			firePageReady();
		}

		public boolean isComplete() {
			return getCurrentPage() == null;
		}
	}

	/**
	 * Depth-first search by label; it returns the first match or null, and callers use the result
	 * directly, so a wrong label ends in a NullPointerException.
	 */
	private JButton button(Container c, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JButton && text.equals(((JButton) children[i]).getText())) {
				return (JButton) children[i];
			}
			if (children[i] instanceof Container) {
				JButton b = button((Container) children[i], text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	public void testWalk() throws Exception {
		// invokeAndWait runs the walk on the event thread and passes a failed assertion back,
		// wrapped, through this method's throws clause.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				walk();
			}
		});
	}

	private void walk() {
		wizard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				eventId = e.getID();
			}
		});
		wizard.setModel(new Model());
		wizard.reset();
		assertFalse(wizard.isProcessingRequest());
		assertSame(first, first.getParent().getComponent(0));
		assertFalse(button(wizard, "< Back").isEnabled());

		button(wizard, "Next >").doClick();
		// first.ok is still false, so Next leaves the second page unattached.
		assertNull(second.getParent());

		first.ok = true;
		button(wizard, "Next >").doClick();
		assertNotNull(second.getParent());
		assertFalse(button(wizard, "Next >").isEnabled());

		button(wizard, "< Back").doClick();
		assertNotNull(first.getParent());

		button(wizard, "Finish").doClick();
		// After Back the index is 0 and second.ok is false, so Finish stops at 1 and the event id
		// is still 0.
		assertEquals(0, eventId);
		second.ok = true;
		button(wizard, "Finish").doClick();
		assertEquals(IWizard.FINISHED, eventId);
		button(wizard, "Cancel").doClick();
		assertEquals(IWizard.CANCELLED, eventId);
	}
}

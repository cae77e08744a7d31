/*
 * Drives an IPageSetModel from Back, Next, Finish, Cancel and the public calls. Each request sets
 * processingRequest, clears the error and then asks the model. The model's page-ready event leads
 * to showPage on the event thread, which swaps in the current page and updates the title and
 * buttons; only after that is processingRequest cleared. Finish sets the finishing flag, so the
 * next showPage fires FINISHED when the model is complete, or else shows the page's error. Cancel
 * bypasses the model and fires CANCELLED at once.
 */
package gov.va.med.hds.cd.spectrum.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A wizard panel: the current page's title, the page, its error message and the Back, Next,
 * Finish and Cancel buttons. Next goes on only when the page validates (else its error message
 * shows); Finish asks the model to walk to the end and fires FINISHED when the model is complete.
 * Requests may come from any thread; the page is shown on the event thread.
 */
public class Wizard extends JPanel implements IWizard {
	private JLabel titleLabel = new JLabel();
	private JPanel pagePanel = new JPanel(new BorderLayout());
	private JLabel errorLabel = new JLabel(" ");
	private JButton backButton = new JButton("< Back");
	private JButton nextButton = new JButton("Next >");
	private JButton finishButton = new JButton("Finish");
	private JButton cancelButton = new JButton("Cancel");

	private IPageSetModel model;
	private Component shownPage;
	/**
	 * Volatile because isProcessingRequest may be read from another thread while the event thread
	 * clears it.
	 */
	private volatile boolean processingRequest;
	/**
	 * Read and cleared by the first showPage after Finish, so it applies to that one answer only.
	 */
	private boolean finishing;

	private ChangeListener pageReadyListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			showPageLater(true);
		}
	};

	public Wizard() {
		super(new BorderLayout());
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		errorLabel.setForeground(Color.red);
		errorLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		backButton.setMnemonic('B');
		nextButton.setMnemonic('N');
		finishButton.setMnemonic('F');
		cancelButton.setMnemonic('C');
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(finishButton);
		buttons.add(cancelButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(new JSeparator(), BorderLayout.NORTH);
		south.add(errorLabel, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		add(titleLabel, BorderLayout.NORTH);
		add(pagePanel, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);

		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				request(new Runnable() {
					public void run() {
						model.getPrevRequest();
					}
				});
			}
		});
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IWizardPage page = model.getCurrentPage();
				// A page that fails validation shows its error and no request is made, so
				// processingRequest is not set.
				if (page != null && !page.isOkToGoNext()) {
					showError(page.getErrorMessage());
					return;
				}
				request(new Runnable() {
					public void run() {
						model.getNextRequest();
					}
				});
			}
		});
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				finishing = true;
				request(new Runnable() {
					public void run() {
						model.getFinishRequest();
					}
				});
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireActionEvent(CANCELLED, "cancel");
			}
		});
		// With no model and no page, every button, Cancel included, starts disabled.
		updateButtons(null);
	}

	public void addActionListener(ActionListener l) {
		// Uses JComponent's own listener list, which also holds other listener types; that is why
		// fireActionEvent checks the class.
		listenerList.add(ActionListener.class, l);
	}

	public void setModel(IPageSetModel newModel) {
		if (model != null) {
			model.removePageReadyListener(pageReadyListener);
		}
		model = newModel;
		model.addPageReadyListener(pageReadyListener);
		// Shows the new model's page without ending a request, since no request started it.
		showPageLater(false);
	}

	public void reset() {
		request(new Runnable() {
			public void run() {
				model.reset();
			}
		});
	}

	public void goToPage(final int pageNum) {
		request(new Runnable() {
			public void run() {
				model.goToPageRequest(pageNum);
			}
		});
	}

	public boolean isProcessingRequest() {
		return processingRequest;
	}

	/**
	 * Runs one model request; the model's page-ready event ends it.
	 */
	private void request(Runnable modelRequest) {
		processingRequest = true;
		showError(null);
		// The model may fire page-ready inside this call or later from another thread; either way
		// showPageLater ends the request.
		modelRequest.run();
	}

	private void showPageLater(final boolean endsRequest) {
		Runnable show = new Runnable() {
			public void run() {
				showPage();
				if (endsRequest) {
					processingRequest = false;
				}
			}
		};
		// On the event thread the page is shown at once, so a model that answers synchronously
		// updates the panel before request returns.
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
		} else {
			SwingUtilities.invokeLater(show);
		}
	}

	private void showPage() {
		// Reads the model field once so every check below uses the same model.
		IPageSetModel current = model;
		IWizardPage page = current.getCurrentPage();
		if (finishing) {
			finishing = false;
			if (current.isComplete()) {
				fireActionEvent(FINISHED, "finish");
			} else if (page != null) {
				showError(page.getErrorMessage());
			}
		}
		// A null page, meaning the walk has passed the last page, leaves the previous page and
		// title shown; the same page is not added again.
		if (page != null && page != shownPage) {
			pagePanel.removeAll();
			shownPage = (Component) page;
			pagePanel.add(shownPage, BorderLayout.CENTER);
			pagePanel.revalidate();
			pagePanel.repaint();
		}
		if (page != null) {
			titleLabel.setText(page.getTitle());
		}
		updateButtons(page);
	}

	private void updateButtons(IWizardPage page) {
		// Back is off on the first page and Next on the last; Finish follows the page's own rule.
		backButton.setEnabled(page != null && !model.isFirstPage());
		nextButton.setEnabled(page != null && !model.isLastPage());
		finishButton.setEnabled(page != null && page.isFinishAllowed());
		cancelButton.setEnabled(model != null);
	}

	private void showError(final String message) {
		Runnable show = new Runnable() {
			public void run() {
				errorLabel.setText(message == null ? " " : message);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
		} else {
			SwingUtilities.invokeLater(show);
		}
	}

	private void fireActionEvent(int id, String command) {
		ActionEvent e = new ActionEvent(this, id, command);
		Object[] listeners = listenerList.getListenerList();
		// Notifies ActionListeners only, last added first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ActionListener.class) {
				((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}
}

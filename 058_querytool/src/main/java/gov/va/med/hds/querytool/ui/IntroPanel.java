/*
 * Displays introductory text, as HTML or as text, in a scrolling read-only pane above a centered
 * Okay button. Pressing the button notifies every registered query action listener with one
 * acknowledgement event. setOkEnabled lets the owner hold that button back until it is ready.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.QueryActionEvent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IntroPanel extends JPanel implements IIntroPanel {
	private JEditorPane displayPane = new JEditorPane();
	private JButton okButton = new JButton("Okay");

	/**
	 * Default constructor.
	 */
	public IntroPanel() {
		super();
		init();
	}

	public void addQueryActionListener(IQueryAction pListener) {
		// Listeners are kept in the component's inherited listener list, keyed by the IQueryAction
		// class so they stay apart from other listener kinds.
		listenerList.add(IQueryAction.class, pListener);
	}

	public void removeQueryActionListener(IQueryAction pListener) {
		listenerList.remove(IQueryAction.class, pListener);
	}

	private void init() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		okButton.setMnemonic('o');
		JScrollPane scrollingPane = new JScrollPane(displayPane);
		displayPane.setEditable(false);
		displayPane.setMaximumSize(new Dimension(10000, 10000));
		add(scrollingPane);
		add(Box.createVerticalStrut(10));
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(okButton);
		buttonPane.add(Box.createHorizontalGlue());
		add(buttonPane);
		// Add the action listener to the OK button.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireAcknowledged();
			}
		});
	}

	protected void fireAcknowledged() {
		// Builds the event only when at least one listener is registered, and each listener
		// receives the same event instance.
		if (listenerList.getListenerCount(IQueryAction.class) > 0) {
			IQueryActionEvent actionEvent =
				new QueryActionEvent(this, 13);
			Object[] listeners = listenerList.getListeners(IQueryAction.class);

			for (int i = 0; i < listeners.length; i++) {
				((IQueryAction) listeners[i]).actionPerformed((ActionEvent) actionEvent);
			}
		}
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.IIntroPanel#setText(String)
	 */
	public void setText(String text) {
		// The prefix test is case-sensitive and must match at the very start, so leading spaces or
		// "<HTML>" fall to the text/text branch, and null text throws. The content type is set
		// first because setText parses according to the current type.
		if(text.startsWith("<html>"))
			displayPane.setContentType("text/html");
		else
			displayPane.setContentType("text/text");

		displayPane.setText(text);
	}

	public static final void main(String[] args){
		JFrame testframe = new JFrame("IntroPanel");
		IntroPanel myPanel = new IntroPanel();
		testframe.getContentPane().add(myPanel);
		myPanel.setText("<html><body><p><b><i>High their</i></b></p></body></html>");
		testframe.pack();
		testframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		testframe.show();
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.IIntroPanel#setOkEnabled(boolean)
	 */
	public void setOkEnabled(boolean b) {
		okButton.setEnabled(b);
	}

}

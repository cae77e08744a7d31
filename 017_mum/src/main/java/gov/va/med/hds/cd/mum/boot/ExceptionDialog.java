package gov.va.med.hds.cd.mum.boot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The modal error dialog: the message, an OK button that closes it and a Details button that
 * shows or hides the stack trace of the exception. One dialog window serves every call.
 */
public class ExceptionDialog extends JDialog {

	private static ExceptionDialog dialog;
	private JScrollPane detailsPane;

	private ExceptionDialog() {
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private void fill(String title, String message, Throwable e) {
		getContentPane().removeAll();
		setTitle(title);
		setName(title);

		JTextArea messageArea = new JTextArea(message);
		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setColumns(40);
		messageArea.setBackground(UIManager.getColor("control"));
		messageArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// laid out at its width first, so that its preferred height holds every wrapped line
		messageArea.setSize(messageArea.getPreferredSize());

		StringWriter trace = new StringWriter();
		if (e != null) {
			e.printStackTrace(new PrintWriter(trace));
		}
		JTextArea detailsArea = new JTextArea(trace.toString());
		detailsArea.setEditable(false);
		detailsPane = new JScrollPane(detailsArea);
		detailsPane.setPreferredSize(new Dimension(500, 200));
		detailsPane.setVisible(false);

		JButton ok = new JButton("OK");
		ok.setName("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dispose();
			}
		});
		JButton details = new JButton("Details");
		details.setName("Details");
		details.setEnabled(e != null);
		details.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				detailsPane.setVisible(!detailsPane.isVisible());
				pack();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(details);
		buttons.add(ok);

		JPanel top = new JPanel(new BorderLayout());
		top.add(messageArea, BorderLayout.CENTER);
		top.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(detailsPane, BorderLayout.CENTER);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Shows the dialog and returns when the user has closed it.
	 */
	public static void showExceptionDialog(String title, String message, Throwable e) {
		if (dialog == null) {
			dialog = new ExceptionDialog();
		}
		dialog.fill(title, message, e);
		dialog.setVisible(true);
	}
}

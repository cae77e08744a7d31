/*
 * Builds a modal Swing dialog with no owner that collects the access and verify codes in two
 * masked fields and records whether it was closed with OK. The constructor lays out a two-by-two
 * grid of labels and fields above a right-aligned row of buttons. Both buttons dispose the dialog,
 * and only OK sets the approved flag first. A caller blocked in setVisible(true) can therefore
 * read the flag and the fields once that call returns.
 */
package gov.va.med.hds.cd.m.internal.login;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * The modal sign-on dialog: the access code and the verify code, OK and Cancel. After it closes,
 * {@link #isApproved()} tells whether OK was pressed.
 */
public class AccessVerifyDialog extends JDialog
{
    private final JPasswordField accessField = new JPasswordField(20);
    private final JPasswordField verifyField = new JPasswordField(20);
    private boolean approved = false;

    public AccessVerifyDialog()
    {
        // The true argument makes the dialog modal, so setVisible(true) blocks until the dialog is
        // disposed.
        super((java.awt.Frame) null, "Sign On", true);
        // Closing through the window frame disposes the dialog the way Cancel does, and approved
        // stays false.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        JLabel accessLabel = new JLabel("Access Code:");
        accessLabel.setLabelFor(accessField);
        fields.add(accessLabel);
        fields.add(accessField);
        JLabel verifyLabel = new JLabel("Verify Code:");
        verifyLabel.setLabelFor(verifyField);
        fields.add(verifyLabel);
        fields.add(verifyField);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The flag is set before dispose, so it is already true when the blocked
                // setVisible call returns.
                approved = true;
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in either field presses OK.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(null);
    }

    public boolean isApproved()
    {
        return approved;
    }

    public String getAccessCode()
    {
        // Both codes are typed into password fields, so the access code is masked on screen too.
        // It is returned as a String because the name callback takes one.
        return new String(accessField.getPassword());
    }

    public char[] getVerifyCode()
    {
        // The code is returned as the field's char array, so the caller can hand it to a password
        // callback without building a String.
        return verifyField.getPassword();
    }
}

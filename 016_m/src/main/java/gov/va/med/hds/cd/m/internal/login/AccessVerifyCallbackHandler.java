/*
 * Fills JAAS name and password callbacks from a modal sign-on dialog, always showing that dialog
 * on the AWT event dispatch thread. handle first checks the type of every callback, then builds a
 * Runnable that shows the dialog and copies its two fields into the callbacks. It runs that
 * Runnable directly when it is already on the dispatch thread; otherwise it blocks the caller with
 * invokeAndWait until the dialog closes.
 */
package gov.va.med.hds.cd.m.internal.login;

import java.awt.EventQueue;
import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Asks the user for the access code (the name callback) and the verify code (the password
 * callback) in the {@link AccessVerifyDialog}. When the user cancels, both stay unset.
 */
public class AccessVerifyCallbackHandler implements CallbackHandler
{
    public void handle(final Callback[] callbacks) throws IOException, UnsupportedCallbackException
    {
        for (int i = 0; i < callbacks.length; i++)
        {
            // Every callback is checked before the dialog appears, so one unsupported callback
            // fails the whole call without asking the user anything.
            if (!(callbacks[i] instanceof NameCallback) && !(callbacks[i] instanceof PasswordCallback))
            {
                throw new UnsupportedCallbackException(callbacks[i]);
            }
        }
        Runnable ask = new Runnable()
        {
            public void run()
            {
                AccessVerifyDialog dialog = new AccessVerifyDialog();
                dialog.setVisible(true);
                if (!dialog.isApproved())
                {
                    // On cancel no callback is touched, and the login module reads the unset
                    // values as a cancelled sign-on.
                    return;
                }
                for (int i = 0; i < callbacks.length; i++)
                {
                    // Each name callback gets the access code. Every other callback gets the
                    // verify code, and after the earlier check those can only be password
                    // callbacks.
                    if (callbacks[i] instanceof NameCallback)
                    {
                        ((NameCallback) callbacks[i]).setName(dialog.getAccessCode());
                    }
                    else
                    {
                        ((PasswordCallback) callbacks[i]).setPassword(dialog.getVerifyCode());
                    }
                }
            }
        };
        // invokeAndWait throws an Error when it is called on the dispatch thread itself, so that
        // case runs the dialog in place.
        if (EventQueue.isDispatchThread())
        {
            ask.run();
            return;
        }
        try
        {
            EventQueue.invokeAndWait(ask);
        }
        catch (Exception e)
        {
            // An interruption, or a failure inside the dialog, arrives here and is reported as an
            // IOException, which the login module turns into a LoginException.
            throw new IOException("The sign-on dialog failed: " + e);
        }
    }
}

/*
 * Implements the JAAS login module that authenticates against the M server. initialize must run
 * first, because login needs the runtime context from the options to reach the M plugin and its
 * call queue. login gets the codes, sends them in one call request, splits the caret-delimited
 * reply and keeps a user info object. commit then adds that object to the subject, abort drops it,
 * and logout removes it from the subject again.
 */
package gov.va.med.hds.cd.m.internal.login;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.internal.MumpsPlugin;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.AuthenticationFailedException;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Signs on to the M server through the shared call queue. The access and verify codes come from
 * the settings element <code>&lt;silentLogin accessCode="..." verifyCode="..."/&gt;</code> inside
 * <code>&lt;mumps&gt;</code> when there is one, else from the callback handler (the access/verify
 * code dialog). The remote procedure <code>SIGN ON</code> gets the encrypted
 * <code>access;verify</code> and answers <code>DUZ^LAST,FIRST MIDDLE^title^service section</code>,
 * or <code>0^message</code> when it refuses the codes. On commit the subject gets one
 * {@link MumpsUserInfo} principal.
 */
public class MumpsLoginModule implements LoginModule
{
    public static final String RUNTIME_OPTION = "runtime";
    public static final String SIGN_ON_RPC = "SIGN ON";
    public static final String SILENT_LOGIN_SETTING = "silentLogin";

    private Subject subject;
    private CallbackHandler callbackHandler;
    private IRuntimeContext runtime;
    private MumpsUserInfo user;

    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options)
    {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        // The runtime is placed in the options by the configuration of MumpsLoginPluginFactory,
        // and login depends on this entry being present.
        this.runtime = (IRuntimeContext) options.get(RUNTIME_OPTION);
    }

    public boolean login() throws LoginException
    {
        MumpsPlugin plugin;
        try
        {
            // Any failure to get the plugin instance is reported as a connection failure, which
            // keeps it apart from codes the server refused.
            plugin = (MumpsPlugin) runtime.getPluginInstance(MumpsPlugin.PLUGIN_ID);
        }
        catch (Exception e)
        {
            throw new ConnectionFailedException("The M client could not be started: " + e.getMessage());
        }
        String access;
        String verify;
        IConfigurationElement[] silent = plugin.getSettings().getChildren(SILENT_LOGIN_SETTING);
        // Only the first silentLogin element counts, and when one exists the user is never asked
        // for the codes.
        if (silent.length > 0)
        {
            access = silent[0].getAttribute("accessCode");
            verify = silent[0].getAttribute("verifyCode");
        }
        else
        {
            NameCallback accessCallback = new NameCallback("Access Code:");
            PasswordCallback verifyCallback = new PasswordCallback("Verify Code:", false);
            try
            {
                callbackHandler.handle(new Callback[] { accessCallback, verifyCallback });
            }
            catch (Exception e)
            {
                throw new LoginException("The access and verify codes could not be asked for: " + e.getMessage());
            }
            // A null name or a null password means the dialog was cancelled, because the handler
            // fills neither callback in that case.
            if (accessCallback.getName() == null || verifyCallback.getPassword() == null)
            {
                throw new UserCancelledAuthenticationException("The sign-on was cancelled");
            }
            access = accessCallback.getName();
            verify = new String(verifyCallback.getPassword());
            // The password copy held by the callback is cleared once the codes are in a String.
            verifyCallback.clearPassword();
        }
        ICallQueue queue = plugin.getCallQueue();
        List params = new ArrayList();
        // Both codes travel as one parameter, joined with a semicolon and encrypted by the queue.
        // For example, the codes AB and CD are sent as the encryption of AB;CD.
        params.add(queue.encrypt(access + ";" + verify));
        String reply;
        try
        {
            // Only CallQueueException is caught here; it means the server could not be reached,
            // which is reported apart from a refusal of the codes.
            reply = queue.add(new CallRequest(SIGN_ON_RPC, params));
        }
        catch (CallQueueException e)
        {
            throw new ConnectionFailedException("The M server could not be reached: " + e.getMessage());
        }
        // Pieces are numbered from 1. For the reply 42^DOE,JANE A^NURSE^WARD, the DUZ is 42, the
        // name DOE,JANE A, the title NURSE and the section WARD.
        String duz = StringUtil.piece(reply, '^', 1);
        // An empty first piece or a first piece of 0 counts as a refusal; for a reply of
        // 0^message, the message travels in the exception.
        if (duz.equals("") || duz.equals("0"))
        {
            throw new AuthenticationFailedException(StringUtil.piece(reply, '^', 2));
        }
        user = new MumpsUserInfo(duz, StringUtil.piece(reply, '^', 2), StringUtil.piece(reply, '^', 3),
            StringUtil.piece(reply, '^', 4));
        return true;
    }

    public boolean commit()
    {
        // commit relies on login having succeeded before it. The principal set belongs to the
        // subject itself, so the user becomes visible to everything that holds the subject.
        subject.getPrincipals().add(user);
        return true;
    }

    public boolean abort()
    {
        user = null;
        return true;
    }

    public boolean logout()
    {
        // logout removes the same object that commit added and then forgets it, so the next
        // sign-on needs a new login.
        subject.getPrincipals().remove(user);
        user = null;
        return true;
    }
}

/*
 * Signs the user on to VistA through the security plugin, hands control to the main desktop
 * plugin, and signs off when the runtime shuts down. The framework must call startup first,
 * because it stores the runtime context and logger that run, signOn and signOff all use. run
 * updates the splash screen and calls signOn. If sign-on did not succeed it shuts the runtime
 * down; otherwise it looks up the main plugin and runs it with the same runtime, splash and
 * arguments. The signedOn flag becomes true only after login returns, and it gates getSession and
 * sign-off.
 */
package gov.va.med.hds.cd.session.internal;

import gov.va.med.hds.cd.mum.boot.ExceptionDialog;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.security.AuthenticationFailedException;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.OptionValidationException;
import gov.va.med.hds.cd.security.TooManyInvalidLoginAttemptsException;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.cd.session.ISession;
import gov.va.med.hds.cd.session.ISessionListener;
import gov.va.med.hds.cd.session.ISessionPlugin;
import gov.va.med.hds.cd.session.IUserDescriptor;

import javax.security.auth.login.LoginException;
import javax.swing.event.EventListenerList;

/**
 * The plugin for this bundle.
 *
 */
public class SessionPlugin implements ISessionPlugin, IMainPlugin, ISession {

    private static final String UNABLE_TO_SIGN_OFF = "unable to sign off";
    private static final String UNABLE_TO_SIGNON = "unable to sign on";
    private static final String ERROR_DIALOG_TITLE = "VistA Sign-on Error";
    private static final String DEFAULT_MAIN_PLUGIN_ID =
        "gov.va.med.hds.cd.prism";
    
    /**
     * Listeners are stored under the ISessionListener class key, so removal must pass the same
     * instance that was added.
     */
    private EventListenerList listenerList = new EventListenerList();
	private ILogger log;
	private IRuntimeContext runtimeContext;
	private boolean signedOn = false;
	private ISecurity securityPlugin = null;

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.session.ISessionPlugin#addSessionListener(gov.va.med.hds.cd.session.ISessionListener)
	 */
	public void addSessionListener(ISessionListener l) {
		listenerList.add(ISessionListener.class, l);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.session.ISessionPlugin#removeSessionListener(gov.va.med.hds.cd.session.ISessionListener)
	 */
	public void removeSessionListener(ISessionListener l) {
		listenerList.remove(ISessionListener.class, l);
	}

	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.session.ISessionPlugin#getUser()
	 */
	public IUserDescriptor getUser() {
		// Returns a new UserDescriptor on every call, whether or not a sign-on has succeeded.
		return new UserDescriptor();
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.session.ISessionPlugin#getSession()
	 */
	public ISession getSession() {
	    // Gives null until a login has succeeded, so callers must check the result before using
	    // the session.
	    if(isSignedOn()) return this;
		return null;
	}
	
	/**
	 * @return true if signed on, false otherwise
	 */
	private boolean isSignedOn() {
	    return signedOn;
	}

	/**
	 * method called by runtime upon execution.
	 * 
	 * @param runtime the runtime context
	 * @param splash the splash screen
	 * @param args the command line arguments
	 */
    public void run(IRuntime runtime, ISplashScreen splash, String args[]) {
        
        updateSplash(splash, "Signing on to VistA");
        signOn();

        // Any sign-on outcome other than a normal login return leaves signedOn false. That
        // includes a cancel or a failed security-plugin lookup, and it closes the splash and shuts
        // the runtime down instead of launching the desktop.
        if (!isSignedOn()) {
            if (splash != null)
                splash.close();
            runtime.shutdown();
            return;
        }
        
        updateSplash(splash, "Launching Desktop");
        // The lookup, the cast and the call to run share one try block. A missing plugin, a plugin
        // of the wrong type, or an exception thrown from the main plugin's own run is logged as
        // fatal and shuts the runtime down.
        try {
            IMainPlugin mainPlugin =
                (IMainPlugin)runtimeContext.getPluginInstance(
                    getMainPluginId());
            mainPlugin.run(runtime, splash, args);
        } catch (Exception e) {
            log.fatal(
                "unable to get reference to main plugin '" + getMainPluginId() + "'",
                e);
            if (splash != null)
                splash.close();
            runtime.shutdown();
        }
    }

    /**
     * method called by framework to initialize plugin before it used.
     * 
     * @param runtime the runtime context
     * @param plugin the plugin descriptor
     */
	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
			throws Exception {

		this.runtimeContext = runtime;
        // The logger must be set before run or shutdown, because updateSplash and the error paths
        // use it without a null check.
        log = runtimeContext.getLogger(this.getClass());        

    }

    /**
     * called by framework when runtime shuts down.
     */
    public void shutdown() throws Exception {
        
        // Logs out only when a login succeeded earlier.
        if(isSignedOn()) 
            signOff();
    }

    private String getMainPluginId() {

        return DEFAULT_MAIN_PLUGIN_ID;
        
    }
    
    /**
     * sign on user
     */
    private void signOn() {

        // If the lookup fails, this returns with signedOn still false, so run shuts the runtime
        // down.
        try {
            // get reference to security plugin
            securityPlugin = (ISecurity) runtimeContext.getPluginInstance(
                    "gov.va.med.hds.cd.security");
        } catch(Exception e) {
            log.fatal("unable to get reference to seurity plugin", e);
            return;
        }
        
        try {
            securityPlugin.login();
            // Reached only when login returns without throwing.
            signedOn = true;
        } catch (AuthenticationFailedException e) {
            notifyUser(e);
            log.info(UNABLE_TO_SIGNON, e);
            signedOn = false;
        } catch (OptionValidationException e) {
            // Option validation and too many invalid attempts only show the dialog: they are not
            // logged and signedOn stays unchanged. A cancel is dropped silently.
            notifyUser(e);
        } catch (UserCancelledAuthenticationException e) {
            // ignore
        } catch (TooManyInvalidLoginAttemptsException e) {
            notifyUser(e);
        } catch (ConnectionFailedException e) {
            showErrorDialog(e);
            log.fatal(UNABLE_TO_SIGNON, e);
        } catch (LoginException e) {
            // Any other LoginException is handled like a connection failure: a dialog plus a fatal
            // log entry.
            showErrorDialog(e);
            log.fatal(UNABLE_TO_SIGNON, e);
        }
    }

    private void showErrorDialog(Exception e) {

        ExceptionDialog.showExceptionDialog(ERROR_DIALOG_TITLE,
            e.getMessage(), e);
    }

    /**
     * Shows the same dialog as showErrorDialog, with the exception message as its text.
     */
    private void notifyUser(Exception e) {
        
        ExceptionDialog.showExceptionDialog(ERROR_DIALOG_TITLE,
            e.getMessage(), e);
    }
  
    
    /**
     * sign off
     */    
    private void signOff() {

        // Makes sign-off a no-op when no login succeeded.
        if(!isSignedOn())
            return;
        
        // get reference to security plugin
        try {
            // This local variable shadows the field, so the plugin is looked up again. Failures
            // are only logged, not rethrown, so shutdown still completes.
            ISecurity securityPlugin = (ISecurity) runtimeContext
                    .getPluginInstance("gov.va.med.hds.cd.security");
            securityPlugin.logout();
        } catch(Exception ex) {
            log.fatal(UNABLE_TO_SIGN_OFF, ex);
        }
    }

    /**
     * update splash screen status message
     */
    private void updateSplash(ISplashScreen splash, String message) {

        log.info(message);
        // A null splash also fails this check, so null is accepted, and the message is still
        // logged.
        if(!(splash instanceof IStatusNotifier)) {
            // if they don't support status messages, return
            return;
        }
        
        IStatusNotifier notifier = (IStatusNotifier)splash;
        notifier.displayMessage(message);
    }
    
}

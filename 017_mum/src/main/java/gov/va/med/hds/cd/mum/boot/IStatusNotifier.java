/*
 * Adds a progress bar, status and version text, cancel support, and a pair of begin and end
 * display calls to the splash screen.
 */
package gov.va.med.hds.cd.mum.boot;

/**
 * A splash screen that also shows progress and messages.
 */
public interface IStatusNotifier extends ISplashScreen {

    public void showProgressBar(long maxValue, String message);

    /**
     * SplashWindow adds this argument to a running total, and adds the argument of
     * updateProgressBarMax to the maximum.
     */
    public void updateProgressBar(long value);

    public void updateProgressBarMax(long value);

    public void updateProgressMessage(String message);

    public void hideProgressBar();

    public void displayMessage(String message);

    public void setVersion(String version);

    public void showCancelButton(boolean value);

    public boolean isCanceled();

    public void setCancelMessage(String message);

    public void beginDisplayUpdate();

    public void endDisplayUpdate();
}

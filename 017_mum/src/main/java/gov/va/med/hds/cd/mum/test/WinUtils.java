/*
 * Decides once, at class load, whether os.name starts with Windows. Only then does it try to load
 * the native WinUtils library. getMachineName calls native code only if that load succeeded and
 * otherwise returns null.
 */
package gov.va.med.hds.cd.mum.test;

/**
 * Windows specific operations
 */
public class WinUtils implements IMUMTestConstants {
    private static final boolean isWindows =
            System.getProperty("os.name").startsWith("Windows");
    private static final boolean hasLibrary;

    static {
        boolean ok = false;
        if (isWindows) {
            try {
                System.loadLibrary("WinUtils");
                ok = true;
            } catch (Throwable e) {
                // failed to load native code library, do nothing.
            }
        }
        hasLibrary = ok;
    }

    public static boolean notWindows() {
        return !isWindows;
    }
    
    public static boolean isWindows() {
        return isWindows;
    }
    
    public static String getMachineName() {
        if (hasLibrary) {
            return getComputerName();
        } else {
            return null;
        }
    }
    
    private static native String getComputerName();

}

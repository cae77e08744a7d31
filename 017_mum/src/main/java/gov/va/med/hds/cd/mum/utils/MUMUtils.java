package gov.va.med.hds.cd.mum.utils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers of the module update manager.
 */
public class MUMUtils {

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    private MUMUtils() {
    }

    /**
     * A URL from a URL or a file path (a one-letter protocol is a Windows drive).
     */
    public static URL newURL(String text) throws MalformedURLException {
        if (text == null)
            throw new NullPointerException();
        try {
            URL url = new URL(text);
            if (url.getProtocol().length() > 1)
                return url;
        } catch (MalformedURLException e) {
            // not a URL: a file path
        }
        if (text.startsWith("\\") && text.indexOf(':') == 2)
            text = text.substring(1);
        return new File(text).toURL();
    }

    /** The part of a class name after the last '.' or '$'. */
    public static String getBaseClassName(String className) {
        int idx = Math.max(className.lastIndexOf('.'), className.lastIndexOf('$'));
        return className.substring(idx + 1);
    }

    /**
     * Deletes everything inside dir except the excluded files (null entries allowed); dir stays.
     */
    public static void deleteTree(File dir, File[] exclude) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++) {
            if (isExcluded(files[i], exclude))
                continue;
            if (files[i].isDirectory()) {
                deleteTree(files[i], exclude);
                if (files[i].list().length > 0)
                    continue;
            }
            files[i].delete();
        }
    }

    private static boolean isExcluded(File file, File[] exclude) {
        for (int i = 0; exclude != null && i < exclude.length; i++) {
            if (file.equals(exclude[i]))
                return true;
        }
        return false;
    }

    public static int getDaysSince1970() {
        return (int) (System.currentTimeMillis() / MILLIS_PER_DAY);
    }
}

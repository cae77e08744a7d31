package gov.va.med.hds.cd.mum.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Checksums of plugin files and configuration files.
 */
public class ChecksumCalculator extends MUMChecksum {

    private static final String CRC_ATTRIBUTE = "crc=\"";

    private static boolean jarTestMode;

    /**
     * In jar test mode a jar's checksum is taken over its entries' names and contents, so it
     * does not depend on how the jar was zipped.
     */
    public static void setJarTestMode(boolean mode) {
        jarTestMode = mode;
    }

    /** The checksum of a file's content; 0 when it can not be read. */
    public void calcCRC(URL url) {
        reset();
        try {
            InputStream in = url.openStream();
            try {
                if (jarTestMode && url.getPath().toLowerCase().endsWith(".jar")) {
                    ZipInputStream zip = new ZipInputStream(in);
                    ZipEntry entry;
                    while ((entry = zip.getNextEntry()) != null) {
                        update(entry.getName());
                        add(zip);
                    }
                } else {
                    add(in);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            reset();
        }
    }

    private void add(InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0)
            update(buffer, 0, count);
    }

    /**
     * The checksum of a configuration file's text with the value of its first crc attribute
     * left out, so the file can carry its own checksum.
     */
    public void calcConfigFile(InputStream in) {
        reset();
        StringBuffer text = new StringBuffer();
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            char[] buffer = new char[8192];
            int count;
            while ((count = reader.read(buffer)) > 0)
                text.append(buffer, 0, count);
        } catch (IOException e) {
            return;
        }
        int start = text.indexOf(CRC_ATTRIBUTE);
        if (start >= 0) {
            start += CRC_ATTRIBUTE.length();
            int end = text.indexOf("\"", start);
            if (end >= 0)
                text.delete(start, end);
        }
        update(text.toString());
    }
}

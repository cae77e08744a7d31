package gov.va.med.hds.cd.mum.utils;

import java.util.zip.Adler32;

/**
 * An Adler-32 checksum over strings and numbers; 0 until something is added.
 */
public class MUMChecksum {

    private Adler32 checksum = new Adler32();
    private boolean empty = true;

    public void reset() {
        checksum.reset();
        empty = true;
    }

    /** Adds the numeric value of each character (see Character.getNumericValue). */
    public void update(String text) {
        for (int i = 0; i < text.length(); i++)
            update(Character.getNumericValue(text.charAt(i)));
    }

    /** Adds the eight bytes of the value. */
    public void update(long value) {
        for (int i = 56; i >= 0; i -= 8)
            update((int) (value >>> i));
    }

    protected void update(int b) {
        checksum.update(b);
        empty = false;
    }

    protected void update(byte[] buffer, int offset, int length) {
        checksum.update(buffer, offset, length);
        empty = empty && length == 0;
    }

    public long getValue() {
        return empty ? 0 : checksum.getValue();
    }
}

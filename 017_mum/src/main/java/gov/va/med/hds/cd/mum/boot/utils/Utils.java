package gov.va.med.hds.cd.mum.boot.utils;

import java.util.List;
import java.util.zip.ZipEntry;

/**
 * Command line and zip helpers of the boot manager.
 */
public class Utils {

    private Utils() {
    }

    /**
     * The index of the argument matching the tag, ignoring case; a tag ending in "=" matches by
     * prefix; a null tag finds the first argument not starting with "-". -1 when absent.
     */
    public static int getArgumentIndex(String[] args, String tag) {
        if (args == null)
            return -1;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg == null)
                continue;
            if (tag == null) {
                if (!arg.startsWith("-"))
                    return i;
            } else if (tag.endsWith("=")) {
                if (arg.regionMatches(true, 0, tag, 0, tag.length()))
                    return i;
            } else if (arg.equalsIgnoreCase(tag)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean hasArgument(String[] args, String tag) {
        return getArgumentIndex(args, tag) >= 0;
    }

    /** The value of the tagged argument (the whole argument for a null tag), or null. */
    public static String getArgument(String[] args, String tag) {
        int idx = getArgumentIndex(args, tag);
        return idx < 0 ? null : getArgumentValue(args[idx], tag);
    }

    public static String getArgumentValue(String arg, String tag) {
        return tag == null ? arg : arg.substring(tag.length());
    }

    /** The arguments without the one at index. */
    public static String[] extractArguemnt(String[] args, int index) {
        if (index < 0 || index >= args.length)
            throw new ArrayIndexOutOfBoundsException(index);
        String[] result = new String[args.length - 1];
        System.arraycopy(args, 0, result, 0, index);
        System.arraycopy(args, index + 1, result, index, result.length - index);
        return result;
    }

    /** The arguments with arg inserted at index; a null array counts as empty. */
    public static String[] insertArgument(String[] args, String arg, int index) {
        if (args == null)
            args = new String[0];
        if (index < 0 || index > args.length)
            throw new ArrayIndexOutOfBoundsException(index);
        String[] result = new String[args.length + 1];
        System.arraycopy(args, 0, result, 0, index);
        result[index] = arg;
        System.arraycopy(args, index, result, index + 1, args.length - index);
        return result;
    }

    /** The list's arguments with arg inserted at index; the list is not changed. */
    public static String[] insertArgument(List args, String arg, int index) {
        if (index < 0 || index > args.size())
            throw new IndexOutOfBoundsException("Index: " + index);
        return insertArgument((String[]) args.toArray(new String[args.size()]), arg, index);
    }

    /** The package of a zip entry: "a/b/C.class" and "a/b/" give "a.b", a root entry "". */
    public static String getPackageFromZipEntry(ZipEntry entry) {
        String name = entry.getName();
        int idx = name.lastIndexOf('/');
        return idx < 0 ? "" : name.substring(0, idx).replace('/', '.');
    }
}

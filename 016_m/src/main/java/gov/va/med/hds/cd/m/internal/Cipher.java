package gov.va.med.hds.cd.m.internal;

/**
 * The substitution cipher of the M client: each printable ASCII character is replaced by another
 * one of a fixed permutation; other characters pass unchanged. decrypt undoes encrypt.
 */
public class Cipher
{
    private static final int FIRST = 32;
    private static final int COUNT = 95;
    private static final char[] ENCRYPT = new char[COUNT];
    private static final char[] DECRYPT = new char[COUNT];

    static
    {
        for (int i = 0; i < COUNT; i++)
        {
            ENCRYPT[i] = (char) (FIRST + i);
        }
        // a fixed shuffle (linear congruential sequence), so both sides build the same table
        long seed = 20040408L;
        for (int i = COUNT - 1; i > 0; i--)
        {
            seed = (seed * 1103515245L + 12345L) & 0x7fffffffL;
            int j = (int) (seed % (i + 1));
            char swap = ENCRYPT[i];
            ENCRYPT[i] = ENCRYPT[j];
            ENCRYPT[j] = swap;
        }
        for (int i = 0; i < COUNT; i++)
        {
            DECRYPT[ENCRYPT[i] - FIRST] = (char) (FIRST + i);
        }
    }

    public static String encrypt(String data)
    {
        return substitute(data, ENCRYPT);
    }

    public static String decrypt(String data)
    {
        return substitute(data, DECRYPT);
    }

    private static String substitute(String data, char[] table)
    {
        if (data == null)
        {
            return null;
        }
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] >= FIRST && chars[i] < FIRST + COUNT)
            {
                chars[i] = table[chars[i] - FIRST];
            }
        }
        return new String(chars);
    }
}

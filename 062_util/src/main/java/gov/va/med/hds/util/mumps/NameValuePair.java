/*
 * Splits a string at its first '=' into a left name and a right value, both set once by the public
 * constructor and exposed read-only.
 */
package gov.va.med.hds.util.mumps;

public class NameValuePair
{
    private String left = null;
    private String right = null;

    @SuppressWarnings("unused")
	private NameValuePair()
    {
    }

    // input can have the format <string> or <string><delimiter><string>
    public NameValuePair(String input)
        throws IllegalArgumentException,
               NullPointerException
    {
        if(input == null)
            throw new NullPointerException("Null name/value pair.");
        left = StringUtil.piece(input, '=', 1);
        // The name must be non-empty, so input such as "" or "=x" is rejected.
        if(left.length() < 1)
            throw new IllegalArgumentException("Invalid name/value pair value:" + input);
        // The right part is everything after the first '=', so "a=b=c" gives left "a" and right
        // "b=c", while "a" gives right "".
        if(input.length() > left.length())
            right = input.substring(left.length() + 1);
        else
            right = "";
    }

    public String getLeft()
    {
        return left;
    }

    public String getRight()
    {
        return right;
    }
}

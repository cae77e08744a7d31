/*
 * Splits a CCOW context item name into subject, role, prefix and suffix using the vendor
 * ContextItem parser, and keeps the full name for comparison. Equality and hashing both use the
 * lower-cased full name, so instances act as case-insensitive keys.
 */
package gov.va.med.hds.cd.ccow.internal;

import com.sentillion.sdkweb.webcontextor.BadItemNameException;
import com.sentillion.sdkweb.webcontextor.ContextItem;

import gov.va.med.hds.cd.ccow.IContextItemName;

public class ContextItemNameImpl implements IContextItemName
{
    private String fullName;
    private String fullNameLowerCase;
    private String subject;
    private String role;
    private String prefix;
    private String suffix;

    public ContextItemNameImpl(String fullName)
    {
        this.fullName = fullName;
        // Cached once so that equals and hashCode need not lower-case the name on every call; a
        // null name throws NullPointerException here.
        fullNameLowerCase = fullName.toLowerCase();
        try
        {
            // The empty value is a placeholder, since only the name is parsed; if the parser
            // rejects the name, subject, role, prefix and suffix all stay null.
            ContextItem item = new ContextItem(fullName, "");
            subject = item.getSubject();
            role = item.getRole();
            prefix = item.getPrefix();
            suffix = item.getSuffix();
        }
        catch (BadItemNameException bine)
        {
            // TODO debugging message
        }
    }

    /**
     * @see IContextItemName#getName()
     */
    public String getName()
    {
        return fullName;
    }

    /**
     * @see IContextItemName#getSubject()
     */
    public String getSubject()
    {
        return subject;
    }

    /**
     * @see IContextItemName#getRole()
     */
    public String getRole()
    {
        return role;
    }

    /**
     * @see IContextItemName#getPrefix()
     */
    public String getPrefix()
    {
        return prefix;
    }

    /**
     * @see IContextItemName#getSuffix()
     */
    public String getSuffix()
    {
        return suffix;
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object o)
    {
        if (o instanceof ContextItemNameImpl)
        {
            ContextItemNameImpl that = (ContextItemNameImpl)o;
            if (this==that) return true;
            return this.fullNameLowerCase.equals(that.fullNameLowerCase);
        }
        else if (o==null)
        {
            return false;
        }
        else
        {
            // Any other object is compared through its string form, so a name of Patient.Id equals
            // the String patient.id.
            return fullName.equalsIgnoreCase(String.valueOf(o));
        }
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Hashes the same lower-cased text that equals compares, so names differing only in case
        // land in the same bucket.
        return fullNameLowerCase.hashCode();
    }

    public String toString()
    {
        return fullName;
    }

}

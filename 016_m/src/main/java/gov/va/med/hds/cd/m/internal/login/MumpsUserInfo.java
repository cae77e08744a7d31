/*
 * Holds the fields of a successful sign-on reply as an immutable, serializable principal and
 * derives the name parts from the full name alone. The last name is the text before the first
 * comma, and the given names are the trimmed text after it. The first name is the given names up
 * to the first space, and the middle name is the rest. Prefix, suffix and language are always
 * null.
 */
package gov.va.med.hds.cd.m.internal.login;

import gov.va.med.hds.cd.m.IMumpsUserInfo;

import java.io.Serializable;

/**
 * The principal of the user signed on to the M server: the name as the server gives it
 * (<code>LAST,FIRST MIDDLE</code>), its parts, the title, the service section and the DUZ.
 */
public class MumpsUserInfo implements IMumpsUserInfo, Serializable
{
    private final String duz;
    private final String name;
    private final String title;
    private final String serviceSection;

    public MumpsUserInfo(String duz, String name, String title, String serviceSection)
    {
        this.duz = duz;
        this.name = name;
        this.title = title;
        this.serviceSection = serviceSection;
    }

    public String getDuz()
    {
        return duz;
    }

    public String getName()
    {
        return name;
    }

    public String getLastName()
    {
        int comma = name.indexOf(',');
        // Without a comma, the whole name counts as the last name.
        return comma < 0 ? name : name.substring(0, comma);
    }

    public String getFirstName()
    {
        // For DOE,JANE ANN the given names are JANE ANN, so the first name is JANE and the middle
        // name is ANN; for DOE alone both are empty.
        String given = getGivenNames();
        int space = given.indexOf(' ');
        return space < 0 ? given : given.substring(0, space);
    }

    public String getMiddleName()
    {
        String given = getGivenNames();
        int space = given.indexOf(' ');
        // Everything after the first space is kept, so JANE ANN MARIE gives the middle name ANN
        // MARIE.
        return space < 0 ? "" : given.substring(space + 1);
    }

    private String getGivenNames()
    {
        int comma = name.indexOf(',');
        return comma < 0 ? "" : name.substring(comma + 1).trim();
    }

    public String getPrefix()
    {
        return null;
    }

    public String getSuffix()
    {
        return null;
    }

    public String getTitle()
    {
        return title;
    }

    public String getLanguage()
    {
        return null;
    }

    public String getServiceSection()
    {
        return serviceSection;
    }

    public String toString()
    {
        return name;
    }
}

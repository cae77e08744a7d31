package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * Provides information about what kind of entity in the system a
 * location is.
 */
public class LocationEntity
implements IEntity
{
    private String name = "LOCATION";
    private String mixedCaseName = "Location";
    private String prefix = "LOC";
    private float fileNumber = 8932.3F;
    private float precedence = 0.0F;
    private String entityGvn = ";XHD(8932.3,";

    public LocationEntity() {
    }

    public String getName() {
        return name;
    }

    public float getPrecedence() {
        return precedence;
    }

    public String getEntityGvn() {
        return entityGvn;
    }

    public void setPrecedence(float precedence) {
        this.precedence = precedence;
    }

    public String toString() {
        return mixedCaseName;
    }

    public float getFileNumber() {
        return fileNumber;
    }

    public String getMixedCaseName() {
        return mixedCaseName;
    }

    public String getPrefix() {
        return prefix;
    }
}

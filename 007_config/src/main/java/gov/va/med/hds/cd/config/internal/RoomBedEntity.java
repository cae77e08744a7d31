package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * Provides information about what kind of entity in the system a
 * room-bed is.
 */
public class RoomBedEntity
implements IEntity
{
    private String name = "ROOM-BED";
    private String mixedCaseName = "Room-Bed";
    private String prefix = "RBD";
    private float fileNumber = 8932.4F;
    private float precedence = 0.0F;
    private String entityGvn = ";XHD(8932.4,";

    public RoomBedEntity() {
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

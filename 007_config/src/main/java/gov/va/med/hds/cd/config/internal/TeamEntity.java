package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * Provides information about what kind of entity in the system a
 * team is.
 */
public class TeamEntity
implements IEntity
{
    private String name = "TEAM";
    private String mixedCaseName = "Team";
    private String prefix = "TEA";
    private float fileNumber = 8932.7F;
    private float precedence = 0.0F;
    private String entityGvn = ";XHD(8932.7,";

    public TeamEntity() {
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

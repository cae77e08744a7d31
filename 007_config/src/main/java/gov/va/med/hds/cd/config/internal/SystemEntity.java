package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * Provides information about what kind of entity in the system a
 * system is.
 */
public class SystemEntity
implements IEntity
{
    private String name = "SYSTEM";
    private String mixedCaseName = "System";
    private String prefix = "SYS";
    private float fileNumber = 8932.6F;
    private float precedence = 0.0F;
    private String entityGvn = ";XHD(8932.6,";

    public SystemEntity() {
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

package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * Provides information about what kind of entity in the system a
 * user is.
 */
public class UserEntity
implements IEntity
{
    private String name = "USER";
    private String mixedCaseName = "User";
    private String prefix = "USR";
    private float fileNumber = 200F;
    private float precedence = 0.0F;
    private String entityGvn = ";VA(200,";

    public UserEntity() {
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

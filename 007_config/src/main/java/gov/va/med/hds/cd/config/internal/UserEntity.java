package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * The USER entity of a parameter definition, with its precedence.
 */
public class UserEntity implements IEntity {

    private float precedence;

    public void setPrecedence(float precedence) {
        this.precedence = precedence;
    }
}

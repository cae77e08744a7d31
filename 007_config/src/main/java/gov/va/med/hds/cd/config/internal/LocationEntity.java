package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * The LOCATION entity of a parameter definition, with its precedence.
 */
public class LocationEntity implements IEntity {

    private float precedence;

    public void setPrecedence(float precedence) {
        this.precedence = precedence;
    }
}

package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * ClassEntity concrete Class for CLASS FILE (#8930)
 */
public class ClassEntity implements IEntity {
    /**
     * Name for entity.
     */
    private String name = "CLASS";

    /**
     * Mixed case form of the entity name.
     */
    private String mixedCaseName = "Class";

    /**
     * Prefix.
     */
    private String prefix = "CLS";

    /**
     * File #.
     */
    private float fileNumber = 8930f;

    /**
     * Precedence.
     */
    private float precedence = 0;

    /**
     * ;USR(8930,
     */
    private String entityGvn = ";USR(8930,";

    /**
     * CLASS Constructor passing precedence.
     * @param precedence float.
     */
    public ClassEntity(float precedence) {
        // Only precedence can be set by callers; name, prefix, file number and GVN are fixed for
        // every ClassEntity.
        this.precedence = precedence;
    }


    /**
     * CLASS Constructor.
     */
    public ClassEntity() {
        // Leaves precedence at its field default of 0.
        super();
    }


    /**
	 * {@inheritDoc}
	 * @see gov.va.med.hds.cd.config.IEntity#getName()
	 */
	public String getName() {
		return this.name;
	}


	/** {@inheritDoc} */
	public float getPrecedence() {
		return this.precedence;
	}


	/** {@inheritDoc} */
	public String getEntityGvn() {
		return this.entityGvn;
	}


	/** {@inheritDoc} */
	public void setPrecedence(final float precedence) {
		// Overwrites whatever the constructor set; no range is enforced here.
		this.precedence = precedence;
	}


	/** {@inheritDoc} */
	public String toString() {
		// Returns the mixed-case "Class" rather than the upper-case "CLASS" from getName(), so
		// display text and stored name differ.
		return this.mixedCaseName;
	}


	/**
	 * {@inheritDoc} 
	 * @see gov.va.med.hds.cd.config.IEntity#getFileNumber()
	 */
	public float getFileNumber() {
		return this.fileNumber;
	}


    /**
     * Getter Method.
     * @return mixedCaseName.
     */
    public String getMixedCaseName() {
        return mixedCaseName;
    }


    /**
     * Getter Method.
     * @return prefix.
     */
    public String getPrefix() {
        return prefix;
    }

  
}

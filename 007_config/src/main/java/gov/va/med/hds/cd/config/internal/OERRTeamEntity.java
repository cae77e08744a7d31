package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * Provides information about what kind of entity in the system a
 * Team (OE/RR) is.
 * 
 */
public class OERRTeamEntity
implements IEntity
{
    /**
     * Every field except precedence is fixed for this entity type.
     */
    private String name = "TEAM (OE/RR)";
    private String mixedCaseName = "Team (OE/RR)";
    private String prefix = "OTL";
    private float fileNumber = 100.21F;
    /**
     * Stays 0 unless it is given to the constructor or setPrecedence.
     */
    private float precedence = 0.0F;
    /**
     * Holds the same number as fileNumber, so the two must be changed together.
     */
    private String entityGvn = ";OR(100.21,";
    
    /**
     * Creates OERRTeamEntity object.
     */
    public OERRTeamEntity() {
    }    
    
/**
 * Creates an OERRTeamEntity object with the supplied precedence.
 * @param precedence  The precedence associated with the TEAM (OE/RR) entity.
 */
    public OERRTeamEntity(float precedence){
        this.precedence =  precedence;
    }
    
    /**
     * Returns the name of this entity.
     */
     public String getName(){
        return name;
     }
     
     /**
      * Returns the precedence setting for this entity.
      */
     public float getPrecedence(){
        return precedence;
     }
     
     /**
      * Returns the entity Global Variable Name.
      */
     public String getEntityGvn(){
        return entityGvn;
     }
     
     /**
      * Sets the precedence setting for this entity.
      */
     public void setPrecedence(float precedence){
         this.precedence = precedence;
     }
     
    /**
     * Returns a String representation of this entity object.
     * @return  A String representation of the entity.
     */
    public String toString()
    {
        // Uses the mixed-case form, so lists show "Team (OE/RR)" rather than the upper-case name.
        return mixedCaseName;
    }

    public float getFileNumber()
    {
        return fileNumber;
    }

    /**
     * getMixedCaseName
     * @return The mixed case name of this entity.
     */
    public String getMixedCaseName()
    {
        return mixedCaseName;
    }

	/**
	 * @return The prefix of this entity.
	 */
	public String getPrefix() {
		return prefix;
	}	
}

package gov.va.med.hds.cd.runtime;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Determines what version(s) of a plugin the runtime might report back
 * to a client when requested a plugin by a specified version.  This 
 * class implements the Flyweight design pattern so instance comparisons
 * can be done to determine what a client is requesting.  It is also
 * Serializable.
 *
 */
public class VersionMatchCondition implements Serializable {
  
  /**
   * Return any version as long as it is greater than or equal to the 
   * specified version
   */
  public static final VersionMatchCondition GREATER_OR_EQUAL = 
    new VersionMatchCondition("greaterOrEqual");

  /**
   * Return any version as long as it is compatible as described
   * in Version$VER_COMPATIBLE
   * 
   * @see gov.va.med.hds.cd.mum.Version
   */
  public static final VersionMatchCondition COMPATIBLE = 
    new VersionMatchCondition("compatible");

  /**
   * Return any version as long as it is equivalent as described
   * in Version$VER_EQUIVALENT
   * 
   * @see gov.va.med.hds.cd.mum.Version
   */
  public static final VersionMatchCondition EQUIVALENT = 
    new VersionMatchCondition("equivalent");

  /**
   * Return the version only if it is an exact match
   */
  public static final VersionMatchCondition PERFECT = 
    new VersionMatchCondition("perfect");
    
  private String condition;

  /**
   * Return the matching VersionMatchCondition that corresponds to the
   * specified String, or null if none matches.
   */
  public static VersionMatchCondition valueOf(String matchCondition) {
      // Only these four names are recognised, and matching is case-sensitive. A new constant must
      // be added here too. Null or unknown input returns null.
      VersionMatchCondition[] conditions =
        { GREATER_OR_EQUAL, COMPATIBLE, EQUIVALENT, PERFECT };
      for (int i = 0; i < conditions.length; i++) {
        if (conditions[i].condition.equals(matchCondition)) {
          return conditions[i];
        }
      }
      return null;
  }
  
  /**
   * The private constructor keeps the four constants as the only instances built in code.
   */
  private VersionMatchCondition(String condition) {
    this.condition = condition;
  }

  /**
   * Replaces a deserialized instance with the matching constant.
   */
  private Object readResolve() throws ObjectStreamException {
    VersionMatchCondition constant = valueOf(condition);
    return constant != null ? constant : this;
  }

  /**
   * Returns true if this condition is the same as another's.
   */
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    else if (!(obj instanceof VersionMatchCondition)) {
      return false;
    }
    else {
      // Comparing by name makes any copy equal to its constant, whatever its identity.
      return this.condition.equals(((VersionMatchCondition)obj).condition);
    }
  }

  public int hashCode() {
    return condition.hashCode();
  }

  /**
   * Return a String containing the name of this condition.
   */
  public String toString() {
    // This name is the string valueOf accepts, so the two round-trip.
    return condition;
  }

}

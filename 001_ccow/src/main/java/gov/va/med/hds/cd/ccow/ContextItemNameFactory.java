/*
 * Builds context item name objects from a full name string, splitting it into subject, role,
 * prefix and suffix by parsing it with the webcontextor ContextItem. Each getName call returns a
 * new instance. Equality and hashing ignore the case of the full name.
 */
package gov.va.med.hds.cd.ccow;

import com.sentillion.sdkweb.webcontextor.BadItemNameException;
import com.sentillion.sdkweb.webcontextor.ContextItem;

public class ContextItemNameFactory {
	
	private ContextItemNameFactory () {}
	
	public static IContextItemName getName (String fullName) {
		return new ContextItemNameImpl (fullName);
	}
	
	private static class ContextItemNameImpl implements IContextItemName {
	
		private String fullName;
		private String fullNameLowerCase;
		private String subject;
		private String role;
		private String prefix;
		private String suffix;
		
		public ContextItemNameImpl (String fullName) {
			this.fullName = fullName;
			// The cached lower-case form backs both equals and hashCode so the two agree.
			this.fullNameLowerCase = fullName.toLowerCase();
			
			try {
				// The value is empty because only the name is parsed; if it is rejected, the four
				// parts stay null but the full name is kept.
				ContextItem item = new ContextItem(fullName, "");
				this.subject = item.getSubject();
				this.role = item.getRole();
				this.prefix = item.getPrefix();
				this.suffix = item.getSuffix();
			}
			catch (BadItemNameException bine) {
			}
		}
		
		public String getName() {
			return this.fullName;
		}
		public String getSubject() {
			return this.subject;
		}
		public String getRole() {
			return this.role;
		}
		public String getPrefix() {
			return this.prefix;
		}
		public String getSuffix() {
			return this.suffix;
		}
	
	    /**
	     * Indicate whether some other object is "equal to" this one.
	     */
	    public boolean equals(Object o) {
	        if (o instanceof ContextItemNameImpl) {
	        	ContextItemNameImpl that = (ContextItemNameImpl)o;
	            if (this == that) {
	                return true;
	            } else {
	                return this.fullNameLowerCase.equals(that.fullNameLowerCase);
	            }
	        }
	        else if (o == null) {
	            return false;
	        }
	        else {
	            // A non-name object compares by its string form, ignoring case, so
	            // "patient.id.mrn" equals "Patient.Id.MRN".
	            return this.fullName.equalsIgnoreCase(String.valueOf(o));
	        }
	    }

	    /**
	     * Return a hash code for this object.
	     */
	    public int hashCode() {
	        return this.fullNameLowerCase.hashCode();
	    }
	    
	    public String toString() {
	    	return this.fullName;
	    }
	}
}

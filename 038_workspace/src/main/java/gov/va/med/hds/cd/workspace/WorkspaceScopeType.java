package gov.va.med.hds.cd.workspace;

/**
 * Structure used to define a workspaces scope as one of the following types:
 * {@link #SESSION}, {@link #PERSPECTIVE}, {@link #PATIENT}, or 
 * {@link #CUSTOM}.
 *  
 */
public class WorkspaceScopeType {
	
	public static final WorkspaceScopeType SESSION = new WorkspaceScopeType("session");
	public static final WorkspaceScopeType PATIENT = new WorkspaceScopeType("patient");
	public static final WorkspaceScopeType PERSPECTIVE = new WorkspaceScopeType("perspective");
	public static final WorkspaceScopeType CUSTOM = new WorkspaceScopeType("custom");
	
	private String type;
	
	/**
	 * Private, so only the four constants above are ever created; equals still compares by type
	 * name rather than identity.
	 */
	private WorkspaceScopeType(String type) {
		this.type = type;
	}
	
	@Override
	public boolean equals(Object obj) {
		// A null argument fails this instanceof test, so equals returns false.
		if (!(obj instanceof WorkspaceScopeType)) return false;
		WorkspaceScopeType other = (WorkspaceScopeType) obj;
		return type.equals(other.type);
	}

	@Override
	public int hashCode() {
		return type.hashCode();
	}

	@Override
	public String toString() {
		return type;
	}
	
}

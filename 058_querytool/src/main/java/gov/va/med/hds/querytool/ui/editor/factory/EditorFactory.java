package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.types.EditorException;

/**
 * EditorFactory provides basic support for all editor factories.
 * Editors get their runtime and dao registry objects through this 
 * base class.
 */
public abstract class EditorFactory implements IEditorFactory {

	/**
	 * Both stay null until setRuntime runs, and subclasses hand them to editors as they are.
	 */
	protected IRuntimeContext runtime;
	protected IDaoRegistry daoRegistry;
	

	/**
	 * Store the runtime context. Convert the runtime to 
	 * a DAO registry and save it, since virtually 
	 * all editors require it.
	 */
	public void setRuntime(IRuntimeContext runtime) 
		throws EditorException
	{
		this.runtime = runtime;
		try {
			// A null runtime or a failed lookup becomes an EditorException. By then the runtime is
			// already stored, and daoRegistry keeps its earlier value.
			this.daoRegistry = 
				(IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		} catch(Exception e) {
			throw new EditorException(e);
		}	
	}
	
	/**
	 * Get the host runtime.
	 * @return IRuntimeContext
	 */
	public IRuntimeContext getRuntime() {
		return this.runtime;
	}

}

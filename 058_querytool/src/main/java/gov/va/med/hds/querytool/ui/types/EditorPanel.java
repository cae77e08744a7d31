/*
 * Base Swing panel for query editors, holding state its subclasses share: a runtime context, a DAO
 * registry, a values list, display text and state-change listeners. Subclasses override getValues
 * and getDisplayText to rebuild from their controls, but still store into this list and this text.
 * setValues passes the incoming list and the stored one to ListUtil.copy; the values field is
 * never reassigned, so the list object subclasses clear and fill stays the same one.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;
import gov.va.med.hds.util.collections.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

public abstract class EditorPanel extends JPanel implements IRunnableEditorPanel{
	
	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
	private List values=new ArrayList();
	private String displayText;
	private LinkedList stateChangeListeners=new LinkedList();


	/**
	 *  Returns the values.
	 * @return List
	 */
	public List getValues() {
		return values;
	}

	/**
	 *  Sets the values.
	 * @param values The values to set
	 */
	public void setValues(List values) {
		ListUtil.copy(values,this.values);		
	}

	/**
	 *  Returns the displayText.
	 * @return String
	 */
	public String getDisplayText() {
		return displayText;
	}

	/**
	 *  Sets the displayText.
	 * @param text The displayText to set
	 */
	protected void setDisplayText(String text) {
		displayText=text;
	}

	/**
	 * The registry is looked up from the runtime only when none is set yet, so a registry given
	 * earlier through setDAORegistry wins. If the lookup fails, the runtime is already stored and
	 * the error is rethrown as EditorException.
	 */
	public void setRuntime(IRuntimeContext runtime) throws EditorException{
		this.runtime=runtime;
		if (daoRegistry==null) {
			try {
				daoRegistry=(IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
			} catch (Exception e) {
				throw new EditorException(e);
			}
		}
	}
	public abstract void init() throws EditorException;


	/**
	 *  Returns the daoRegistry.
	 * @return IDaoRegistry
	 */
	protected IDaoRegistry getDaoRegistry() {
		return daoRegistry;
	}

	/**
	 *  Returns the runtime.
	 * @return IRuntimeContext
	 */
	protected IRuntimeContext getRuntime() {
		return runtime;
	}

	/**
	 *  Sets the daoRegistry.
	 * @param daoRegistry The daoRegistry to set
	 */
	public void setDAORegistry(IDaoRegistry daoRegistry) {
		this.daoRegistry=daoRegistry;
	}
	
	/**
	 * Null listeners are ignored; adding the same listener twice makes it notified twice.
	 */
	public void addEditorStateChangeListener(IRunnableEditorStateChangeListener listener){
		if (listener!=null)
			stateChangeListeners.add(listener);
	}
	public void removeEditorStateChangeListener(IRunnableEditorStateChangeListener listener) {
		stateChangeListeners.remove(listener);
	}
	/**
	 * Listeners are called in the order they were added; an exception from one stops the remaining
	 * ones.
	 */
	public void notifyEditorStateChanged(RunnableEditorStateChangedEvent e) {
		Iterator it=stateChangeListeners.iterator();
		IRunnableEditorStateChangeListener listener;
		while (it.hasNext()){
			listener=(IRunnableEditorStateChangeListener)it.next();
			listener.stateChanged(e);
		}
		
	}
	
}

package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;

/**
 * IEditorFactory is the high level factory interface for producing implementations
 * of IRunnableEditorPanel.
 * 
 *
 */
public interface IEditorFactory {
        /**
         * @return the editor panel produced by this factory
         * @throws EditorException if the editor cannot be created
         */
        public IRunnableEditorPanel getEditor() throws EditorException;
        
        /**
        * @param runtime the runtime to set
        */
       public void setRuntime(IRuntimeContext runtime) throws EditorException;
       
       /**
        * @return the runtime
        */
       public IRuntimeContext getRuntime();
}

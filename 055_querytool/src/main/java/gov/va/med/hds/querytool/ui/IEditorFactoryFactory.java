package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.editor.factory.IEditorFactory;

/**
 * Hands out the editor factory registered for a parameter value type.
 */
public interface IEditorFactoryFactory
{
    public void setRuntime(IRuntimeContext runtime) throws FactoryException;

    /**
     * @return the factory for the given value type, or null when none is registered
     */
    public IEditorFactory getFactory(Object parameterType) throws FactoryException;
}

/*
 * Builds a map from parameter type names to editor factory classes out of plugin configuration,
 * then creates a fresh factory for a requested type. setRuntime must run first, because it fills
 * the map and stores the runtime that each created factory receives.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.editor.factory.IEditorFactory;

import java.util.HashMap;
import java.util.Map;

public class EditorFactoryFactory implements IEditorFactoryFactory {
    private IRuntimeContext runtime;
    private Map editorMap = new HashMap();
    
    public void setRuntime(IRuntimeContext runtime) throws FactoryException {
        this.runtime = runtime;
        IConfigurationElement []configurationElements =
            runtime.getPluginRegistry().getConfigurationElementsFor("gov.va.med.hds.querytool.valueEditorFactories");
        for (int i = 0; i < configurationElements.length; i++) {
            String key = configurationElements[i].getAttribute("type");
            String value = configurationElements[i].getAttribute("editorFactory");
            // Elements with an empty type or factory attribute are skipped; a missing attribute
            // would throw here instead.
            if (key.length() > 0 && value.length() > 0) {
                try {
                    // Loads each class through the querytool ui plugin's class loader and
                    // initializes it at once. One class that cannot be found aborts setRuntime
                    // with the map only partly filled.
                    Class type = Class.forName(value, true, runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.querytool.ui").getPluginClassLoader());
                    // A later element with the same type replaces the earlier one.
                    editorMap.put(key, type);
                }
                catch (ClassNotFoundException e) {
                    throw new FactoryException("Error creating editor factory map for query parameters.");
                }
            }
        }
    }

    /**
     * Returns null for a null type or for a type with no mapping; the lookup uses equality with
     * the type attribute strings. Each call makes a new instance, and any failure to create or set
     * up that instance becomes a FactoryException.
     */
    public IEditorFactory getFactory(Object parameterType) throws FactoryException {
        IEditorFactory factory = null;
        if (parameterType != null) {
            Class cls = (Class) editorMap.get(parameterType);
            if (cls != null) {
                try {
                    factory = (IEditorFactory) cls.newInstance();
                    factory.setRuntime(runtime);
                }
                catch (Exception e) {
                    throw new FactoryException("Error creating editor factory map for query parameters.");
                }
            }
        }
        return factory;
    }
}

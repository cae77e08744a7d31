package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigurationChangeEvent;
import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationChangeListener;
import gov.va.med.hds.cd.config.IConfigurationEditorModel;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterDefinitionDataProvider;
import gov.va.med.hds.cd.config.IParameterTree;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;

/**
 * ConfigurationEditorModel implementation is an implementation of the IConfigurationEditorModel.
 */

public class ConfigurationEditorModel
        implements
            IConfigurationEditorModel,
            IConfigurationReadyListener,
            IConfigurationChangeListener {

    /**
     * ConfigurationEditorModel Buffer Model.
     */
    private IBufferModel bufferModel;

    /**
     * ConfigurationEditorModel Configurator.
     */
    private IConfigurator configurator;

    /**
     * ConfigurationEditorModel Runtime Context.
     */
    private IRuntimeContext runtime;

    /**
     * ConfigurationEditorModel Plugin Registry.
     */
    private IPluginRegistry pluginRegistry;

    /**
     * ConfigurationEditorModel Retrieve Node.
     */
    private IParameterCategory retrieveNode =
            new ParameterCategory("Retrieving data...", null);

    /**
     * ConfigurationEditorModel Configuration Tree Model.
     */
    private IParameterTree configTreeModel = null;

    /**
     * ConfigurationEditorModel Configuration Root.
     */
    private IParameterCategory configRoot =
            new ParameterCategory("HealtheVet Plugins", null);

    /**
     * ConfigurationEditorModel ParameterDefinition Data Provider.
     */
    private ParameterDefinitionDataProvider dataProvider;


    /**
     * Constructor for creating a ConfigurationEditorModel
     * which in this implementation uses a BufferModel as the underlining
     * data store and the IConfigurator as the primary data provider.
     * @param runtime of type IRuntimeContext
     * @throws PluginStartupException if something goes wrong
     * @throws PluginNotFoundException if something is missing
     */
    public ConfigurationEditorModel(final IRuntimeContext runtime)
            throws PluginStartupException, PluginNotFoundException {

        // All fields must be set before buildModel() runs, since it uses the registry, the
        // configurator and the runtime logger.
        this.runtime = runtime;

        // We will show for 300 recs at a time
        this.bufferModel = new BufferModel(300);

        // get the registry
        this.pluginRegistry = runtime.getPluginRegistry();

        // get the Configurator
        configurator =
                (IConfigurator) runtime.getPluginInstance("gov.va.med.hds.cd.config");

        // build up the Configuration Tree Model
        buildModel();

    }

    /**
     * Builds up the Configuration Model using the Configurator.
     *
     */
    private void buildModel() {

        // for each registered plug in, get the current config and build
        // update the model
        IPluginDescriptor[] pluginDescriptors =
                this.pluginRegistry.getPluginDescriptors();

        // each call will be async. Interested parties of model changes
        // should use the addListener registry on Configuration to listen
        // for model changes.
        // until then, build a placeholder in the model
        configRoot.insert(retrieveNode);
        // The tree is built around the placeholder before any request is made, so a view has
        // content until the first configuration is ready.
        configTreeModel = new ParameterTree(configRoot);

        // Requests are issued for every registered plugin; results arrive through
        // configurationReady() in any order.
        for (int i = 0; i < pluginDescriptors.length; i++) {

            // The configurator must be a Configurator instance; only ConfigurationException is
            // caught, so one plugin's failure is logged and the loop moves on to the next.
            try {
                (
                        (Configurator) configurator).getMutableConfiguration(
                        pluginDescriptors[i].getUniqueIdentifier(), this);
            } catch (ConfigurationException e) {
                runtime.getLogger(this.getClass()).error(
                        "Unable to get mutable configuration for "
                                + (pluginDescriptors[i]), e);
            }
        }


    }

    /**
     * Builds a node in the configuration model.
     *
     * @param configuration the configuration
     */
    private synchronized void buildConfigNode(final IConfiguration configuration) {

        // Called once per ready configuration, with the root that configuration now holds.
        IParameterCategory pRoot = configuration.getParameterRoot();

        // nothing to add for a missing or unnamed root
        if ((pRoot == null) || (pRoot.getName().equals(""))) {
            return;
        }

        // The placeholder is removed on the first usable configuration only; null afterwards marks
        // it as gone. If no configuration ever becomes ready, it stays.
        if (retrieveNode != null) {
            // remove the 'please wait' node
            this.configTreeModel.removeNodeFromParent(retrieveNode);
            retrieveNode = null;
        }
        // Each ready plugin root is appended under the shared "HealtheVet Plugins" root through
        // the tree model, so tree listeners see the insertion.
        this.configTreeModel.insertNodeInto(pRoot, configRoot);

    }

    /** {@inheritDoc} */
    public IParameterTree getParameterTree() {
        return this.configTreeModel;
    }

    /** {@inheritDoc} */
    public IParameterDefinitionDataProvider getDataProvider() {
        if (dataProvider == null) {
            try {
                dataProvider = new ParameterDefinitionDataProvider(runtime, bufferModel);
            } catch (Exception e) {
                runtime.getLogger(this.getClass()).error(
                        "Unable to create the parameter definition data provider", e);
            }
        }
        return dataProvider;
    }

    /** {@inheritDoc} */
    public void configurationChanged(final ConfigurationChangeEvent cce) {
    }

    /** {@inheritDoc} */
    public void configurationReady(final ConfigurationReadyEvent cre) {
        // The configuration comes from the event, so one model instance serves all plugins' ready
        // events.
        buildConfigNode(cre.getConfiguration());

    }

    /** {@inheritDoc} */
    public void configurationCallFailed(
            final ConfigurationException ce) {
    }

}

/*
 * Builds a vertical split pane with the dashboard container plugin's patient list on top and its
 * detail pane below. setInitializationData must run before the pane is useful: it stores the
 * descriptor, resolves the desktop, fetches both components from the container plugin, registers
 * this pane on the list's table model and attaches the help id. After that, a full reload of the
 * list's model triggers tableChanged, which defers a divider resize to the Swing event queue so
 * the top area fits the rows, capped at a third of the pane's height.
 */
package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.dashboard.IDashboardPlugin;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * This class splits the patient list and detail along a horizontal axis.
 *
 */
public class NurseDashPane extends JSplitPane implements IVisualComponent, TableModelListener,
	IPerspectiveListener
{
	/** HDS Help id for this dashboard */
    private static final String HELP_INTRO_ID = "gov.va.med.hds.nursing.dashboard.intro";
    
    /** The plugin id for just the dashboard container */
    private final String CONTAINER_PLUG_ID = "gov.va.med.hds.dashboard.nurse";
    
    /** The descriptor for this visual component */
    private IVisualComponentDescriptor descriptor;
    
    /**
     * Resolved from the runtime in setInitializationData; its runtime is used both to look up the
     * container plugin and to get the logger for lookup failures.
     */
    private IDesktop desktop;
    /**
     * Constructor.
     */
    public NurseDashPane() {
        // With a vertical split, the top component sits above the bottom one, so the divider
        // position is a pixel height for the list area.
        setOrientation(JSplitPane.VERTICAL_SPLIT);
    }

    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
            String propertyName, Object data) throws Exception {
        
        // The data argument must be this pane's descriptor; any other type throws
        // ClassCastException out of this method. perspectiveActivated reads the stored
        // descriptor's id, and getDescriptor returns it.
        descriptor = (IVisualComponentDescriptor)data;

        this.desktop = PrismUtilities.getDesktop(runtime);

        try {
            // The container is found by its fixed plugin id. If lookup or startup fails, the
            // catches below only log, so the pane is left with no components, no model listener
            // and no help id.
            IDashboardPlugin myContainer = (IDashboardPlugin)
                desktop.getRuntime().getPluginInstance(CONTAINER_PLUG_ID);
                
            setTopComponent(myContainer.getPatientListComponent());
            setBottomComponent(myContainer.getDetailPaneComponent());
            // A negative location makes JSplitPane fall back to the components' preferred sizes
            // until a reload resizes it.
            setDividerLocation(-1);
            
            // The list may be handed over wrapped in a scroll pane or as a bare table; for any
            // other component type the table stays null and no listener is registered.
            Component c = getTopComponent();
            JTable table = null;
            if (c instanceof JScrollPane) {
                table = (JTable)((JScrollPane)c).getViewport().getView();
            }
            else if (c instanceof JTable) {
                table = (JTable)c;   
            }
            if (null != table) {
                TableModel model = table.getModel();
                // Removing before adding keeps a single registration if initialization runs again
                // against the same model, so tableChanged fires once per event.
                model.removeTableModelListener(this);
                model.addTableModelListener(this);
            }
            
            addHelpIds();
        }
        catch (PluginNotFoundException e) {
            // Failures are logged rather than rethrown, so initialization still returns normally.
            desktop.getRuntime().getLogger(getClass()).error(e.getLocalizedMessage(), e);
        }
        catch (PluginStartupException e) {
            desktop.getRuntime().getLogger(getClass()).error(e.getLocalizedMessage(), e);
        }      
    }
    
    private void addHelpIds() {
        // The help id is stored on the component itself as a client property keyed "HelpID".
        putClientProperty("HelpID", HELP_INTRO_ID);
    }
    //----------------------------------------- IVisualComponent Members --------------------------------------------------

    public IVisualComponentDescriptor getDescriptor() {
        return descriptor;
    }

    public JComponent getComponent() {
        // The split pane itself is the visual component handed to the desktop.
        return (JComponent)this;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    public void tableChanged(TableModelEvent e) {
        /* If the column is -1 and the last row is Integer.MAX_VALUE
         * then this was a total reload of the data.  So... resize
         * the SplitPane divider location to respect the number of rows to
         * display, up to a third of the pane height.
         */
        if (-1 == e.getColumn() && Integer.MAX_VALUE == e.getLastRow()) {
            // Running later on the event queue lets the table finish processing the reload before
            // its row count and the pane height are read.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    //Set the size of the divider to respect the number of rows.
                    Component c = getTopComponent();
                    if (c instanceof JScrollPane) {
                        // The list area may take at most a third of the pane's current height.
                        int height = getHeight() / 3;
                        JScrollPane scrollPane = (JScrollPane)getTopComponent();
                        JTable table;
                        if (scrollPane.getViewport().getView() instanceof JTable) {
                            table = (JTable)scrollPane.getViewport().getView();
                        }
                        else {
                            // If the top scroll pane does not hold a table, the row count comes
                            // from the table in the bottom scroll pane instead.
                            table = (JTable)((JScrollPane)getBottomComponent())
                                .getViewport().getView();
                        }
                        int rowCount = table.getRowCount();
                        // The header height stands in for a row height, with one extra row for the
                        // header plus 2 pixels. For example, a header of 20 and 10 rows gives 20 ×
                        // 11 + 2 = 222; in a 600-pixel pane the cap is 200, so the divider goes to
                        // 200.
                        setDividerLocation(Math.min(height, (table.getTableHeader()
                            .getHeight() * (rowCount + 1)) + 2));
                    }
                }
            });
        }
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveActivated(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
     */
    public void perspectiveActivated(PerspectiveEvent e) {
        if (!descriptor.getId().equals(e.getPerspective().getDescriptor().getId())) {        
        }
    }
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosed(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
     */
    public void perspectiveClosed(PerspectiveEvent e) { }
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpened(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
     */
    public void perspectiveOpened(PerspectiveEvent e) { }
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosing(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
     */
    public void perspectiveClosing(PerspectiveEvent e) { }
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpening(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
     */
    public void perspectiveOpening(PerspectiveEvent e) { }


}

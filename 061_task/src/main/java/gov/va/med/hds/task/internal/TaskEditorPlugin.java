/*
 * Loads every linkable item type declared under the extension point at startup, answers type and
 * URL lookups against that list, and hands out shared services: the security subject, an optional
 * context module and lazily fetched DAOs. startup must run first, since it sets the runtime, the
 * type list, the security plugin and the event source that the other methods read. Task change
 * events go through the inner TaskEventSource, which is registered with the session scope's
 * multicaster and passes each event on to its listeners.
 */
package gov.va.med.hds.task.internal;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.task.ITaskChangeListener;
import gov.va.med.hds.task.ITaskPlugin;
import gov.va.med.hds.task.TaskChangeEvent;
import gov.va.med.hds.task.data.ILinkedItem;
import gov.va.med.hds.task.data.INameListDAO;
import gov.va.med.hds.task.data.ITaskDAO;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.ui.Link;

import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;

public class TaskEditorPlugin implements IPlugin, ITaskPlugin {
    public static final String EXTENSION_POINT_ID = 
        "gov.va.med.hds.task.linkableItem";
    
    /**
     * Holds LinkableItemType objects in the order the registry returned their configuration
     * elements; lookups take the first match, so this order decides ties.
     */
    private LinkedList linkableItemTypes;
    private StringBuffer htmlHeaders;
    private IRuntimeContext runtime;
    private IContextModule contextPlugin;
    private ISecurity securityPlugin;
    private ITaskDAO taskDAO;
    private INameListDAO nameDAO;
    private ILogger logger;
    private TaskEventSource eventDispatcher;

    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) 
    throws Exception {
        this.runtime = runtime;
        IPluginRegistry registry = runtime.getPluginRegistry();
        IConfigurationElement [] extensions = 
            registry.getConfigurationElementsFor(EXTENSION_POINT_ID);

        linkableItemTypes = new LinkedList();
        htmlHeaders = new StringBuffer();
        // A bad extension is logged and skipped so the other types still load, and startup itself
        // does not fail.
        for (int i = 0; i < extensions.length; i++) {
            try {
                LinkableItemType type =
                    new LinkableItemType(extensions[i]);
                linkableItemTypes.add(type);
                String headerContent = type.getHtmlHeaderContent();
                // Header text is appended only if it is not already present as a substring, so two
                // types that share a header add it once; empty content always counts as present
                // and adds nothing.
                if (htmlHeaders.indexOf(headerContent) == -1) {
                    htmlHeaders.append(headerContent);
                }
            } catch (Exception e) {
                getLogger().error("Unable to initialize linkable item type", e);
            }
        }

        securityPlugin = (ISecurity)
            runtime.getPluginInstance("gov.va.med.hds.cd.security");
        // The context module is optional: any failure to get it is ignored and contextPlugin stays
        // null, so callers of getContextPlugin must allow for null.
        try {
            // maybe it's installed
            contextPlugin = (IContextModule)
                runtime.getPluginInstance("gov.va.med.hds.cd.ccow");
        } catch (Exception e) {
            // apparently it's not
        }

        eventDispatcher = new TaskEventSource();
        IWorkspace workspace = (IWorkspace)
            runtime.getPluginInstance("gov.va.med.hds.cd.workspace");
        workspace.getScope("session").getMulticaster().addSource(
            TaskChangeEvent.class,
            eventDispatcher
        );
    }

    public void shutdown() throws Exception {
    }
    
    /**
     * Returns the name of the first registered type whose patterns match the whole ID, or null
     * when none match.
     */
    public String getTypeForID(String id) {
        Iterator i = linkableItemTypes.iterator();
        while (i.hasNext()) {
            LinkableItemType type = (LinkableItemType)i.next();
            if (type.matchesID(id)) {
                return type.getType();
            }
        }
        return null;
    }

    public URL getURLForItem(
        ILinkedItem item, 
        String patientID,
        boolean collapse) 
    {
        return getURLForItem(item.getItemType(), item.getItemID(),
            patientID, collapse);
    }

    public URL getURLForItem(
        String itemType, 
        String itemID,
        String patientID,
        boolean collapse) 
    {
        // Type names compare without regard to case, and several types may share a name; the first
        // one whose patterns accept the ID and whose URL builds wins, otherwise the result is
        // null.
        Iterator i = linkableItemTypes.iterator();
        while (i.hasNext()) {
            LinkableItemType type = (LinkableItemType)i.next();
            if (type.getType().equalsIgnoreCase(itemType)) {
                URL result = type.getURL(itemID, patientID, collapse);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }
    
    public String getHTMLHeaders() {
        return htmlHeaders.toString();
    }

    public String getLinkToTaskURL(
        String linkedItemName,
        String linkedItemType,
        String linkedItemID,
        Object patientID) 
    {
        return Link.getLinkToTaskURL(
            linkedItemName, linkedItemType, linkedItemID, patientID);
    }

    public IContextModule getContextPlugin() {
        return contextPlugin;
    }

    public INameListDAO getNameDAO() throws TaskDataAccessException {
        // The DAO is fetched on first use and cached; a failure is not cached, so the next call
        // tries again, and only the cause's message survives in the TaskDataAccessException.
        if (nameDAO == null) {
            try {
                IDaoRegistry daoRegistry = 
                    (IDaoRegistry)runtime.getPluginInstance(
                        "gov.va.med.hds.cd.daoregistry");
                nameDAO = (INameListDAO)daoRegistry.getDAO(
                    INameListDAO.class.getName());
            } catch (Exception e) {
                throw new TaskDataAccessException(e.getMessage());
            }
        }
        return nameDAO;
    }

    public ITaskDAO getTaskDAO() throws TaskDataAccessException {
        // Uses the same lazy lookup as getNameDAO, retried after a failure, but for the task DAO.
        if (taskDAO == null) {
            try {
                IDaoRegistry daoRegistry = 
                    (IDaoRegistry)runtime.getPluginInstance(
                        "gov.va.med.hds.cd.daoregistry");
                taskDAO = (ITaskDAO)daoRegistry.getDAO(
                    ITaskDAO.class.getName());
            } catch (Exception e) {
                throw new TaskDataAccessException(e.getMessage());
            }
        }
        return taskDAO;
    }
    
    public Object getCurrentUser() {
        return securityPlugin.getSubject();
    }

    private ILogger getLogger() {
        // Created lazily from the runtime; this works inside startup's loop only because runtime
        // is assigned before that loop runs.
        if (logger == null) {
            logger = runtime.getLogger(TaskEditorPlugin.class);
        }
        return logger;
    }

    public void fireTaskEvent(TaskChangeEvent e) {
        eventDispatcher.fireTaskEvent(e);
    }

    /**
     * Keeps the listeners for task changes; startup creates one instance, and events reach it
     * through the plugin's fireTaskEvent.
     */
    public class TaskEventSource {
        private LinkedList listenerList = new LinkedList();
        
        TaskEventSource() {
        }

        public void addTaskChangeListener(ITaskChangeListener l) {
            synchronized (listenerList) {
                listenerList.add(l);
            }
        }

        public void removeTaskChangeListener(ITaskChangeListener l) {
            synchronized (listenerList) {
                listenerList.remove(l);
            }
        }

        public void fireTaskEvent(TaskChangeEvent e) {
            synchronized (listenerList) {
                // Dispatch walks a copy, so a listener that adds or removes listeners during its
                // callback changes the live list without breaking this iteration; the lock is held
                // for the whole dispatch, so other threads wait until every listener returns.
                Iterator i = new LinkedList(listenerList).iterator();
                while (i.hasNext()) {
                    fireTaskEvent((ITaskChangeListener)i.next(), e);
                }
            }
        }

        // Event types: 0 = added, 1 = changed, 2 = deleted
        private void fireTaskEvent(ITaskChangeListener l, TaskChangeEvent e) {
            // An event whose type is not 0, 1 or 2 reaches no listener method and is dropped
            // without notice.
            switch (e.getType()) {
            case 0:
                l.taskAdded(e);
                break;
            case 1:
                l.taskChanged(e);
                break;
            case 2:
                l.taskDeleted(e);
                break;
            }
        }
    }
}

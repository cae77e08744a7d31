package gov.va.med.hds.cd.print.internal;

import gov.va.med.hds.cd.mum.boot.ExceptionDialog;
import gov.va.med.hds.cd.print.IPrintActionEnablingListener;
import gov.va.med.hds.cd.print.IPrintActionHandler;
import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;
import gov.va.med.hds.cd.print.PrintActionEnablingEvent;
import gov.va.med.hds.cd.print.PrintHandlerException;
import gov.va.med.hds.cd.prism.DesktopWindowAdapter;
import gov.va.med.hds.cd.prism.DesktopWindowEvent;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveAdapter;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

/**
 * The base of the desktop's Print, Print Preview and Page Setup actions. Each follows the active
 * visual component of the desktop, registers as an enabling listener with the first
 * IPrintActionHandlerProvider in that component's tree, and is enabled and performed by the
 * handler the provider gives it. With no such provider the action is disabled.
 */
public abstract class PrintActionHandlerAction extends AbstractAction
implements IPrintActionEnablingListener {

    private IPrintActionHandlerProvider provider;
    private IPrintActionHandler handler;

    public void setInitializationData(IRuntimeContext runtime,
                                      IConfigurationElement config,
                                      String propertyName,
                                      Object data) throws Exception {
        super.setInitializationData(runtime, config, propertyName, data);
        setEnabled(false);
        IDesktop desktop = getDesktop();
        desktop.getVisualComponentEventSource().addVisualComponentListener(
            new IVisualComponentListener() {
                public void componentActivated(VisualComponentEvent e) {
                    follow(e.getVisualComponent());
                }

                public void componentDeactivated(VisualComponentEvent e) {
                }

                public void componentOpened(VisualComponentEvent e) {
                }

                public void componentClosed(VisualComponentEvent e) {
                    followActiveComponent();
                }
            });
        desktop.getPerspectiveEventSource().addPerspectiveListener(new PerspectiveAdapter() {
            public void perspectiveActivated(PerspectiveEvent e) {
                follow(e.getPerspective() == null ? null
                       : e.getPerspective().getActiveVisualComponent());
            }

            public void perspectiveClosed(PerspectiveEvent e) {
                followActiveComponent();
            }
        });
        desktop.addWindowListener(new DesktopWindowAdapter() {
            public void windowActivated(DesktopWindowEvent e) {
                followActiveComponent();
            }
        });
        followActiveComponent();
    }

    /**
     * Follows the active visual component of the desktop's active window.
     */
    void followActiveComponent() {
        IDesktopWindow window = getDesktop().getActiveWindow();
        IPerspectiveReference perspective = window == null ? null : window.getActivePerspective();
        follow(perspective == null ? null : perspective.getActiveVisualComponent());
    }

    /**
     * Moves this action to the print handler provider of the component: it leaves the previous
     * provider and registers with the new one, which answers with an enabling event.
     */
    void follow(IVisualComponentReference component) {
        IPrintActionHandlerProvider found = null;
        if (component != null && component.getVisualComponent() != null) {
            found = findProvider(component.getVisualComponent().getComponent());
        }
        if (found == provider) {
            return;
        }
        if (provider != null) {
            removeFrom(provider);
        }
        provider = found;
        handler = null;
        setEnabled(false);
        if (provider != null) {
            addTo(provider);
        }
    }

    /**
     * The first print handler provider in the component's tree, depth first, or null.
     */
    static IPrintActionHandlerProvider findProvider(Component component) {
        if (component instanceof IPrintActionHandlerProvider) {
            return (IPrintActionHandlerProvider)component;
        }
        if (component instanceof Container) {
            Component[] children = ((Container)component).getComponents();
            for (int i = 0; i < children.length; i++) {
                IPrintActionHandlerProvider found = findProvider(children[i]);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void enable(PrintActionEnablingEvent event) {
        handler = event.getHandler();
        setEnabled(event.isEnabled());
    }

    public void actionPerformed(ActionEvent e) {
        try {
            handler.doAction();
        } catch (PrintHandlerException ex) {
            ExceptionDialog.showExceptionDialog((String)getValue(NAME),
                "The active component could not do this.", ex);
        }
    }

    /**
     * Registers this action with the provider as the listener of its kind.
     */
    abstract void addTo(IPrintActionHandlerProvider provider);

    abstract void removeFrom(IPrintActionHandlerProvider provider);
}

/*
 * Verifies that VisualComponentEventRegistrar connects a perspective's event sources and listeners
 * when the perspective opens, and disconnects them when it closes. The test class itself stands in
 * as workspace, scope and multicaster: getScope and getMulticaster return the test object. Each
 * add or remove call from the registrar therefore lands in the counters here, which the test reads
 * before and after each perspective event.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.internal.VisualComponentEventRegistrar;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;
import gov.va.med.hds.cd.workspace.IModelSpace;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.IWorkspaceListener;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;
import gov.va.med.hds.cd.workspace.InvalidEventListenerException;
import gov.va.med.hds.cd.workspace.InvalidEventSourceException;

import javax.swing.event.ChangeEvent;

import junit.framework.TestCase;

/**
 * Test cases for the <code>VisualComponentEventRegistrar</code>.
 */
public class VisualComponentEventRegistrarTest
    extends TestCase 
    implements IWorkspace, IWorkspaceScope, IMulticaster{

    private MockWindow w;
    private MockPerspective p;
    /**
     * These are net counts of registered sources and listeners: add increments and remove
     * decrements, so a balanced open and close brings both back to 0.
     */
    private int sourceCount = 0;
    private int listenerCount = 0;
    private VisualComponentEventRegistrar r;
    
    public VisualComponentEventRegistrarTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
    	w = new MockWindow();
    	p = new MockPerspective();
    	p.setDescriptor(new MockPerspectiveDescriptor("scopeTestPerspective"));
    	// The registrar receives the test object itself, which makes every multicaster call it
    	// makes visible through the counters.
    	r = new VisualComponentEventRegistrar(new Log4JLogging(), this);
    }

    public void testIntraPerspectiveEventConnection() {
        // One source and one listener, both for ChangeEvent, so opening should produce exactly one
        // addSource call and one addListener call.
        p.addSourceVisualComponent("sourceOfChangeEvents", ChangeEvent.class.getName());
        p.addListeningVisualComponent("listenerOfChangeEvents", ChangeEvent.class.getName());
        assertEquals(0, sourceCount);
        assertEquals(0, listenerCount);
        r.perspectiveOpened(new PerspectiveEvent(this, p, w));
        assertEquals(1, sourceCount);
        assertEquals(1, listenerCount);
        
        // closing the perspective disconnects its sources and listeners
        r.perspectiveClosing(new PerspectiveEvent(this, p, w));
        assertEquals(0, sourceCount);
        assertEquals(0, listenerCount);
    }

    public IWorkspaceScope getScope(String scope) { return this; }
    public void addScope(String scope) {}
    public void removeScope(String scope) {}
    public void addSource(Class eventType, Object eventSource) 
    	throws InvalidEventSourceException { 
            // Every registration is also checked to be for ChangeEvent, the only event type the
            // perspective declared.
            assertEquals(eventType, ChangeEvent.class);
            ++sourceCount;}
    public void removeSource(Class eventType, Object eventSource) { 
        assertEquals(eventType, ChangeEvent.class);
        --sourceCount;}
    public void addListener(Class eventType, Object listener) 
    	throws InvalidEventListenerException { 
            assertEquals(eventType, ChangeEvent.class);
            ++listenerCount;}
    public void removeListener(Class eventType, Object listener) { 
        assertEquals(eventType, ChangeEvent.class);
        --listenerCount;}
    public String getId() { return "ftang"; }
    public IMulticaster getMulticaster() { return this; }
	public void addWorkspaceListener(IWorkspaceListener l) {}
	public void removeWorkspaceListener(IWorkspaceListener l) {}
	public IModelSpace getModelSpace() { return null; }
	public IWorkspaceScope getScope() { return null; }
}

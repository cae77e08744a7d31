package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.ISelection;
import gov.va.med.hds.cd.prism.ISelectionListener;
import gov.va.med.hds.cd.prism.ISelectionSource;
import gov.va.med.hds.cd.prism.SelectionEvent;
import gov.va.med.hds.cd.prism.internal.Selection;
import gov.va.med.hds.cd.prism.internal.SelectionTracker;

import junit.framework.TestCase;

/**
 * Checks that SelectionTracker passes a source's selection on to all of its listeners, tags it
 * with the firing source, and does not pass on a repeat from the same source.
 */
public class SelectionTrackerTest extends TestCase {

    private SelectionTracker caster;

    public SelectionTrackerTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
        caster = new SelectionTracker();
    }

    public void testTracker() {
        MockSourceAndSink mockSource1 = new MockSourceAndSink("source1");
        MockSourceAndSink mockSource2 = new MockSourceAndSink("source2");
        mockSource1.addSelectionListener(caster);
        mockSource2.addSelectionListener(caster);
        MockSourceAndSink mockSink1 = new MockSourceAndSink("sink1");
        MockSourceAndSink mockSink2 = new MockSourceAndSink("sink2");
        caster.addSelectionListener(mockSink1);
        caster.addSelectionListener(mockSink2);
        
        mockSource1.fireSelection();
        // caster reflects selection of source1
        assertEquals("source1", caster.getSelection().getFirstElement()); 
        // sink1 reflects selection of source1
        assertEquals("source1", mockSink1.getSelection().getFirstElement()); 
        // sink1 knows selection comes from source1
        assertEquals(mockSource1, mockSink1.getSelectionProvider()); 
        // sink2 reflects selection of source1
        assertEquals("source1", mockSink2.getSelection().getFirstElement());
        // sink2 knows selection comes from source1
        assertEquals(mockSource1, mockSink2.getSelectionProvider());

        // Only the sinks' selection is cleared; their provider still points at source1. The next
        // firing then shows whether a repeat reaches the sinks.
        mockSink1.clearSelection();
        mockSink2.clearSelection();
        
        // Same source and same message as the tracker already holds: the tracker keeps it, but the
        // sinks must get nothing.
        mockSource1.fireSelection();
        // caster reflects selection of source1
        assertEquals("source1", caster.getSelection().getFirstElement()); 
        // sink1 does not reflect selection of source1
        assertNull(mockSink1.getSelection()); 
        // sink2  does not reflect selection of source1
        assertNull(mockSink2.getSelection()); 
        
        // A different source makes the selection new again, so both sinks must receive it along
        // with the new provider.
        mockSource2.fireSelection();
        // caster reflects selection of source2
        assertEquals("source2", caster.getSelection().getFirstElement()); 
        // sink1 reflects selection of source2
        assertEquals("source2", mockSink1.getSelection().getFirstElement()); 
        // sink1 knows selection comes from source2
        assertEquals(mockSource2, mockSink1.getSelectionProvider()); 
        // sink2 reflects selection of source2
        assertEquals("source2",mockSink2.getSelection().getFirstElement()); 
        // sink2 knows selection comes from source2
        assertEquals(mockSource2,mockSink2.getSelectionProvider());
    }
    
    /** A <code>SelectionTracker</code> should not listen to
     * selection events it fires.
     */
    public void testCircularSubscription() {
        MockSourceAndSink s = new MockSourceAndSink("test");
        s.addSelectionListener(caster);
        caster.addSelectionListener(s);
        // s is both the source and a listener of the tracker. The tracker must not echo the event
        // back to the object that fired it.
        s.fireSelection();
        
        // selection tracker reflects new selection
        assertEquals("test", caster.getSelection().getFirstElement());
        
        // but whoever fired it should not
        assertNull(s.getSelection());
        assertNull(s.getSelectionProvider());
     }
    
    /**
     * Holds one listener only: adding a listener replaces the previous one, and removing does
     * nothing. fireSelection throws a NullPointerException if no listener was added.
     */
    class MockSourceAndSink implements ISelectionSource, ISelectionListener {
        private ISelection selection;
        private ISelectionSource provider;
        private ISelectionListener listener;
        private String message; // must be unique for test comparisons
        public MockSourceAndSink(String message) {
            this.message = message;
        }
        public void addSelectionListener(ISelectionListener listener) {
            this.listener = listener;
        }
        public void removeSelectionListener(ISelectionListener listener) {
        }
        public ISelection getSelection() {
            return selection;
        }
        public ISelectionSource getSelectionProvider() {
            return provider;
        }
        public void selectionChanged(SelectionEvent event) {
            selection = event.getSelection();
            provider = event.getSelectionProvider();
        }
        public void fireSelection() {
            listener.selectionChanged(
                    new SelectionEvent(this, new Selection(message)));
        }
        /**
         * Leaves provider as it is, so later checks after a clear can only rely on the selection.
         */
        public void clearSelection() {
            selection = null;
        }
    }
}

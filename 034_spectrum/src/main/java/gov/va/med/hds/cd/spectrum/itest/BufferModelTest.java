package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.DataRequestFactory;
import gov.va.med.hds.cd.spectrum.test.DummyDataProvider;

import junit.framework.TestCase;

/**
 * BufferModel over the DummyDataProvider: the top request fills the buffer up to its capacity,
 * reset empties it.
 */
public class BufferModelTest extends TestCase {

    public BufferModelTest(String name) {
        super(name);
    }

    public void testTopAndReset() throws Exception {
        BufferModel model = new BufferModel(20);
        model.setDefaultCallSize(30);
        DummyDataProvider provider = new DummyDataProvider();
        provider.setBufferModel(model);
        model.addDataNeededListener(provider);

        assertTrue(model.getDataRequest(DataRequestFactory.getTop()));
        // The provider answers on its own thread; the model applies the answer on the event thread.
        for (int i = 0; i < 100 && model.isCallInProgress(); i++) {
            Thread.sleep(50);
        }
        assertFalse(model.isCallInProgress());
        assertEquals(20, model.getSize());
        assertEquals("This is item #00000", ((BufferItem) model.getElementAt(0)).getValue());
        assertTrue(model.isAtTop());
        assertFalse(model.isAtBottom());

        assertTrue(model.getDataRequest(DataRequestFactory.reset()));
        assertEquals(0, model.getSize());
        assertFalse(model.isBoundryKnown());
    }
}

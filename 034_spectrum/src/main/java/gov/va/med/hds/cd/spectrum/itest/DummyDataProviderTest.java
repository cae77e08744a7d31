/*
 * Checks DummyDataProvider's paging and lookup by letting the test itself act as the IBufferModel
 * that the provider reports to. setUp builds a provider and registers this test as its buffer
 * model. Each test then passes a DataNeededEvent to the provider's getDataRequest, yields and
 * sleeps 250 ms, and asserts on the items array that setData stored. The expected results describe
 * labels made of "This is item #" and five digits, from 00000 at the top to 19999 at the bottom.
 * Apart from setData, every model method is a fixed-value stub.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.DataRequest;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.longlist.IListPositionListener;
import gov.va.med.hds.cd.spectrum.test.DummyDataProvider;

import javax.swing.event.ListDataListener;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Unit tests for the <bold>DummyDataProvider</bold> class
 *
 * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener
 * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel
 */
public class DummyDataProviderTest
    extends TestCase
    implements IBufferModel
{
    /**
     * Creates a new DummyDataProviderTest instance
     *
     * @param name the name of the test
     */
    public DummyDataProviderTest ( String name )
    {
        super ( name );
    }
    
    /**
     * Runs every test method in this class with the JUnit text runner, outside an IDE or build.
     */
    public static void main ( String[] args )
    {
        TestRunner.run ( DummyDataProviderTest.class );
    }
    /**
     * Initialize each test.
     *
     * @throws Exception
     */
    protected void setUp()
        throws Exception
    {
        super.setUp();
        // A fresh provider is built for each test, so no paging position carries over from an
        // earlier test.
        dataListener = new DummyDataProvider ( );
        // Registering this object as the buffer model is what routes the provider's results into
        // setData and so into items.
        dataListener.setBufferModel ( this );
        // Clears the last result and the expected size, so each assertion reads only data
        // delivered during the current test.
        items = null;
        sizeExpected = -1;
    }
    /**
     *
     * @throws DataProviderException
     * @throws InterruptedException
     */
    public void testGetTop()
        throws DataProviderException, InterruptedException
    {
        // A null item with direction 1 asks for the first chunk from the top, here 100 items.
        DataNeededEvent event = new DataNeededEvent ( 
            this, null, 1, 100 );
        dataListener.getDataRequest ( event );
        // The test reads items only after this pause, because the results arrive through the
        // setData callback. With a fixed 250 ms wait, a slower provider would leave items null or
        // still holding the previous result.
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getTop failed: wrong number of items returned:",
            100, items.length );
        assertEquals ( "DummyDataProvider.getTop failed:",
            "This is item #00000", items[0].toString () );
        assertEquals ( "DummyDataProvider.getTop failed:",
            "This is item #00099", items[99].toString () );
    }
    /**
     *
     * @throws DataProviderException
     * @throws InterruptedException
     */
    public void testGetBottom()
        throws DataProviderException, InterruptedException
    {
        // A null item with direction -1 asks for the last chunk, counted backward from the bottom.
        DataNeededEvent event = new DataNeededEvent ( 
            this, null, -1, 100 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getTop failed: wrong number of items returned:",
            100, items.length );
        StringBuffer buffer = null;
        // Bottom results come in descending order. For example, i = 0 expects 19999 and i = 99
        // expects 19900. Integer.toString needs no zero padding here because every value in
        // 19900..19999 already has five digits.
        for ( int i = 0; i < items.length; i++ ) 
            {
                buffer = new StringBuffer ( "This is item #" );
                assertEquals ( "DummeyItemProvider.getTop failed:",
                    buffer.append ( Integer.toString ( 19999 - i ) ).toString (), 
                    items[i].toString () );
            }
    }
    /**
     *
     * @throws DataProviderException
     * @throws InterruptedException
     */
    public void testGetNext()
        throws DataProviderException, InterruptedException
    {
        Object retVal = null;
        //get top chunk
        DataNeededEvent event = new DataNeededEvent ( 
            this, null, 1, 100 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        //get next chunk
        retVal = items[99];
        event = new DataNeededEvent ( this, retVal, 1, 100 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getNext failed:",
            "This is item #00100", items[0].toString () );
        assertEquals ( "DummyDataProvider.getNext failed:",
            "This is item #00199", items[99].toString () );
        //get bottom
        event = new DataNeededEvent ( this, null, -1, 100 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        //get next near bottom
        event = new DataNeededEvent ( this, items[90], 1, 100 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getNext failed:",
            90, items.length );
        assertEquals ( "DummyDataProvider.getNext failed:",
            "This is item #19910", items[0].toString () );
        assertEquals ( "DummyDataProvider.getNext failed:",
            "This is item #19999", items[89].toString () );
        //get a custom size
        event = new DataNeededEvent ( this, items[0], 1, 2 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getNext failed:",
            2, items.length );
        assertEquals ( "DummyDataProvider.getNext failed:",
            "This is item #19912", items[1].toString () );
    }
    /**
     *
     * @throws DataProviderException
     * @throws InterruptedException
     */
    public void testGetPrev()
        throws DataProviderException, InterruptedException
    {
        //get bottom
        DataNeededEvent event = new DataNeededEvent ( 
            this, null, -1, 100 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        //get previous chunk
        Object retVal = items[99];
        event = new DataNeededEvent ( this, retVal, -1, 100 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getNext failed:",
            100, items.length );
        assertEquals ( "DummyDataProvider.getNext failed:",
            "This is item #19899", items[0].toString () );
        assertEquals ( "DummyDataProvider.getNext failed:",
            "This is item #19800", items[99].toString () );
        //get top
        event = new DataNeededEvent ( this, null, 1, 100 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        //get previous near top
        event = new DataNeededEvent ( this, items[90], -1, 100 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getNext failed:",
            90, items.length );
        assertEquals ( "DummyDataProvider.getNext failed:",
            "This is item #00089", items[0].toString () );
        assertEquals ( "DummyDataProvider.getNext failed:",
            "This is item #00000", items[89].toString () );
        //get a custom size
        event = new DataNeededEvent ( this, items[0], -1, 2 );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getNext failed:",
            2, items.length );
        assertEquals ( "DummyDataProvider.getNext failed:",
            "This is item #00087", items[1].toString () );
    }
    /**
     *
     * @throws DataProviderException
     * @throws InterruptedException
     */
    public void testGetElement()
        throws DataProviderException, InterruptedException
    {
        //hit first element
        Object entry = new String ( "This is item #" );
        // The extra true argument makes this an element lookup, not a page from an anchor item.
        // The bare prefix is expected to land on the very first label, 00000.
        DataNeededEvent event = new DataNeededEvent ( 
            this, entry, 1, 2, true );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getElement failed:", 2, items.length );
        assertEquals ( "DummyDataProvider.getElement failed:", 
            "This is item #00000", items[0].toString () );
        assertEquals ( "DummyDataProvider.getElement failed:",
            "This is item #00001", items[1].toString () );
        //hit middle element
        entry = new String ( "This is item #0101010101010" );
        event = new DataNeededEvent ( this, entry, 1, 100, true );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getElement failed:", 100, items.length );
        assertEquals ( "DummyDataProvider.getElement failed:", 
            "This is item #01011", items[0].toString () );
        assertEquals ( "DummyDataProvider.getElement failed:",
            "This is item #01110", items[99].toString () );
        //hit last element
        entry = new String ( "This is item #19990" );
        event = new DataNeededEvent ( this, entry, 1, 100, true );
        dataListener.getDataRequest ( event );
        Thread.yield ();
        Thread.sleep ( 250 );
        assertEquals ( "DummyDataProvider.getElement failed:", 10, items.length );
        assertEquals ( "DummyDataProvider.getElement failed:", 
            "This is item #19990", items[0].toString () );
        assertEquals ( "DummyDataProvider.getElement failed:",
            "This is item #19999", items[9].toString () );
    }
    /**
     * See interface
     *
     * @throws BufferModelException
     * @returns boolean
     */
    public boolean getBottom ()
        throws BufferModelException
    {
        // Stub: reports success without doing anything, since the provider under test never needs
        // a real buffer.
        return true;
    }
    /**
     * See interface
     *
     * @returns array containing the model's entire full buffer
     */
    public Object[] getBufferFull ( )
    {
        // Stub: no buffer exists, because results are kept only in items.
        return null;
    }
    /**
     * See interface
     *
     * @returns the default number of items to fetch in a single request
     */
    public int getDefaultCallSize ( )
    {
        // Stub: -1 stands for no default call size. Every request in these tests states its own
        // count.
        return -1;
    }
    /**
     * See interface
     */
    public int getCapacity ( )
    {
        return -1;
    }
    /**
     * See interface
     *
     * @returns boolean
     */
    public boolean isAtBottom ( )
    {
        return false;
    }
    /**
     * See interface
     */
    public boolean isAtTop ( )
    {
        return false;
    }
    /**
     * See interface
     */
    public boolean isBoundryKnown ( )
    {
        // Stub: the model always reports that it is at neither end and that the boundary is
        // unknown.
        return false;
    }
    /**
     * See interface
     */
    public void addListDataListener ( ListDataListener listener )
    {
    }
    /**
     * See interface
     */
    public void removeListDataListener ( ListDataListener listener )
    {
    }
    public void addListDataListener ( IListPositionListener listener )
    {
    }
    
    public void removeListDataListener ( IListPositionListener listener )
    {
    }
    /**
     * See interface
     */
    public void addDataNeededListener ( IDataNeededListener listener )
    {
    }
    /**
     * See interface
     */
    public void removeDataNeededListener ( IDataNeededListener listener )
    {
    }
    public void addListPositionListener ( IListPositionListener listener )
    {
    }
    
    public void removeListPositionListener ( IListPositionListener listener )
    {
    }
    /**
     * See interface
     *
     * @returns boolean
     */
    public boolean reset ()
    {
        // Stub: reset always reports success and clears nothing. items is cleared only in setUp
        // and replaced by setData.
        return true;
    }
    /**
     * See interface
     *
     * @returns boolean
     */
    public boolean getDataRequest ( DataRequest dataRequest )
    {
        // Stub: this model never issues its own data requests.
        return false;
    }
    /**
     * See interface
     */
    public void setData ( Object[] items, int sizeExpected )
    {
        // This is the provider's callback and the only place items changes after setUp. Each
        // delivery replaces the previous array outright.
        this.items = items;
        this.sizeExpected = sizeExpected;
    }
    /**
     * See interface
     */
    public Object getElementAt ( int index )
    {
        // Stub: the model holds no rows of its own, so lookup returns null and the size is zero.
        return null;
    }
    /**
     * See interface
     */
    public int getSize ()
    {
        return 0;
    }
    /**
     *
     * @param initSize
     */
    public void setDefaultCallSize ( int initSize )
    {
    }
    /**
     * See interface
     */
    public boolean isCallInProgress ()
    {
        // Stub: always reports that no call is in progress.
        return false;
    }
    /**
     * The provider under test, held through its listener interface so the tests drive it only
     * through getDataRequest.
     */
    private IDataNeededListener dataListener;
    /** Array of data items being tested */
    private Object[] items;
    /**
     * The expected size last passed to setData, or -1 until a delivery arrives.
     */
    private int sizeExpected;
}

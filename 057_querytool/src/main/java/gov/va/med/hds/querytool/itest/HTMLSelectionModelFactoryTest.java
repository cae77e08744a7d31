/*
 * Integration test that loads a query by ID through the query DAO, waits for it to report a
 * property change, renders it with HTMLQueryTextFactory into an HTML selection model, and compares
 * the model's HTML against fixed expected strings, once with the default font and once with a
 * given font. The wait uses the test thread as a monitor: setUp records the current thread, the
 * listener notifies on it from whichever thread fires the event, and the test blocks on it with a
 * time limit. The expected strings fix the exact markup, so any change to wording, spacing,
 * colours or anchor numbering in the renderer breaks this test.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.HTMLQueryTextFactory;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import junit.textui.TestRunner;

public class HTMLSelectionModelFactoryTest extends MAbstractTestCase
{
    /**
     * The monitor shared by the test method and the change listener; it is set in setUp, which
     * JUnit runs on the same thread as the test method, so wait and notify use one object.
     */
    private Thread testThread;

    public HTMLSelectionModelFactoryTest(String s)
    {
        super(s);
    }

    public static void main(String[] args)
    {
        TestRunner.run(HTMLSelectionModelFactoryTest.class);
    }

    /**
     * InterruptedException can come from the wait below; any of the declared exceptions ends the
     * test as an error rather than a failure.
     */
    public void testCreate()
        throws PluginNotFoundException, PluginStartupException,
            Exception, QueryDAOException, InterruptedException
    {
        // The DAO is looked up by interface name in the registry that MAbstractTestCase.setUp
        // fetched from the runtime.
        IQueryDAO queryDAO = (IQueryDAO) this.daoRegistry.getDAO(IQueryDAO.class.getName());
        IQuery q = null;

        // getAsync hands back the query object at once; the listener below is how the test learns
        // that a property changed afterwards.
        q = queryDAO.getAsync(new QueryID("88"), "title");
        // The listener does not check which property changed; any event wakes the waiting test.
        q.addPropertyChangeListener( new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent e){
                // notify may only be called while holding the object's monitor, so the listener
                // synchronizes on the same thread object the test waits on; without this, notify
                // would throw IllegalMonitorStateException.
                synchronized(testThread){
                    testThread.notify();
                }
            }
        });
        q.getName();
        // wait up to 5 seconds for the listener to signal a property change
        synchronized (this.testThread)
        {
            // Returns when the listener notifies or after 5000 ms, whichever comes first; a
            // timeout raises no exception, and the test goes on to the assertions with the query
            // as it then stands. wait releases the monitor while blocked, so the listener can
            // enter its own synchronized block.
            this.testThread.wait(5000);

        }

        IHTMLSelectionModel model = new HTMLSelectionModel();
        // Fills the model from the query; the model's HTML is read back in the assertions below.
        HTMLQueryTextFactory.updateText(model, q);
        // Expected markup for the no-argument getHTML is font-family Dialog.bold, size 12, on a
        // white background. Each editable part of the query is an anchor whose href carries its
        // position, numbered 1 to 20 in document order. Anchors holding a chosen value are
        // coloured #800080, and anchors still showing a prompt in angle brackets are coloured
        // #0000FF; anchor 5, for example, shows the service category prompt.
        String ing = "<html><header></header><body STYLE=\"font-family:Dialog.bold;font-size:12;background-color:#FFFFFF;\">Patient Lists for Search:&nbsp;<a href=\"http://.1.\" style=\"color: #800080\"> Specialty: Blind Rehab Observation and Specialty: Domiciliary Chv and Specialty: Medical Observation and Specialty: Medicine and Specialty: Neurology Observation and Specialty: Psychiatric Observation and Specialty: Rehab Medicine Observation and Specialty: Spinal Cord Injury Observation and Specialty: Surgery and Specialty: Surgical Observation and Local HepC Registry</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;include only patients with inpt/outpt/pharmacy visits&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"http://.2.\" style=\"color: #800080\">during Today</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the primary outpatient provider is&nbsp;<a href=\"http://.3.\" style=\"color: #800080\">DOE,JOHN</a><br>Searching Reports&nbsp;<a href=\"http://.4.\" style=\"color: #800080\">during 2002</a><br>Find Orders<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the service category (display group) is&nbsp;<a href=\"http://.5.\" style=\"color: #0000FF\">&lt; select service category &gt;</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the text of the order contains&nbsp;<a href=\"http://.6.\" style=\"color: #0000FF\">&lt; enter text &gt;</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the order has abnormal results or significant findings<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the order status is&nbsp;<a href=\"http://.7.\" style=\"color: #0000FF\">&lt; select order status &gt;</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the signature status is&nbsp;<a href=\"http://.8.\" style=\"color: #0000FF\">&lt; select signature status &gt;</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the requesting clinician is&nbsp;<a href=\"http://.9.\" style=\"color: #0000FF\">&lt; select clinician &gt;</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO ORDERS meeting the above criteria were found.<br>Find Consults<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consulting service is&nbsp;<a href=\"http://.10.\" style=\"color: #800080\">GMRCTVTEST</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the text of the consult request contains&nbsp;<a href=\"http://.11.\" style=\"color: #800080\">RRE</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consult has significant findings<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consult status is&nbsp;<a href=\"http://.12.\" style=\"color: #800080\">PENDING</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the signature status is&nbsp;<a href=\"http://.13.\" style=\"color: #800080\">NOT REQUIRED due to cancel</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the requesting clinician is&nbsp;<a href=\"http://.14.\" style=\"color: #800080\">ROE,RICHARD</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO CONSULTS meeting the above criteria were found.<br>Find Documents<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the document class is&nbsp;<a href=\"http://.15.\" style=\"color: #800080\">Progress Notes</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the title is&nbsp;<a href=\"http://.16.\" style=\"color: #800080\">DISCHARGE SUMMARY or ERRONEOUS DISCHARGE SUMMARY</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the document status is&nbsp;<a href=\"http://.17.\" style=\"color: #800080\">UNTRANSCRIBED</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the author is&nbsp;<a href=\"http://.18.\" style=\"color: #800080\">DOE,JANE</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the visit location is&nbsp;<a href=\"http://.19.\" style=\"color: #800080\">GENERAL MEDICINE</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO DOCUMENTS meeting the above criteria were found.<br>Find Appointments/Visits<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the visit is for&nbsp;<a href=\"http://.20.\" style=\"color: #800080\">REPORT OF CONTACTS</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO VISITS meeting the above criteria were found.<br></body></html>";
        // The comparison is exact string equality, so whitespace and entity spellings such as the
        // non-breaking spaces must match character for character.
        assertEquals("HTMLQueryTextFactory.create failed:",
            ing, model.getHTML());

        // Same markup except the body style: passing a plain 12-point MS Sans Serif font is
        // expected to yield font-family sansserif at size 12, while every anchor and all the text
        // stay identical to the previous string.
        ing = "<html><header></header><body STYLE=\"font-family:sansserif;font-size:12;background-color:#FFFFFF;\">Patient Lists for Search:&nbsp;<a href=\"http://.1.\" style=\"color: #800080\"> Specialty: Blind Rehab Observation and Specialty: Domiciliary Chv and Specialty: Medical Observation and Specialty: Medicine and Specialty: Neurology Observation and Specialty: Psychiatric Observation and Specialty: Rehab Medicine Observation and Specialty: Spinal Cord Injury Observation and Specialty: Surgery and Specialty: Surgical Observation and Local HepC Registry</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;include only patients with inpt/outpt/pharmacy visits&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"http://.2.\" style=\"color: #800080\">during Today</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the primary outpatient provider is&nbsp;<a href=\"http://.3.\" style=\"color: #800080\">DOE,JOHN</a><br>Searching Reports&nbsp;<a href=\"http://.4.\" style=\"color: #800080\">during 2002</a><br>Find Orders<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the service category (display group) is&nbsp;<a href=\"http://.5.\" style=\"color: #0000FF\">&lt; select service category &gt;</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the text of the order contains&nbsp;<a href=\"http://.6.\" style=\"color: #0000FF\">&lt; enter text &gt;</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the order has abnormal results or significant findings<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the order status is&nbsp;<a href=\"http://.7.\" style=\"color: #0000FF\">&lt; select order status &gt;</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the signature status is&nbsp;<a href=\"http://.8.\" style=\"color: #0000FF\">&lt; select signature status &gt;</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the requesting clinician is&nbsp;<a href=\"http://.9.\" style=\"color: #0000FF\">&lt; select clinician &gt;</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO ORDERS meeting the above criteria were found.<br>Find Consults<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consulting service is&nbsp;<a href=\"http://.10.\" style=\"color: #800080\">GMRCTVTEST</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the text of the consult request contains&nbsp;<a href=\"http://.11.\" style=\"color: #800080\">RRE</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consult has significant findings<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consult status is&nbsp;<a href=\"http://.12.\" style=\"color: #800080\">PENDING</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the signature status is&nbsp;<a href=\"http://.13.\" style=\"color: #800080\">NOT REQUIRED due to cancel</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the requesting clinician is&nbsp;<a href=\"http://.14.\" style=\"color: #800080\">ROE,RICHARD</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO CONSULTS meeting the above criteria were found.<br>Find Documents<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the document class is&nbsp;<a href=\"http://.15.\" style=\"color: #800080\">Progress Notes</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the title is&nbsp;<a href=\"http://.16.\" style=\"color: #800080\">DISCHARGE SUMMARY or ERRONEOUS DISCHARGE SUMMARY</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the document status is&nbsp;<a href=\"http://.17.\" style=\"color: #800080\">UNTRANSCRIBED</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the author is&nbsp;<a href=\"http://.18.\" style=\"color: #800080\">DOE,JANE</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the visit location is&nbsp;<a href=\"http://.19.\" style=\"color: #800080\">GENERAL MEDICINE</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO DOCUMENTS meeting the above criteria were found.<br>Find Appointments/Visits<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the visit is for&nbsp;<a href=\"http://.20.\" style=\"color: #800080\">REPORT OF CONTACTS</a><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO VISITS meeting the above criteria were found.<br></body></html>";
        assertEquals("HTMLQueryTextFactory.create failed:",
            ing, model.getHTML(new Font("MS Sans Serif", Font.PLAIN, 12)));

    }

    /**
     * Runs before each test method; the thread captured here is the one that later waits.
     */
    protected void setUp()
        throws Exception
    {
        super.setUp();
        this.testThread = Thread.currentThread();
    }
}

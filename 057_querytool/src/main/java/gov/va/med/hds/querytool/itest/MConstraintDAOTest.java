/*
 * Integration tests for the constraint DAO, run against DAOs looked up from the registry that the
 * base test case exposes. setUp fetches a constraint DAO and a query DAO before each test. testGet
 * feeds a fixed list of "Key=value" report lines into the constraint DAO and checks the criteria
 * that then appear on a new query. testGetTag loads a query through the query DAO and changes its
 * constraint tag. It then blocks on the test instance's monitor until a property-change listener
 * reports the new tag or a timeout expires, and checks the criteria kept for both tags.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.ConstraintDAOException;
import gov.va.med.hds.querytool.dao.IConstraintDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import junit.textui.TestRunner;

public class MConstraintDAOTest extends MAbstractTestCase
{
    /**
     * Assigned in setUp rather than at construction, so the lookup happens only after the base
     * class's setUp has run; it stays null in any code that runs before setUp.
     */
    private IConstraintDAO constraintDAO = null;
    /**
     * Only testGetTag uses this DAO; testGet builds its query directly.
     */
    private IQueryDAO queryDAO = null;
    
    /**
     * Constructor for MConstraintDAOTest.
     */
    public MConstraintDAOTest(String arg0)
    {
        // Passes the test name up the hierarchy; under JUnit 3 that name selects which test method
        // this instance runs.
        super(arg0);
    }

    public static void main(String[] args)
    {
        // Builds a suite from the class's public test methods and runs it with plain console
        // output, so the tests can be started without an IDE or build tool.
        TestRunner.run(MConstraintDAOTest.class);
    }
    
    /**
     * JUnit calls this before every test method, so both DAO fields are looked up again for each
     * test.
     */
    protected void setUp() throws Exception
    {
        // Runs the base class's setUp first, because the lookups below read daoRegistry from the
        // base class.
        super.setUp();
        
        // The registry is keyed by the interface's fully qualified class name. If the registered
        // object does not implement IConstraintDAO, the cast throws ClassCastException and setup
        // fails before any test body runs.
        constraintDAO = (IConstraintDAO) daoRegistry.getDAO(IConstraintDAO.class.getName());
        queryDAO = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());
    }
    
    /**
     * Checks that get turns raw report lines into criteria on a query, and that at least one
     * stored value comes back in a converted form.
     */
    public void testGet() throws ConstraintDAOException
    {
        // The query is built directly rather than loaded through the query DAO. Its constraints
        // therefore start from whatever the Query constructor gives them and are filled only by
        // the get call below.
        IQuery q = new Query(new QueryID("77"),null);
        
        // The lines follow a fixed key order. Each group starts with QueryText carrying a running
        // number from 1 to 46, then CriterionTag and Caption, and optionally ConstraintName,
        // EditorID and any number of Value lines. The list ends with ColumnName, ColumnHeader and
        // ColumnWidth triples. Most tags appear in two consecutive groups: a heading caption with
        // no constraint, then a caption that carries one. For example, 1000500 heads groups 1 and
        // 2, and the second carries Patient.ListSource with eighteen values. Some tags appear
        // once, such as 2000500 in group 9.
        String[] reportStrings =
        {
                "Name=RPTU123456789065 EVERYTHING REPORT",
                "DisplayText=Everything Report",
                "QueryText=1",
                "CriterionTag=1000500",
                "Caption=Patient Lists for Search:",
                "QueryText=2",
                "CriterionTag=1000500",
                "Caption= Clinic: 1 Dana's Clinic and Clinic: Cardiology and Clinic: Diabetic Ede",
                "ConstraintName=Patient.ListSource",
                "EditorID=1",
                "Value=c:7:T",
                "Value=c:27:T",
                "Value=c:21:T",
                "Value=w:6:",
                "Value=w:1:",
                "Value=w:3:",
                "Value=t:172:",
                "Value=t:169:",
                "Value=t:150:",
                "Value=t:184:",
                "Value=s:7:",
                "Value=s:10:",
                "Value=s:3:",
                "Value=s:1:",
                "Value=p:7:",
                "Value=p:27:",
                "Value=p:21:",
                "Value=p:15:",
                "QueryText=3",
                "CriterionTag=1500500",
                "Caption=Date Range for Search:",
                "QueryText=4",
                "CriterionTag=1500500",
                "Caption=during the Past Month",
                "ConstraintName=Search.DateRange",
                "EditorID=2",
                "Value=3000201:T",
                "QueryText=5",
                "CriterionTag=1011000",
                "Caption=include only patients with inpt/outpt/pharmacy visits during",
                "ConstraintName=Patient.AnyVisit",
                "EditorID=12",
                "QueryText=6",
                "CriterionTag=1011000",
                "Caption=during the Current Year",
                "ConstraintName=Patient.DateRange",
                "EditorID=2",
                "Value=YF",
                "QueryText=7",
                "CriterionTag=1011500",
                "Caption=where the primary outpatient provider is",
                "QueryText=8",
                "CriterionTag=1011500",
                "Caption=FENWICK,ALEX or GARVEY,TOM or HASKELL,JUNE or IVERSON,PAUL orE",
                "ConstraintName=Patient.Primary",
                "EditorID=8",
                "Value=1323",
                "Value=1117",
                "Value=123456789031",
                "Value=1312",
                "Value=1360",
                "QueryText=9",
                "CriterionTag=2000500",
                "Caption=Find Orders",
                "ConstraintName=Order.Search",
                "EditorID=12",
                "Value=1",
                "QueryText=10",
                "CriterionTag=2012000",
                "Caption=where the service category (display group) is",
                "QueryText=11",
                "CriterionTag=2012000",
                "Caption=LABORATORY or DIET ORDERS or CONSULTS or ACTIVITY or SURGERY or CONDITIN",
                "ConstraintName=Order.DisplayGroup",
                "EditorID=4",
                "Value=3",
                "Value=19",
                "Value=30",
                "Value=43",
                "Value=27",
                "Value=58",
                "QueryText=12",
                "CriterionTag=2013500",
                "Caption=where the text of the order contains",
                "QueryText=13",
                "CriterionTag=2013500",
                "Caption=tHIS IS fREE tEXT..D",
                "ConstraintName=Order.Text",
                "EditorID=9",
                "Value=tHIS IS fREE tEXT..D",
                "QueryText=14",
                "CriterionTag=2014000",
                "Caption=where the order has abnormal results or significant findings",
                "ConstraintName=Order.Abnormal",
                "EditorID=12",
                "Value=1",
                "QueryText=15",
                "CriterionTag=2014500",
                "Caption=where the order status is",
                "QueryText=16",
                "CriterionTag=2014500",
                "Caption=ACTIVE or DELAYED or DISCONTINUED/EDIT or HOLD or PARTIAL RESULTS or RED",
                "ConstraintName=Order.Status",
                "EditorID=6",
                "Value=6",
                "Value=10",
                "Value=12",
                "Value=3",
                "Value=9",
                "Value=15",
                "Value=11",
                "QueryText=17",
                "CriterionTag=2015000",
                "Caption=where the signature status is",
                "QueryText=18",
                "CriterionTag=2015000",
                "Caption=ON CHART w/written orders or NOT SIGNED or ON CHART w/printed orders orD",
                "ConstraintName=Order.SignStatus",
                "EditorID=7",
                "Value=0",
                "Value=2",
                "Value=4",
                "Value=7",
                "QueryText=19",
                "CriterionTag=2015500",
                "Caption=where the requesting clinician is",
                "QueryText=20",
                "CriterionTag=2015500",
                "Caption=FENWICK,MAE or KESSLER,RAJ or LINDQVIST,TED or HOLLIS,VERNON A oN",
                "ConstraintName=Order.Requestor",
                "EditorID=8",
                "Value=1307",
                "Value=123456789017",
                "Value=12",
                "Value=1314",
                "Value=123456789032",
                "QueryText=21",
                "CriterionTag=3000500",
                "Caption=Find Consults",
                "ConstraintName=Consult.Search",
                "EditorID=12",
                "Value=1",
                "QueryText=22",
                "CriterionTag=3011500",
                "Caption=where the consulting service is",
                "QueryText=23",
                "CriterionTag=3011500",
                "Caption=TEST CONSULT TYPE or GMRCTVTEST or VTEST or ZZTEST CONSULT",
                "ConstraintName=Consult.DisplayGroup",
                "EditorID=14",
                "Value=3350",
                "Value=3354",
                "Value=3355",
                "Value=3357",
                "QueryText=24",
                "CriterionTag=3013000",
                "Caption=where the text of the consult request contains",
                "QueryText=25",
                "CriterionTag=3013000",
                "Caption=mORE FREE TESXT",
                "ConstraintName=Consult.Text",
                "EditorID=9",
                "Value=mORE FREE TESXT",
                "QueryText=26",
                "CriterionTag=3013500",
                "Caption=where the consult has significant findings",
                "ConstraintName=Consult.Abnormal",
                "EditorID=12",
                "Value=1",
                "QueryText=27",
                "CriterionTag=3014000",
                "Caption=where the consult status is",
                "QueryText=28",
                "CriterionTag=3014000",
                "Caption=ACTIVE or DISCONTINUED or EXPIRED or LAPSED or PENDING or SCHEDULED",
                "ConstraintName=Consult.Status",
                "EditorID=6",
                "Value=6",
                "Value=1",
                "Value=7",
                "Value=14",
                "Value=5",
                "Value=8",
                "QueryText=29",
                "CriterionTag=3014500",
                "Caption=where the signature status is",
                "QueryText=30",
                "CriterionTag=3014500",
                "Caption=ON CHART w/written orders or ELECTRONIC or NOT REQUIRED or ON CHART w/pD",
                "ConstraintName=Consult.SignStatus",
                "EditorID=7",
                "Value=0",
                "Value=1",
                "Value=3",
                "Value=4",
                "Value=7",
                "QueryText=31",
                "CriterionTag=3015000",
                "Caption=where the requesting clinician is",
                "QueryText=32",
                "CriterionTag=3015000",
                "Caption=NORWOOD,ELLIS or OAKLEY,FRED or PRENTICE,DANA or QUINLAN,GRETA A",
                "ConstraintName=Consult.Requestor",
                "EditorID=8",
                "Value=1299",
                "Value=1273",
                "Value=5",
                "Value=123456789025",
                "QueryText=33",
                "CriterionTag=4000500",
                "Caption=Find Documents",
                "ConstraintName=Document.Search",
                "EditorID=12",
                "Value=1",
                "QueryText=34",
                "CriterionTag=4011000",
                "Caption=where the document class is",
                "QueryText=35",
                "CriterionTag=4011000",
                "Caption=Clinical Procedures or Discharge Summaries or Rad/Nuc Med Reports",
                "ConstraintName=Document.Class",
                "EditorID=13",
                "Value=1143",
                "Value=244",
                "Value=964",
                "QueryText=36",
                "CriterionTag=4011500",
                "Caption=where the title is",
                "QueryText=37",
                "CriterionTag=4011500",
                "Caption=519 or  or  or",
                "ConstraintName=Document.Title",
                "EditorID=10",
                "Value=8",
                "Value=723",
                "Value=1138",
                "Value=1091",
                "QueryText=38",
                "CriterionTag=4012000",
                "Caption=where the document status is",
                "QueryText=39",
                "CriterionTag=4012000",
                "Caption=ACTIVE or COMPLETED or INACTIVE or RETRACTED or UNCOSIGNED or UNRELEASED",
                "ConstraintName=Document.Status",
                "EditorID=11",
                "Value=11",
                "Value=7",
                "Value=13",
                "Value=15",
                "Value=6",
                "Value=3",
                "Value=5",
                "Value=2",
                "QueryText=40",
                "CriterionTag=4012500",
                "Caption=where the author is",
                "QueryText=41",
                "CriterionTag=4012500",
                "Caption=HOLLIS,CLINICIAN or MISSING,USER or RADCLIFFE,GLEN or SORENSEN,KURT or MY",
                "ConstraintName=Document.Author",
                "EditorID=8",
                "Value=1352",
                "Value=1121",
                "Value=1363",
                "Value=1343",
                "Value=1324",
                "QueryText=42",
                "CriterionTag=4013000",
                "Caption=where the visit location is",
                "QueryText=43",
                "CriterionTag=4013000",
                "Caption=ULTRASOUND CLINIC or REPORT OF CONTACTS or WILLA or GENERAL MEDICINE oC",
                "ConstraintName=Document.Location",
                "EditorID=3",
                "Value=20",
                "Value=38",
                "Value=30",
                "Value=15",
                "Value=21",
                "Value=27",
                "Value=7",
                "QueryText=44",
                "CriterionTag=5000500",
                "Caption=Find Appointments/Visits",
                "ConstraintName=Visit.Search",
                "EditorID=12",
                "Value=1",
                "QueryText=45",
                "CriterionTag=5011000",
                "Caption=where the visit is for",
                "QueryText=46",
                "CriterionTag=5011000",
                "Caption=XRAY CLINIC or PULMONARY CLINIC or Metal Health or DIABETIC EDUCATION-IC",
                "ConstraintName=Visit.Location",
                "EditorID=3",
                "Value=19",
                "Value=16",
                "Value=36",
                "Value=21",
                "Value=7",
                "ColumnName=Patient.Name",
                "ColumnHeader=Name",
                "ColumnWidth=130",
                "ColumnName=Document.Author",
                "ColumnHeader=Author",
                "ColumnWidth=80",
                "ColumnName=Document.Cosigner",
                "ColumnHeader=Expected Cosigner",
                "ColumnWidth=80",
                "ColumnName=Document.Reference",
                "ColumnHeader=Note Date/Time",
                "ColumnWidth=80",
                "ColumnName=Document.Status",
                "ColumnHeader=Status",
                "ColumnWidth=80",
                "ColumnName=Document.Title",
                "ColumnHeader=Title",
                "ColumnWidth=80",
                "ColumnName=Order.Abnormal",
                "ColumnHeader=Abnormal",
                "ColumnWidth=80",
                "ColumnName=Order.Datetime",
                "ColumnHeader=Date",
                "ColumnWidth=80",
                "ColumnName=Order.Finding",
                "ColumnHeader=Finding",
                "ColumnWidth=80",
                "ColumnName=Order.Provider",
                "ColumnHeader=Requestor",
                "ColumnWidth=80",
                "ColumnName=Order.DisplayGroup",
                "ColumnHeader=Service",
                "ColumnWidth=80",
                "ColumnName=Order.Signature",
                "ColumnHeader=Signature",
                "ColumnWidth=80",
                "ColumnName=Order.Status",
                "ColumnHeader=Status",
                "ColumnWidth=80",
                "ColumnName=Order.Text",
                "ColumnHeader=Order/Request",
                "ColumnWidth=80",
                "ColumnName=Patient.Age",
                "ColumnHeader=Age",
                "ColumnWidth=80",
                "ColumnName=Patient.Last4",
                "ColumnHeader=SSN",
                "ColumnWidth=80",
                "ColumnName=Patient.Ward",
                "ColumnHeader=Ward",
                "ColumnWidth=80",
                "ColumnName=Visit.Datetime",
                "ColumnHeader=Visit Date/Time",
                "ColumnWidth=80",
                "ColumnName=Visit.Location",
                "ColumnHeader=Clinic",
                "ColumnWidth=80",
                "ColumnName=Visit.Status",
                "ColumnHeader=Status",
                "ColumnWidth=80"
        };
        // The assertions below read back from q, so they pass only if get stores the resulting
        // criteria on the query it is given, keyed by the CriterionTag strings.
        constraintDAO.get(q,reportStrings);        
        // 1000500 is the first tag in the input, so this checks that the start of the list was
        // consumed.
        assertNotNull("MConstraintDAO.get failed:",q.getConstraints().getCriterion("1000500"));
        // getCriterion returns a list. The cast assumes its first element is an IValue, so any
        // other element type fails with ClassCastException instead of this assertion's message.
        IValue value = (IValue) q.getConstraints().getCriterion("1500500").get(0);
        // The only value line for this tag is Value=3000201:T, yet the expected text is T-1246:T.
        // The test therefore checks that get converts the raw value rather than storing the string
        // exactly as given.
        assertEquals("MConstraintDAO.get failed:","T-1246:T",value.getValues().get(0).toString());
    }

    /**
     * Loads query 88 through the query DAO, then sets a second tag on its constraints. It checks
     * that the first tag's criterion survives and that the new tag gains a criterion, with two
     * entries once a short extra pause has passed. InterruptedException comes from the two wait
     * calls.
     */
    public void testGetTag() throws QueryDAOException,InterruptedException
    {
        // The test never calls get on the constraint DAO; everything it checks arrives through
        // init and the later tag changes, and the test watches those through property-change
        // events.
        IQuery q = queryDAO.getAsync(new QueryID("88"), "wow");
        
        // init runs before the constraints are touched. clearAll then empties them, so only the
        // tags set in this test can be present when the assertions run.
        q.init();
        q.getConstraints().clearAll();
        // This tag is set before the listener is attached, so any event it raises cannot wake the
        // waiting test; its criterion is still expected to exist at the end.
        q.getConstraints().setTag("5000500");
        // Only a hint to the scheduler to let other threads run before the listener is attached;
        // it does not wait for anything to finish.
        Thread.yield();
        // The anonymous listener holds an implicit reference to this test instance, which lets it
        // notify the same monitor the test thread waits on.
        q.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                // The null check comes first because calling toString on a null new value would
                // throw inside the listener. Events carrying any other value are ignored.
                if (e.getNewValue() != null && e.getNewValue().toString().equals("1010500"))
                {
                    // notify must be called while holding the monitor of the object being
                    // notified, here the outer test instance. Without this block,
                    // IllegalMonitorStateException would be thrown in the listener's thread.
                    synchronized (MConstraintDAOTest.this)
                    {
                        MConstraintDAOTest.this.notify();
                    }
                }
                
            }
            
        });
        
        // This is the change whose event the listener waits for; it is made after the listener is
        // registered so the event can reach it.
        q.getConstraints().setTag("1010500");
        // wait until the listener reports the new tag, or time out
        synchronized(this)
        {
            // wait releases the monitor while blocked and returns on notify or after 10000 ms. The
            // test continues to the assertions in either case.
            wait(10000);
        }
        // Setting the second tag must not drop the criterion that the first tag produced.
        assertNotNull("Constraint.getTag failed:",q.getConstraints().getCriterion("5000500"));
        assertNotNull("Constraint.getTag failed:",q.getConstraints().getCriterion("1010500"));
        // getSetTags fills a list supplied by the caller rather than returning one, so an empty
        // list is passed in and then searched for the new tag's string.
        List list = new ArrayList();
        q.getConstraints().getSetTags(list);
        assertTrue("Constraint.getTag failed:tag not found.",list.contains("1010500"));
        synchronized(this)
        {
            // Returns early only if the listener sees another 1010500 event; otherwise it pauses
            // for up to one second before the size check below.
            wait(1000);
        }
        List crit = q.getConstraints().getCriterion("1010500");
        // Exactly two entries are expected under 1010500. A different count, including one caused
        // by loading that has not finished, fails here.
        assertEquals("Constraint.getTag failed:",2,crit.size());
    }
}

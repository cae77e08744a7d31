/*
 * Loads stored query "88" through the DAO registry and copies it into a new blank query with
 * QueryUtil.copyContents, using a TypeFactory built from the runtime. It then checks the copy's
 * display name, its four display fields and its 31 constraints against values fixed by the test
 * data. It also checks that the copy step gave the source query's constraints their display field
 * types and gave the copied constraints a display field category.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryUtil;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.types.TypeFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueryUtilTest extends MAbstractTestCase {

    public QueryUtilTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(QueryUtilTest.class);
    }

    /*
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        // Only calls the base setup; the DAOs are fetched inside the test itself.
        super.setUp();
    }

    public void testCopyContents() throws Exception {
        // bring in the default query, see what's copied over.
        IQueryDAO queryDAO = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());
        // The synchronous get returns the loaded query directly, so the test uses it at once with
        // no listener or wait.
        IQuery oldQuery = queryDAO.getSync(new QueryID("88"));

        // Blank target query for the copy; all checked values below must come from copyContents.
        IQuery newQuery = queryDAO.getNew(null);

        ITypeFactory typeFactory = new TypeFactory(runtime);

        QueryUtil.copyContents(oldQuery, newQuery, typeFactory);

        // fields
        assertEquals("QueryUtil.copyContents failed:", "Everything Report", newQuery
                .getDisplayName());

        // display fields
        assertEquals("QueryUtil.copyContents failed:", 4, newQuery.getDisplayFields().size());

        // Index 0 and index 3 are the first and last of the four expected display fields.
        IDisplayField field = newQuery.getDisplayFields().get(0);

        assertEquals("QueryUtil.copyContents failed:", "Name", field.getDisplayText());

        field = newQuery.getDisplayFields().get(3);

        assertEquals("QueryUtil.copyContents failed:", "Ward", field.getDisplayText());

        // constraints
        List list = new ArrayList();

        // The loop body is empty: the update clause adds each constraint to the list, because the
        // constraints are only iterated while the assertions need indexed access.
        for (Iterator i = newQuery.getConstraints().iterator(); i.hasNext(); list.add(i.next()))
            ;

        // 31 constraints are expected; index 0 and index 30 below are the first and last of them.
        assertEquals("QueryUtil.copyContents failed:", 31, list.size());

        assertEquals("QueryUtil.copyContents failed:", "1", ((IValue) list.get(0))
                .getEditorID());

        assertEquals("QueryUtil.copyContents failed:", "Patient.ListSource",
                ((IValue) list.get(0)).getConstraintName());

        assertEquals("QueryUtil.copyContents failed:", "12", ((IValue) list.get(30))
                .getEditorID());

        assertEquals("QueryUtil.copyContents failed:", "Visit.NegativeSearch",
                ((IValue) list.get(30)).getConstraintName());

        // this one should be set up in QueryUtil, after the copy.
        assertEquals("QueryUtil failed: test data not set up.", 4, oldQuery.getConstraints()
                .getDisplayFieldTypes().size());

        // The category must be set on the copied constraint, not only on the source, or this
        // fails.
        assertNotNull("QueryUtil.copyContents failed: null displayFieldCategory.",
                ((IValue) list.get(0)).getDisplayFieldCategory());
    }
}

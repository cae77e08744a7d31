/*
 * Integration test that looks up the query tool plugin through the inherited runtime before each
 * test and checks three things. It checks that the tool starts with no current query, error or
 * message. It checks that the default query collection holds a fixed number of queries. It checks
 * that a fixed set of action keys each resolve to an action object.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IQueryTool;

public class QueryToolTest extends MAbstractTestCase {

    /**
     * Reassigned in setUp before every test method, so each test works with whatever instance the
     * runtime returns at that moment.
     */
    private IQueryTool queryTool;

    public QueryToolTest(String name) {
        super(name);

    }

    /**
     * Lets the class run from the command line through the JUnit text runner, outside an IDE or
     * build.
     */
    public static void main(String[] args) {
        junit.textui.TestRunner.run(QueryToolTest.class);
    }

    protected void setUp() throws Exception {
        // The base class setup runs first so that its preparation is finished before the lookup
        // below uses the runtime.
        super.setUp();

        // The plugin is found by its string id and cast. An object that does not implement
        // IQueryTool raises a ClassCastException here, while a null result only fails later, when
        // a test calls a method on it.
        queryTool = (IQueryTool) runtime.getPluginInstance("gov.va.med.hds.querytool");
    }

    /**
     * Checks the state before anything has selected or run a query: all three getters must still
     * return null, so nothing earlier may have set them on the same instance.
     */
    public void testDefault() {
        // currentQuery should be null, message and error both null
        assertNull("QueryTool.getCurrentQuery failed: null expected.", queryTool
                .getCurrentQuery());

        assertNull("QueryTool.getError failed: null expected.", queryTool.getError());

        assertNull("QueryTool.getMessage failed: null expected.", queryTool.getMessage());
    }

    /**
     * Assumes that there are seven queries in the default query collection.
     */
    public void testGetCollection() {
        // The count is tied to the query data present in the test environment; adding or removing
        // a default query means changing this number.
        final int EXPECTED_QUERY_COUNT = 7;

        // If this assertion fails, the test stops before the size call below, so an absent
        // collection is reported as a failure and not as a NullPointerException.
        assertNotNull("QueryTool.getQueryCollection failed: null not expected", queryTool
                .getQueryCollection());

        assertEquals("QueryTool.getQueryCollection size failed:", EXPECTED_QUERY_COUNT,
                queryTool.getQueryCollection().getSize());
    }

    /**
     * Each key is looked up by exact string, so case, spacing and trailing dots all matter. The
     * keys mix menu-style labels such as "Delete..." with dotted names such as "delete.confirmed".
     * Renaming an action in the tool means renaming it here too.
     */
    public void testAvailableActions() {
        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Create Custom Query..."));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Delete..."));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("delete.confirmed"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Edit..."));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("edit.cancel"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("edit.complete.nosave"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("edit.complete.save"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Edit Parameter..."));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("edit.parm.complete"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Export..."));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Back to Report Selection"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Print..."));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Rename..."));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("View Report"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("run.complete"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("run.complete.error"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("run.complete.message"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("run.complete.nonsensitive"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Continue Query"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Save As..."));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("saveAs.confirmed"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Select Query"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Select All"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Select None"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("select.sensitive"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Sort Column"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("Stop"));

        assertNotNull("QueryTool.getQueryAction failed: null returned.", queryTool
                        .getQueryAction("UnSelect"));

    }
}

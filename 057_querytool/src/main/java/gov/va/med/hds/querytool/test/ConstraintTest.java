/*
 * Exercises Constraint, which links values by tag IDs given as "parent=child" relationship
 * strings. The tests add relationships and Empty values whose IDs match those tags. They then
 * check what getCriterion, getSetTags, clearTag and getDisplayFieldTypes report.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.Constraint;
import gov.va.med.hds.querytool.IConstraint;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.types.Empty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class ConstraintTest extends TestCase {
    /**
     * Filled anew in setUp, though only testGet uses it; the other tests build their own
     * Constraint.
     */
    private IConstraint pi = null;
    
    public ConstraintTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(ConstraintTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
        pi = new Constraint();
    }

    public void testGet() {
        assertNotNull("Constraint is null.", pi);
    }

    public void testClearTag() {
        IConstraint c = new Constraint();
        c.addRelationship("0=1000500");
        c.addRelationship("0=1001000");
        c.addRelationship("0=1500500");
        c.addRelationship("0=2000500");
        c.addRelationship("0=3000500");
        c.addRelationship("0=4000500");
        c.addRelationship("0=5000500");
        // clearAll runs after the relationships are added, yet clearTag("0") below still clears
        // the "1000500" value. So the asserts expect clearAll to leave the relationships in place.
        c.clearAll();
        IValue v1 = new Empty();
        v1.setID("0");
        IValue v2 = new Empty();
        v2.setID("1000500");
        c.addValue(v1);
        c.addValue(v2);
        assertNotNull("Constraint.addValue failed:", c.getCriterion("1000500"));
        List list = new ArrayList();
        // getSetTags adds to the caller's list, which is why the list is cleared before it is
        // filled a second time.
        c.getSetTags(list);
        assertEquals("Constraint.createChildValue failed:", 2, list.size());
        // Clearing parent tag "0" must empty the set tags, including child "1000500", which was
        // linked through "0=1000500".
        c.clearTag("0");
        list.clear();
        c.getSetTags(list);
        assertEquals("Constraint.createChildValue failed:", 0, list.size());
    }

    public void testGetDisplayFieldTypes() {
        IConstraint c = new Constraint();
        c.addRelationship("0=1000500");
        c.addRelationship("0=1001000");
        c.addRelationship("0=1500500");
        c.addRelationship("0=2000500");
        c.addRelationship("0=3000500");
        c.addRelationship("0=4000500");
        c.addRelationship("0=5000500");
        IValue v1 = new Empty();
        v1.setID("0");
        IValue v2 = new Empty();
        v2.setID("1000500");
        c.addValue(v1);
        c.addValue(v2);
        // The names and categories are set after addValue, so the asserts expect the constraint to
        // see these later changes to the same value objects.
        v1.setConstraintName("fred.one");
        v1.setDisplayFieldCategory("fred");
        v2.setConstraintName("jill.two");
        v2.setDisplayFieldCategory("jill");
        String[] strings = (String[])c.getDisplayFieldTypes().toArray(new String[0]);
        // The order of the returned collection is not assumed, so the array is sorted before
        // "fred" and "jill" are checked by index.
        Arrays.sort(strings);
        assertEquals("Constraint.getDisplayFieldTypes failed:", "fred", strings[0]);
        assertEquals("Constraint.getDisplayFieldTypes failed:", "jill", strings[1]);
    }
    
}

/*
 * Checks that EditorFactoryFactory, once given the shared integration runtime, maps a value's
 * fully qualified class name to an editor factory that can build an editor panel, and returns null
 * for a name it does not know.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.IValueFactory;
import gov.va.med.hds.querytool.types.PatientSelection;
import gov.va.med.hds.querytool.types.TimeFrameFactory;
import gov.va.med.hds.querytool.ui.EditorFactoryFactory;
import gov.va.med.hds.querytool.ui.FactoryException;
import gov.va.med.hds.querytool.ui.IEditorFactoryFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.factory.IEditorFactory;
import gov.va.med.hds.querytool.ui.types.EditorException;

import junit.textui.TestRunner;

public class EditorFactoryFactoryTest extends MAbstractTestCase
{

    /**
     * A new instance is built in setUp before each test method, so no test sees a runtime set by
     * an earlier test.
     */
    private IEditorFactoryFactory factory;

    public EditorFactoryFactoryTest(String s)
    {
        super(s);
    }

    public static void main(String[] args)
    {
        TestRunner.run(EditorFactoryFactoryTest.class);
    }

    protected void setUp()
        throws Exception
    {
        super.setUp();
        this.factory = new EditorFactoryFactory();
    }

    public void testSetRuntime()
        throws FactoryException
    {
        // The runtime comes from MAbstractTestCase.setUp, which JUnit runs before this method.
        this.factory.setRuntime(this.runtime);
    }

    public void testGetFactory()
        throws FactoryException, EditorException
    {
        // Called directly because the factory is new for this test and needs the runtime before
        // any lookup.
        testSetRuntime();

        //get a non existent factory
        assertNull("EditorFactoryFactory.getFactory failed: null value expected.",
            this.factory.getFactory("fred"));

        //verify we can get a factory for a patient selection
        IValue value = new PatientSelection();
        // The lookup key is the value's fully qualified class name, not a short name.
        IEditorFactory editorFactory = this.factory.getFactory(value.getClass().getName());
        assertNotNull("EditorFactoryFactory.getFactory failed: null value NOT expected.",
            editorFactory);
        IRunnableEditorPanel panel = editorFactory.getEditor();
        assertNotNull("EditorFactoryFactory.getFactory failed: null value NOT expected.",
            panel);

        //verify we can get a factory for a time frame value
        IValueFactory valueFactory = new TimeFrameFactory();
        // The time frame value is built by its factory from the runtime, so the concrete class,
        // and hence the lookup key, is whatever that factory returns.
        value = valueFactory.getValue(this.runtime);
        editorFactory = this.factory.getFactory(value.getClass().getName());
        assertNotNull("EditorFactoryFactory.getFactory failed: null value NOT expected.",
            editorFactory);
        panel = editorFactory.getEditor();
        assertNotNull("EditorFactoryFactory.getFactory failed: null value NOT expected.",
            panel);

    }
}

/*
 * JUnit test that builds a TreeBucketEditor over a DisplayGroupTreeFactory, gives it the runtime
 * whose registry setUp loads from registry.xml, and calls init. The test passes if no
 * EditorException is thrown.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.factory.DisplayGroupTreeFactory;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.EditorPanel;
import gov.va.med.hds.querytool.ui.types.TreeBucketEditor;

import junit.textui.TestRunner;

/**
 *	Tests for the TreeBucketEditor.
 */
public class TreeBucketEditorTest extends RuntimeTestCase {

	public TreeBucketEditorTest(String name) {
		super(name);
	}

	public static void main(String[] args) {
		TestRunner.run(TreeBucketEditorTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource("registry.xml");
	}

	public void testPanel() throws EditorException {
		EditorPanel ti=new TreeBucketEditor(new DisplayGroupTreeFactory());
		assertNotNull("TreeBucketEditor creation failed.", ti);
		ti.setRuntime(getRuntime());
		// Nothing is asserted after init, so the test only checks that init completes.
		ti.init();
	}
}

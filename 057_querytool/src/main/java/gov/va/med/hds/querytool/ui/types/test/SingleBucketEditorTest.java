/*
 * JUnit test that builds a SingleBucketEditor, sets the runtime loaded from registry.xml in setUp,
 * and runs init. The test passes if construction yields an object and init throws no
 * EditorException.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.factory.ClinicianListFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicianRefFactory;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.EditorPanel;
import gov.va.med.hds.querytool.ui.types.SingleBucketEditor;

import java.util.ArrayList;

import junit.textui.TestRunner;

/**
 *	Tests for the SingleBucketEditor.
 */
public class SingleBucketEditorTest extends RuntimeTestCase {

	public SingleBucketEditorTest(String name) {
		super(name);
	}

	public static void main(String[] args) {
		TestRunner.run(SingleBucketEditorTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource("registry.xml");
	}

	public void testPanel() throws EditorException {
		// The editor gets a clinician list factory, a clinician reference factory and an empty
		// starting list.
		EditorPanel ti=new SingleBucketEditor(new ClinicianListFactory(),
				new ClinicianRefFactory(), new ArrayList());
		assertNotNull("SingleSlushSelector creation failed.", ti);
		ti.setRuntime(getRuntime());
		// No assertion follows, so the test only checks that init completes without throwing.
		ti.init();
	}
}

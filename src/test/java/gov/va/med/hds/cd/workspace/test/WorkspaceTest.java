/*
 * Reads a test plugin that contributes three models to the workspace model extension point: phone
 * as the source of TelephoneEvent, callee as its listener, and other in the patient scope. Adding
 * the session scope must create only the session models. A ring fired on phone must reach callee,
 * which records the event source.
 */
package gov.va.med.hds.cd.workspace.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.cd.workspace.IModelSpace;
import gov.va.med.hds.cd.workspace.IWorkspace;

/**
 * The workspace plugin as the runtime starts it: adding a session scope
 * creates the session models contributed to the model extension point and
 * joins their events through the scope's multicaster.
 */
public class WorkspaceTest extends RuntimeTestCase {
	/**
	 * Telephone and TelephoneEvent are named relative to this package in the manifest.
	 */
	private static final String P = WorkspaceTest.class.getPackage().getName();

	public WorkspaceTest(String name) {
		super(name);
	}

	public void testSessionModelsJoined() throws Exception {
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.cd.workspace" },
			"<plugin id='test.models' name='Models' version='1.0'><prerequisites>"
			+ "<requires plugin='gov.va.med.hds.cd.workspace' version='1.0.0'/></prerequisites>"
			+ "<extensions><extension extends='gov.va.med.hds.cd.workspace.model'>"
			+ "<model id='phone' scope='session' class='" + P + ".Telephone'>"
			+ "<source event='" + P + ".TelephoneEvent'/></model>"
			+ "<model id='callee' scope='session' class='" + P + ".WorkspaceTest$Callee'>"
			+ "<listener event='" + P + ".TelephoneEvent'/></model>"
			+ "<model id='other' scope='patient' class='" + P + ".WorkspaceTest$Callee'/>"
			+ "</extension></extensions></plugin>"));
		IWorkspace workspace = (IWorkspace) getRuntime().getPluginInstance("gov.va.med.hds.cd.workspace");
		workspace.addScope("session");
		IModelSpace models = workspace.getScope("session").getModelSpace();
		// Other is patient-scoped, so the session scope must not hold it.
		assertFalse(models.containsModel("other"));
		((Telephone) models.getModel("phone")).fireRingEvent();
		// Callee recorded the phone model as the event source, so the ring went through the
		// scope's wiring.
		assertEquals(models.getModel("phone"), ((Callee) models.getModel("callee")).rang);
	}

	public static class Callee implements ITelephoneListener {
		/**
		 * Stays null until telephoneRang is called.
		 */
		Object rang;

		public void telephoneRang(TelephoneEvent e) {
			rang = e.getSource();
		}

		public void telephoneAnswered(TelephoneEvent e) {
		}

		public void telephoneHungUp(TelephoneEvent e) {
		}
	}
}

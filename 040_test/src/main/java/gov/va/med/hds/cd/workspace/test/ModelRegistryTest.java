/*
 * Checks that ModelRegistry stores model descriptors by id and groups them by scope. Six stub
 * descriptors spread across the "session", "patient" and "perspective" scopes are added. Each id
 * is checked with contains, and each scope query must include the very objects created with that
 * scope.
 */
package gov.va.med.hds.cd.workspace.test;

import gov.va.med.hds.cd.workspace.IWorkspaceConstants;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;
import gov.va.med.hds.cd.workspace.internal.IModelDescriptor;
import gov.va.med.hds.cd.workspace.internal.ModelRegistry;

import junit.framework.TestCase;

public class ModelRegistryTest extends TestCase
   implements IWorkspaceConstants {

  /**
   * JUnit 3 creates a new test instance for each test method, so these descriptors are fresh on
   * every run. Two are in session, three in patient and one in perspective.
   */
  private MockModelDescriptor model1 = 
    new MockModelDescriptor("model1", "session");
  private MockModelDescriptor model2 = 
    new MockModelDescriptor("model2", "patient");
  private MockModelDescriptor model3 = 
    new MockModelDescriptor("model3", "patient");
  private MockModelDescriptor model4 = 
    new MockModelDescriptor("model4", "session");
  private MockModelDescriptor model5 = 
    new MockModelDescriptor("model5", "patient");
  private MockModelDescriptor model6 = 
    new MockModelDescriptor("model6", "perspective");
  
  public ModelRegistryTest(String name) {
    super(name);
	}
  
  public void testModelRegistry() {
    ModelRegistry registry = new ModelRegistry();
    
    registry.addModelDescriptor(model1);
    registry.addModelDescriptor(model2);
    registry.addModelDescriptor(model3);
    registry.addModelDescriptor(model4);
    registry.addModelDescriptor(model5);
    registry.addModelDescriptor(model6);
    
    assertTrue(registry.contains(model1.getId()));
    assertTrue(registry.contains(model2.getId()));
    assertTrue(registry.contains(model3.getId()));
    assertTrue(registry.contains(model4.getId()));
    assertTrue(registry.contains(model5.getId()));
    assertTrue(registry.contains(model6.getId()));
    
    // Only membership is asserted, not the array length, so extra descriptors returned for a scope
    // would not fail the test.
    IModelDescriptor[] modelsInSessionScope = 
      registry.getModelDescriptorsInScope("session");
    assertTrue(contains(modelsInSessionScope, model1));
    assertTrue(contains(modelsInSessionScope, model4));
   
    IModelDescriptor[] modelsInPatientScope = 
      registry.getModelDescriptorsInScope("patient");
    assertTrue(contains(modelsInPatientScope, model2));
    assertTrue(contains(modelsInPatientScope, model3));
    assertTrue(contains(modelsInPatientScope, model5));
    
    IModelDescriptor[] modelsInPerspectiveScope =
      registry.getModelDescriptorsInScope("perspective");
    assertTrue(contains(modelsInPerspectiveScope, model6));
  }
  
  /**
   * Compares by reference with ==, not equals, so the registry must hand back the same objects
   * that were added. An empty array gives false.
   */
  private boolean contains(
      IModelDescriptor[] descriptors, IModelDescriptor descriptor) {
    for (int i =0; i<descriptors.length; i++) {
      if (descriptors[i] == descriptor) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Only id and scope hold values. The class name, both event descriptor arrays and createModel
   * all return null, and the test exercises only id and scope.
   */
  private class MockModelDescriptor implements IModelDescriptor {
    private String id;
    private String scope;
    
    public MockModelDescriptor(String id, String scope) {
      this.id = id;
      this.scope = scope;
    }

    public String getId() {
      return this.id;
    }

    public String getScope() {
      return this.scope;
    }

    public String getClassName() {
      return null;
    }

    public SourceOfEventDescriptor[] getSourceOfEventDescriptors() {
      return null;
    }

    public ListenerOfEventDescriptor[] getListenerOfEventDescriptors() {
      return null;
    }

    public Object createModel() throws Exception {
      return null;
    }
  }
}

package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.cd.spectrum.TabListCellRenderer;
import gov.va.med.hds.querytool.dao.IHepCRegistryAccessDAO;
import gov.va.med.hds.querytool.dao.factory.ClinicListFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicRefFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicianListFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicianRefFactory;
import gov.va.med.hds.querytool.dao.factory.SpecialtyRefFactory;
import gov.va.med.hds.querytool.dao.factory.TeamRefFactory;
import gov.va.med.hds.querytool.dao.factory.WardRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.ClinApptPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.MultiSourceEditItem;
import gov.va.med.hds.querytool.ui.types.MultiSourceEditor;
import gov.va.med.hds.querytool.ui.types.RegistryBucketPanel;
import gov.va.med.hds.querytool.ui.types.ShortBucketPanel;
import gov.va.med.hds.querytool.ui.types.SingleBucketPanel;

/**
 * Returns an editor for patient selection. The editor allows preset 
 * lists of patients to be selected: clinic appointments, ward, 
 * personal/team, specialty, provider and, if the user is allowed, 
 * registry.
 */
public class PatientSelectionFactory extends EditorFactory
	implements IPatientSelectionFactory {

	/**
	 * These labels and the single renderer are shared by every panel of every editor this factory
	 * builds, so a change to one affects them all.
	 */
	private String outLabel = "Selected Lists";
	private String inLabel  = "Type Name or Select From List";
	private TabListCellRenderer renderer = new TabListCellRenderer();
	/**
	 * Reused for each panel added. After getEditor it holds the last item added, which is the
	 * registry item only when access was granted.
	 */
	private MultiSourceEditItem item;

	/**
	 * Constructor to initialize the tabs that will be used to keep
	 * column oriented data aligned in the out-bucket. 
	 */
	public PatientSelectionFactory() {
		// A single tab stop at 140, which every panel shares through the one renderer.
		int[] tabs = {140};
		renderer.setTabs(tabs);
	}

	/**
	 * Create the editor and fill it with source panels. Include the 
	 * registry panel only if the user is allowed to use registries. 
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {
		
		// Panels are added in a fixed order: clinic appointments, ward, team, specialty, provider,
		// then registry when allowed.
		MultiSourceEditor editor = new MultiSourceEditor();
		
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);

		// First panel is a clinic appointment panel.
		ClinApptPanel apptPanel = 
			new ClinApptPanel(new ClinicListFactory(), new ClinicRefFactory());
		apptPanel.setInBucketLabel(inLabel);
		apptPanel.setOutBucketLabel(outLabel);
		apptPanel.setOutBucketCellRenderer(renderer);
		apptPanel.setRuntime(runtime);
		apptPanel.setDAORegistry(daoRegistry);
		
		item = new MultiSourceEditItem("c", "Clinic Appointments", "Clinic", apptPanel );
		editor.addPanel( item );

		// Simple db correlation panels
		   ShortBucketPanel wardPanel = new ShortBucketPanel( new WardRefFactory() );
		   wardPanel.setInBucketLabelText(inLabel);
		   wardPanel.setOutBucketLabelText(outLabel);
		   wardPanel.setOutBucketCellRenderer(renderer);
		   // Failures here are rethrown as EditorException, so one failing panel aborts the whole
		   // editor.
		   try {
			   wardPanel.setRuntime(runtime);
		   } catch (Exception e) {
			  throw new EditorException(e);
		   }
		   wardPanel.setDAORegistry(daoRegistry);
	  
		   item = new MultiSourceEditItem("w", "Ward", "Ward", wardPanel );
		   editor.addPanel( item );
		  
		   ShortBucketPanel teamPanel = new ShortBucketPanel( new TeamRefFactory() );
		   teamPanel.setInBucketLabelText(inLabel);
		   teamPanel.setOutBucketLabelText(outLabel);
		   teamPanel.setOutBucketCellRenderer(renderer);
		   try {
			   teamPanel.setRuntime(runtime);
		   } catch (Exception e) {
			   throw new EditorException(e);
		   }
		   teamPanel.setDAORegistry(daoRegistry);
	  
		   item = new MultiSourceEditItem("t", "Personal/Team", "Team", teamPanel );
		   editor.addPanel( item );

		   ShortBucketPanel specialtyPanel = 
					   new ShortBucketPanel( new SpecialtyRefFactory() );
		   specialtyPanel.setInBucketLabelText(inLabel);
		   specialtyPanel.setOutBucketLabelText(outLabel);
		   specialtyPanel.setOutBucketCellRenderer(renderer);
		   try {
				specialtyPanel.setRuntime(runtime);
		   } catch (Exception e) {
			  throw new EditorException(e);
		   }
		   specialtyPanel.setDAORegistry(daoRegistry);
	  
		   item = new MultiSourceEditItem("s", "Specialty", "Specialty", specialtyPanel );
		   editor.addPanel( item );
		   
		   SingleBucketPanel bucketPanel = 
			   new SingleBucketPanel(new ClinicianListFactory(), new ClinicianRefFactory());
		   bucketPanel.setInBucketLabel(inLabel);
		   bucketPanel.setOutBucketLabel(outLabel);
		   bucketPanel.setOutBucketCellRenderer(renderer);
		   bucketPanel.setRuntime(runtime);
		   bucketPanel.setDAORegistry(daoRegistry);
	  
		   item = new MultiSourceEditItem("p", "Provider", "Provider", bucketPanel );
		   editor.addPanel( item );
		   
		   // The registry panel is only made available to users 
		   // allowed to use registries.
		   if( userAllowedToUseRegistries() )
		   {
			   RegistryBucketPanel registryPanel =
			       new RegistryBucketPanel();
			   registryPanel.setInBucketLabel(inLabel);
			   registryPanel.setOutBucketLabel(outLabel);
			   registryPanel.setOutBucketCellRenderer(renderer);
			   try {
				   registryPanel.setRuntime(runtime);
			   } catch ( Exception e) {
				   throw new EditorException(e);
			   }
			   registryPanel.setDAORegistry(daoRegistry);
	  
			   item = new MultiSourceEditItem("r", "Registry", "Registry", registryPanel);
			   editor.addPanel( item );
		   }

		return editor;
	}
	
	/**
	 * Asks the registry access DAO whether the user may use registries.
	 * @return boolean - true if the user is granted access.
	 */
	private boolean userAllowedToUseRegistries() throws EditorException {
		try {
			IHepCRegistryAccessDAO hasAccessDAO = 
				(IHepCRegistryAccessDAO)daoRegistry.getDAO( IHepCRegistryAccessDAO.class.getName() );

			// Any failure, including a null or mismatched DAO, surfaces as EditorException rather
			// than false, so an error never just hides the registry panel.
			return hasAccessDAO.getResult();
		} catch (Exception e) {
			throw new EditorException(e);
		}
	}
}

/*
 * Supplies a wizard page set whose single wait page shows a loading message and refuses both Next
 * and Finish, while the set itself always reports complete.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WaitPageSetModel extends gov.va.med.hds.cd.spectrum.wizard.WaitPageSetModel {
    
    /**
     * Built once per model, so each getWaitPage call returns this same page.
     */
    private IWizardPage page = new WaitPage(this);
    
    public IWizardPage getWaitPage() {
        return page;
    }
    
    private static class WaitPage extends JPanel implements IWizardPage {
        
        private final WaitPageSetModel owner;
        public WaitPage(WaitPageSetModel owner) {
            this.owner = owner; 
            add(new JLabel("Loading query data..."));
        }
        
        public String getErrorMessage() {
            return "Please wait for the wizard pages to finish loading.";
        }
        
        public String getTitle() {
            return "Create Custom Report";
        }
        
        public boolean isFinishAllowed() {
            return false;
        }
        
        /**
         * Always false, so the wizard cannot move on from this page.
         */
        public boolean isOkToGoNext() {
            return false;
        }
        
    }

    public boolean isComplete() {
        return true;
    }
    
}

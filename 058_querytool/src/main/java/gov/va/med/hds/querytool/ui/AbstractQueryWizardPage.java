package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;

import javax.swing.JPanel;

/**
 * A query wizard page: a panel with the title the wizard shows above it.
 */
public abstract class AbstractQueryWizardPage
    extends JPanel
    implements IWizardPage
{
    private String title;

    public AbstractQueryWizardPage()
    {
        super();
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public abstract String getErrorMessage();

    public abstract boolean isFinishAllowed();

    public abstract boolean isOkToGoNext();
}

package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.text.GenericDocumentFilter;
import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;
import gov.va.med.hds.querytool.ICombinedQueryCollection;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

/**
 * Wizard page used to assign a name to a query for labeling and storage.
 *
 */
public class QueryFinalPage
    extends AbstractQueryWizardPage
    implements IWizardPage
{
    private JTextField textBox = new JTextField(80);
    private JCheckBox saveCheckBox = new JCheckBox("Save the report for later reuse",
                                                   false);

    /**
     * Stays null until isOkToGoNext runs; null means the page passed validation.
     */
    private String errorMessage;

    private ICombinedQueryCollection queryCollection;

    private boolean isNewQuery;
    private String initialDisplayName;
    private static String nameErrorString =
        "The report name specified is already in use.  Please enter a different name to continue.";

    /**
     * Creates a query final page.
     */
    public QueryFinalPage()
    {

        init();
    }

    public QueryFinalPage(String title)
    {

        this();
        super.setTitle(title);
    }

    private void init()
    {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(new JLabel("To use the report without saving it, click 'Finish'."));
        add(Box.createVerticalStrut(15));
        add(new JLabel("When saved, the report will appear with other reports in the report selection list."));
        add(new JLabel("A name is required to save the report for later reuse."));
        add(Box.createVerticalStrut(15));
        add(new JLabel("Report Name"));

        // Without a maximum size, BoxLayout would stretch the text field to fill the extra height.
        textBox.setMaximumSize(new Dimension(600, 22));
        add(textBox);
        add(Box.createVerticalStrut(15));
        add(saveCheckBox);

        PlainDocument document = new PlainDocument();
        // The filter is given the same 80 that sets the width of the text field.
        document.setDocumentFilter(new GenericDocumentFilter(80));
        textBox.setDocument(document);
    }

    // -------------- TEST MAIN ----------------------

    /**
     * This main method is for testing purposes only.
     *
     */
    public static final void main(String[] args)
    {
            final JFrame frame = new JFrame("QueryFinalPage");
            final QueryFinalPage queryFinalPage = new QueryFinalPage();

            frame.getContentPane().add(queryFinalPage, BorderLayout.CENTER);
            frame.pack();

            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.show();
    }

    // ---------------- Wizard Implementation Methods -----------

    /**
     * Returns an error message string to display to the user as a next
     * or finish occurs.  If this returns null, there was no error.
     *
     * @return a user readable error message, or null
     */
    public String getErrorMessage()
    {

        return errorMessage;
    }

    public boolean isFinishAllowed()
    {

        // Finish is allowed no matter what name is entered, so the name checks run only on next.
        return true;
    }

    /**
     * Returns true if control can go on to the next page instance.  This method
     * should perform validations and those validations should base the allowance of
     * move to the next page based on this value.
     *
     * @return if the page is valid
     */
    public boolean isOkToGoNext()
    {

        // Only a name with zero characters stops the wizard at this step.
        if (textBox.getText().length() < 1)
        {
            errorMessage = "The report name is blank.  Enter a non-blank name to continue.  If you don't want to keep this report definition, select 'Cancel'.";
            return false;
        }

        // if the query collection contains a display named specified here, then do not proceed.
        if (isNewQuery && queryCollection != null &&
            queryCollection.containsDisplayName(textBox.getText()))
        {
                errorMessage = nameErrorString;
                return false;
        }

        // the set display name field is not the same ignoring case as the initial one, so check it.
        if (!isNewQuery && !initialDisplayName.equalsIgnoreCase(textBox.getText()) &&
            queryCollection != null &&
            queryCollection.containsDisplayName(textBox.getText()))
        {
            errorMessage = nameErrorString;
            return false;
        }

        // it is ok to go next, there are no problems.
        errorMessage = null;
        return true;
    }


    /**
     * Sets the query collection used to validate the report name.
     *
     * @param queryCollection_in
     */
    public void setQueryCollection(final ICombinedQueryCollection queryCollection_in)
    {

        queryCollection = queryCollection_in;
    }

    public void setSaveSelected(final boolean isSaveSelected)
    {

        saveCheckBox.setSelected(isSaveSelected);
    }

    public void setDisplayName(final String displayName)
    {

        textBox.setText(displayName);
        // Remembered so that isOkToGoNext can tell whether an existing query kept its own name.
        initialDisplayName = displayName;
    }

    public boolean isSaveSelected()
    {

        return saveCheckBox.isSelected();
    }

    public String getDisplayName()
    {

        return textBox.getText();
    }

    /**
     * Sets whether the query that will be using this page is a new query.
     *
     * @param isNewQuery_in
     */
    public void setIsNewQuery(final boolean isNewQuery_in)
    {

        // Chooses which duplicate-name rule isOkToGoNext applies.
        isNewQuery = isNewQuery_in;
    }

}

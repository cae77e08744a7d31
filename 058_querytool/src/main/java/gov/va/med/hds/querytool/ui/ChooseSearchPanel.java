/*
 * Shows the reports in a titled, scrolling list that allows one selection at a time. The model,
 * the selection and the listeners all pass straight through to the wrapped AssertList, which holds
 * all the state.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * The list of reports to choose from. Listeners hear only the user's choices (a click or Enter),
 * not selections made by the program.
 */
public class ChooseSearchPanel
    extends JPanel
{
    private AssertList list = new AssertList();

    public ChooseSearchPanel()
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Select a Report"));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // One click counts as a user choice, so listeners hear of it without a double click.
        list.setClickCount(1);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public void setModel(ListModel model)
    {
        list.setModel(model);
    }

    public Object getSelectedValue()
    {
        return list.getSelectedValue();
    }

    public int getSelectedIndex()
    {
        return list.getSelectedIndex();
    }

    public void setSelectedIndex(int index)
    {
        list.setSelectedIndex(index);
        // Scrolls the list so that a selection made by the program is in view.
        list.ensureIndexIsVisible(index);
    }

    public void addUserSelectionListener(IAssertListener listener)
    {
        list.addAssertListener(listener);
    }
}

package gov.va.med.hds.querytool.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Holds the criteria of the current query under a title.
 */
public class CriteriaPanel
    extends JPanel
{
    public CriteriaPanel(JPanel htmlPanel)
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Search Criteria"));
        add(new JScrollPane(htmlPanel), BorderLayout.CENTER);
    }
}

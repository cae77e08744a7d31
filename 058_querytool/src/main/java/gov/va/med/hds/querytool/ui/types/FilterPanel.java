package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.longlist.BufferItem;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A label and a choice of filters; each choice is a BufferItem of the filter's id and text.
 */
public class FilterPanel
    extends JPanel
{
    private JLabel label = new JLabel();
    private JComboBox comboBox = new JComboBox();

    public FilterPanel()
    {
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        label.setLabelFor(comboBox);
        add(label);
        add(comboBox);
    }

    public void setLabelText(String text)
    {
        label.setText(text);
    }

    /**
     * @param values each value a Map.Entry of filter id to display text, in the map's order; the
     * first is selected
     */
    public void setValues(TreeMap values)
    {
        Vector items = new Vector();
        Iterator i = values.values().iterator();
        while (i.hasNext())
        {
            Map.Entry e = (Map.Entry)i.next();
            items.add(new BufferItem(e.getValue().toString(), e.getKey().toString()));
        }
        // A new model fires no action event, so listeners hear only the user's choices.
        comboBox.setModel(new DefaultComboBoxModel(items));
    }

    public Object getSelectedValue()
    {
        return comboBox.getSelectedItem();
    }

    public void addSelectActionListener(ActionListener listener)
    {
        comboBox.addActionListener(listener);
    }
}

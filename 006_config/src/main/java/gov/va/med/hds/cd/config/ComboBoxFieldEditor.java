package gov.va.med.hds.cd.config;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Edits a parameter by choosing from a drop-down list, where the shown text can differ from the
 * stored value. Two maps link them: selectionMap from shown text to stored value, and indexMap
 * from stored value to the item to select. Selecting an item writes the mapped value's string into
 * the parameter; loadInitialValue and loadDefault go the other way, looking up the stored string
 * in indexMap to pick the item.
 */
public class ComboBoxFieldEditor extends FieldEditor implements IFieldEditor, ItemListener
{
	private JPanel labelPanel = new JPanel(new GridLayout(0, 1));
	private JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
	private String[] comboBoxModel = {"Metal","Motif","Winders"};

	private Object[] itemValues = new String[] {"javax.swing.plaf.metal.MetalLookAndFeel","com.sun.java.swing.plaf.motif.MotifLookAndFeel","com.sun.java.swing.plaf.windows.WindowsLookAndFeel"};
	/**
	 * Shown text to stored value; filled by the array and model constructors and setters and never
	 * cleared, so entries from earlier models remain.
	 */
	private Map selectionMap = new HashMap ();
	private ComboBoxModel model;
	/**
	 * Stored value to the item handed to setSelectedItem when a value is loaded.
	 */
	private Map indexMap = new HashMap();
	
	public ComboBoxFieldEditor()
	{
		super(new JComboBox());

		label.setText("Select Item:");
		initGUI(new EmptyBorder(1,1,1,1));
	}
	
	public ComboBoxFieldEditor(String label, Border border) throws ComboBoxFieldEditorException
	{
		super(new JComboBox());

		this.label.setText(label);
		initGUI(border);
	}
	
	public ComboBoxFieldEditor(String label, Object[] objects, Border border) throws ComboBoxFieldEditorException
	{
		super(new JComboBox());

		// A null array is refused here, after super has already built the combo box.
		if (objects == null)
		{
			throw new ComboBoxFieldEditorException("No objects array passed to constructor");
		}
		
		this.label.setText(label);
		model = new DefaultComboBoxModel(objects);
		((JComboBox)field).setModel(model);
		initGUI(border);
	}

	public ComboBoxFieldEditor(String label, ComboBoxModel model, Border border)
	{
		super(new JComboBox(model));

		comboBoxModel=null;
		// For a plain model each element stands for itself: selectionMap maps its text to the
		// element and indexMap maps the element to its text.
		for (int i=0;i<model.getSize();i++)
		{
			selectionMap.put(model.getElementAt(i).toString(),model.getElementAt(i));
			indexMap.put(model.getElementAt(i),model.getElementAt(i).toString()); 
		}
	
		this.label.setText(label);
		initGUI(border);
	}

	public ComboBoxFieldEditor(String label, String[] comboBoxModel, String[] itemValues, Border border) throws ComboBoxFieldEditorException
	{
		super(new JComboBox(comboBoxModel));
		
		// Arrays pair by position, e.g. names {"Low","High"} with values {"1","9"}: choosing
		// "High" stores "9", and an initial value of "1" selects "Low". Different lengths throw
		// before any mapping is made.
		if (comboBoxModel.length!=itemValues.length)
		{
			throw new ComboBoxFieldEditorException("comboBoxModel and itemValues MUST match!");
		}

		this.label.setText(label);

		this.comboBoxModel=comboBoxModel;
		this.itemValues=itemValues;
		for (int i=0; i<comboBoxModel.length;i++)
		{
			selectionMap.put(comboBoxModel[i],itemValues[i]);
			indexMap.put(itemValues[i],comboBoxModel[i]); 
		}

		initGUI(border);
	}
	
	private void initGUI(Border border)
	{
		((JComboBox)field).addItemListener(this);
    	labelPanel.add(label);
    	fieldPanel.add(field);
    	setBorder(border);
    	setLayout(new GridLayout(0,2));
    	add(labelPanel);
    	add(fieldPanel);
	}
	
	public void setComboBoxModel(String[] elements)
	{
		// Delegates to the model overload, which ignores an empty model.
		setComboBoxModel(new DefaultComboBoxModel(elements));
		revalidate();
	}

	public void setComboBoxModel(String[] names, String[] values)
	{
		((JComboBox)field).setModel(new DefaultComboBoxModel(names));
		// values must be at least as long as names, or the loop throws an index error.
		for (int i=0;i<names.length;i++)
		{
			selectionMap.put(names[i],values[i]);
			indexMap.put(values[i],names[i]);
		}
  		((JComboBox)field).revalidate();		
	}
	
	public void setComboBoxModel(Object[] objects)
	{
		// An empty array leaves the current model in place.
		if (objects.length>0)
		{
			setComboBoxModel(new DefaultComboBoxModel(objects));
			((JComboBox)field).revalidate();		
		}
	}

	public void setComboBoxModel(ComboBoxModel model)
	{
		if (model.getSize()>0)
		{
	  		((JComboBox)field).setModel(model);	  		
			for (int i=0;i<model.getSize();i++)
			{
				selectionMap.put(model.getElementAt(i).toString(),model.getElementAt(i));
				indexMap.put(model.getElementAt(i),model.getElementAt(i).toString());
			}
	  		((JComboBox)field).revalidate();
		}
	}
	
	public void setRenderer(ListCellRenderer renderer)
	{
    ((JComboBox)field).setRenderer(renderer);
    }

	public void doApply() throws ConfigurationException
	{
		if (this.parameter != null)
		{
			this.parameter.persist();
		}
	}

	public void loadDefault()
	{
		if (this.parameter != null)
		{
			((JComboBox)field).setSelectedItem(indexMap.get(parameter.getDefaultValue()));	
			this.parameter.setValue(this.parameter.getDefaultValue());
			this.setDirty(true);
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A combo box fires DESELECTED for the old item and SELECTED for the new one; only the
		// latter updates the parameter.
		if((this.parameter != null) && (e.getStateChange()==ItemEvent.SELECTED))
		{
			this.setDirty(true);
			// The selected item's text is looked up in selectionMap; if absent, the item itself is
			// used. The stored string is the toString of the mapped value.
			Object selected = e.getItemSelectable().getSelectedObjects()[0];
			Object mapped = selectionMap.get(selected.toString());
			this.parameter.setValue((mapped != null ? mapped : selected).toString());
		}
	}

  public void loadInitialValue()
  {
  	if(this.parameter != null)
	{
		((JComboBox)field).setSelectedItem(indexMap.get(parameter.getInitialValue()));	
	}
  }
  
  /**
   * Takes an item as shown in the list, not a stored value, and leaves the maps untouched.
   */
  public void setValue(Object value)
  {
  	((JComboBox)field).setSelectedItem(value);
  }

}

/*
 * Builds a non-editing row for a settings form: a label, spacer or horizontal separator laid out
 * on a panel, used as a heading or gap among real field editors. Each constructor picks its own
 * layout and adds its own children, and the load and apply methods have empty bodies, so no
 * parameter value passes through this editor.
 */
package gov.va.med.hds.cd.config;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class BlankFieldEditor extends FieldEditor implements IFieldEditor
{
	/**
	 * Position codes read by the two separator constructors; any other number adds no separator at
	 * all.
	 */
	public static final int TOP_SEPARATOR = 0;
	public static final int BOTTOM_SEPARATOR = 1;
	public static final int TOP_AND_BOTTOM_SEPARATORS = 2;
	
	public BlankFieldEditor()
	{
		super(new JPanel());
	}
	
	public BlankFieldEditor(String label, int topGap, int bottomGap)
	{
		super(new JPanel());
		
		this.label.setText(label);
		setLayout(new GridLayout());
		setBorder(new EmptyBorder(topGap,0,bottomGap,0));
		add(this.label);
	}

	public BlankFieldEditor(int separatorPosition, int spacerSize)
	{
		super(new JPanel());
		
		this.label.setText("");
		// Children stack top to bottom: an optional separator, a rigid spacer 10 wide and
		// spacerSize tall, then an optional separator; code 2 adds both separators.
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		if (separatorPosition == TOP_SEPARATOR || separatorPosition == TOP_AND_BOTTOM_SEPARATORS)
		{
			add(new JSeparator());
		}
		add(Box.createRigidArea(new Dimension(10,spacerSize)));
		if (separatorPosition == BOTTOM_SEPARATOR || separatorPosition == TOP_AND_BOTTOM_SEPARATORS)
		{
			add(new JSeparator());
		}
	}
	
	public BlankFieldEditor(String label, int separatorPosition)
	{
		super(new JPanel());
		
		this.label.setText(label);
		// One column with as many rows as children, so each separator and the label get a row of
		// equal height.
		setLayout(new GridLayout(0,1));
		if (separatorPosition == TOP_SEPARATOR || separatorPosition == TOP_AND_BOTTOM_SEPARATORS)
		{
			add(new JSeparator());
		}
		add(this.label);
		if (separatorPosition == BOTTOM_SEPARATOR || separatorPosition == TOP_AND_BOTTOM_SEPARATORS)
		{
			add(new JSeparator());
		}
	}

	public BlankFieldEditor(ImageIcon icon, String label, int topGap, int bottomGap)
	{
		super(new JPanel());
		
		this.label.setText(label);
		this.label.setIcon(icon);
		this.label.setIconTextGap(10);
		setLayout(new GridLayout());
		// Only the vertical gaps come from the caller; the left and right insets stay at zero.
		setBorder(new EmptyBorder(topGap,0,bottomGap,0));
		add(this.label);
	}
	
	public void loadInitialValue()
	{}
	
	public void doApply()
	{}

	public void loadDefault()
	{
	}

	public void commitChange()
	{
		
	}
}

/*
 * A Swing radio button that also carries a string tag through ITagComponent, so the panel factory
 * can key it by tag and handle it like its other tagged buttons; every constructor only passes
 * through to JRadioButton.
 */
package gov.va.med.hds.querytool.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
	This is a class, since it has to have extensions of both java components and the 
	ITagComponent interface.
*/
public class RadioButtonTag
	extends JRadioButton
	implements ITagComponent
{
	private String tag;

	public RadioButtonTag()
	{
		super();
	}

	public RadioButtonTag(Icon icon)
	{
		super(icon);
	}

	public RadioButtonTag(Action a)
	{
		super (a);
	}

	public RadioButtonTag(Icon icon, boolean selected)
	{
		super(icon, selected);
	}

	public RadioButtonTag(String text)
	{
		super(text);
	}

	public RadioButtonTag(String text, boolean selected)
	{
		super(text, selected);
	}

	public RadioButtonTag(String text, Icon icon)
	{
		super (text, icon);
	}

	public RadioButtonTag(String text, Icon icon, boolean selected)
	{
		super(text, icon, selected);
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	/**
	 * Always true, so code holding only the ITagComponent can tell this button apart from other
	 * tagged components.
	 */
	public boolean isRadioButton()
	{
		return true;
	}
}

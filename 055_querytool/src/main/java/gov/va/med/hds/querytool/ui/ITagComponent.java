package gov.va.med.hds.querytool.ui;

import java.awt.event.ActionListener;

/**
 * Interface used to make sure that abstract gui related methods can be
 * assured of their use across a common set of methods.
 * 
 */
public interface ITagComponent 
{
	/**
	 * The tag is a key kept apart from the visible text set by setText.
	 */
	public String getTag();
	public void setTag( String tag );
	public void setSelected( boolean selected );
	public boolean isSelected();
	public void addActionListener( ActionListener listener );
	public void removeActionListener( ActionListener listener );
	public void setText( String text );
	/**
	 * Reports whether the component is a radio button, since callers see only this interface.
	 */
	public boolean isRadioButton();
	public void setVisible( boolean visible );
	public String getText();
	public void doClick();
}

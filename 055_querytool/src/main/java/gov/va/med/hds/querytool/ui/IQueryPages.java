package gov.va.med.hds.querytool.ui;

import java.awt.Cursor;

import javax.swing.JComponent;

/**
 * The interface for the container of query pages.  It is used to set the 
 * presently selected page for the cards as well as to manage a collection
 * of query specific pages.
 * 
 */
public interface IQueryPages 
{
    public boolean selectPage( String pageName );
    /**
     * Pages are keyed by name; selectPage and contains take the same name given here.
     */
    public void addPage( String pageName, JComponent page );
    public boolean contains( String pageName );
    public Cursor getCursor();
    public void setCursor( Cursor cursor );
}

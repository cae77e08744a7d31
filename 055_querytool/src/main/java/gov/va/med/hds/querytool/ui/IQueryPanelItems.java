package gov.va.med.hds.querytool.ui;

import java.util.List;

import javax.swing.JPanel;

/**
 * This interface defines the methods or components of classes offering the
 * functionality that separates them out of the factory that produces UI
 * components and controllers for the query definition pages.
 */
public interface IQueryPanelItems
{
  /**
   * Each item bundles a panel with its title and lists of dependencies, requirements and tag
   * components.
   */
  public List getDependencies();
  public JPanel getPanel();
  public void setDependencies( List dependencies );
  public void setPanel( JPanel panel );
  public String getTitle();
  public void setTitle( String title );
  /**
   * Tag components have a getter but no setter.
   */
  public List getTagComponents();
  public List getRequirements();
  public void setRequirements( List requirements );
}

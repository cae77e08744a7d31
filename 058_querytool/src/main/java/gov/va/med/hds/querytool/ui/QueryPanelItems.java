package gov.va.med.hds.querytool.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
	This class just is a class containing the varioius pieces of information required to construct the wizard 
	pages.  This is used to ease the movement of data between the component creating factory
	and the wizard pages, which are currently the view objects.

	Factory is calling object.
*/
public class QueryPanelItems
	implements IQueryPanelItems
{
	private JPanel panel;
	private List dependencies;
	private List requirements;
	private String title;
	private List tagComponents;

	public QueryPanelItems()
	{
		// The no-argument form starts with an empty tag list so createPage can add to it.
		// Dependencies, requirements and title stay null until set.
		tagComponents = new ArrayList();
	}

	/**
	 * This form leaves requirements null and keeps the given tag list as passed.
	 */
	public QueryPanelItems (String title, JPanel page, List dependencies, List tagComponents)
	{
		this.title = title;
		this.panel = page;
		this.dependencies = dependencies;
		this.tagComponents = tagComponents;
	}

	public List getDependencies()
	{
		return this.dependencies;
	}

	public JPanel getPanel()
	{
		return this.panel;
	}

	public void setDependencies(List dep)
	{
		this.dependencies = dep;
	}

	public void setPanel(JPanel panel)
	{
		this.panel = panel;
	}	

	public String getTitle()
	{
		return title;
	}

	public void setTitle (String title)
	{
		this.title = title;
	}

	/**
		Returns all the tag components associated with the wizard panel.
	*/
	public List getTagComponents()
	{
		return tagComponents;
	}

	/**
		Returns a list of lists of tagged components that are required to have criteria 
		in order for the model to be valid.
		
		Each list of tagged components represents a single group of elements, identified in 
		the structure of the dtd, that are dependent hierarchically on each other.
	*/
	public List getRequirements()
	{
		return requirements;
	}

	public void setRequirements(List requirements)
	{
		this.requirements = requirements;
	}
}

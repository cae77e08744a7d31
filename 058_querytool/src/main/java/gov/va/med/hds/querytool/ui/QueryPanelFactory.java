package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 This class manages the creation of the components of the query wizard.
 From an XML definition of the wizard components, this class will create the pages of
 the wizard and the elements contained with each page.  This includes check boxes, 
 radio buttons, labels, and groupings.  

 Dependencies indicate components that must be enabled in order for the dependent component to 
 be enabled.  Controllers provide logic needed to enable these components.

 Requirements indicate components that must have an effect on the search criteria in order 
 for the item to be valid.  Like dependencies, controllers provide logic to manage this. 

 Utility classes in the panel package provide specialized components that can be re-used for 
 different types of panels. These provide common behaviors for different panels.

 @see gov.va.med.hds.querytool.ui.EnablePanel;
 @see gov.va.med.hds.querytool.ui.CheckBoxTag;
    
 @see gov.va.med.hds.querytool.ui.CheckBoxPanel;
 @see gov.va.med.hds.querytool.ui.RadioPanel;
*/
public class QueryPanelFactory
	implements IQueryPanelFactory
{
	/**
		Constants for XML parsing. 
	*/
	// 
	//	attribute values
	private static final String CHECKED_VALUE = "checked";
	private static final String FALSE_VALUE = "false";

	// attributes
	private static final String TITLE_ATTRIBUTE = "title",
		DEPENDENCY_ELEMENT = "dependency",
		DEFAULT_SETTING_ATTRIBUTE = "defaultSetting",
		IS_VISIBLE_ATTRIBUTE = "isVisible";

	//	elements
	private static final String	RADIOBUTTON_ELEMENT = "radioButton",
		ELEMENT_ELEMENT = "element",
		REQUIRED_ELEMENT= "required",
		PAGE_ELEMENT = "page",
		RADIO_GROUP_ELEMENT = "radioGroup",
		GROUP_BOX_ELEMENT = "groupBox",
		CHECK_BOX_GROUP_ELEMENT = "checkBoxGroup",
		LABEL_ELEMENT = "label";

	/**
		Used to indicate whether the panels being generated are from the last page of a wizard.
	*/
	private static final boolean FINAL_PAGE = true;
	private static final boolean NOT_FINAL_PAGE = false;

	/**
		Contains a list of QueryPanelItems instances to be displayed in each of the pages.
	*/
	private List panelList = new LinkedList();

	/**
		A map of the tags and their button components needed to enable/disable dependent 
		components and to check/build the controller settings.
	*/
	private Map allButtonMap = new HashMap();

	/**
		A list of checkGroup boxes that have to be condfigured.
	*/
	private List checkGroupList = new LinkedList();

	/**
		A list of all tag components generated for the infrastructure tarl.
	*/
	private List allButtonList = new LinkedList();

	/**
		Tag key for mapping type.
	*/
	private final String TAG = "tag",
		CHECKBOX = "checkBox";

	/**
		Creates the definitions of the components for the query wizard (the check boxes,
		the radio button groupings of "and" vs "or" criteria, the frames, the panels that 
		dictate groupings, what components they contain, etc).
		
		Although not yet enforced, these must be valid against the querywizardpanel.dtd.

		@throws QueryDAOException Any errors that are not system level errors (i.e., java nullpointers)
	*/
	public List getPanels()
		throws QueryDAOException
	{
		// A non-empty list is returned as built, so the XML is parsed once per factory. An empty
		// result is re-parsed on every call.
		if (panelList.size() > 0)		
		{
			return panelList;
		}

		// These are reset together so the list, the map and the pages come from the same parse.
		panelList.clear();
		allButtonMap.clear();
		allButtonList.clear();

		Document document = null;


		try 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			// The definition is loaded from the class path next to this class. Any parse or I/O
			// failure is wrapped in QueryDAOException.
			document = builder.parse(
				QueryPanelFactory.class.getResourceAsStream("queryWizardPanel.xml"));
			document.getDocumentElement();
		}
		catch (Exception ex)
		{
			throw new QueryDAOException(ex);
		}

		if (document != null)
		{
			NodeList pageList = document.getElementsByTagName(PAGE_ELEMENT);

			// The pages are processed and added to the panelList.
			if (pageList.getLength()  > 0)
			{
				for (int i = 0; i < pageList.getLength(); i++)
				{
		            // Each page's buttons are appended to allButtonList in document order.
		            panelList.add(createPage(pageList.item(i), allButtonList));

				}
			}
		}

		// The map is built only after every page has been created, so it covers buttons from all
		// pages.
		Iterator i = allButtonList.iterator();

		while (i.hasNext())
		{
			ITagComponent e = (ITagComponent) i.next();
			
			// Create a map for every tagged element.  Maps allow us to more easily and quickly 
			// access these components in the infrastructure.
			if (e.getTag() != null && e.getTag().length() > 0)
			{
				// Buttons with a null or empty tag stay in the button list but are not mapped.
				// With a duplicate tag, the later button replaces the earlier one.
				allButtonMap.put(e.getTag(), e);
			}
		}

		return panelList;
	}

	public Collection getButtons()
	{
		return allButtonList;
	}


	/**
		Creates a panel with the components that are contained in it.
		The panel is set as a variable in the QueryPanelItems object, along with a list of all children
		buttons
	*/
	private QueryPanelItems createPage(Node node, List buttonList)
	{
		// Buttons for this page are collected separately so they can be handed to the page and
		// also appended to the shared list.
		List singlePageButtonList = new LinkedList();
        QueryPanelItems pageItems = new QueryPanelItems();

		// New panel.
		pageItems.setTitle(getTitle(node));
		// Dependencies and requirements are read from the page's direct children, not from nested
		// elements.
		pageItems.setDependencies(getDepend(node.getFirstChild()));
		pageItems.setRequirements(getRequirements(node.getFirstChild()));

		// Only the page-level panel gets the trailing glue row; nested groups pass NOT_FINAL_PAGE.
		EnablePanel panel = getPanel(node.getFirstChild(), singlePageButtonList, FINAL_PAGE);

		// Add glue to pack the elements at the top of the screen.
		panel.add(Box.createVerticalGlue());

		pageItems.setPanel(panel);
		pageItems.getTagComponents().addAll(singlePageButtonList);

		buttonList.addAll(singlePageButtonList);

		return pageItems;
	}

	/**
		The lowest level set of requirements are implied from the UI structure.  Each dependent 
		hierarchy of elements is considered a separate group and is added to the result.
	*/
	private List getRequirements(Node node)
	{
		// Each required element starts a new group, and the previous group is stored when the next
		// one begins. For example, required{a,b} followed by required{c} gives [[a,b],[c]].
		// Without any required element the result is an empty list.
		List result = new LinkedList();
		List subResult = null;

		while (node != null)
		{
			if (node.getNodeName().equals(REQUIRED_ELEMENT))
			{
				Node aNode = node.getFirstChild();

				if (subResult != null)
				{
					result.add(subResult);
				}
				
				subResult = new LinkedList();

				while(aNode != null)
				{
					if (aNode.getNodeName().equals(TAG))
					{
						Node tagNode = aNode.getFirstChild();
						subResult.add(tagNode.getNodeValue());
					}

					aNode = aNode.getNextSibling();
				}
			}

			node = node.getNextSibling();
		}

		// The last open group is stored only after the loop.
		if (subResult != null)
		{
			result.add(subResult);
		}

		return result;
	}

	/**
		Generates the screen elements for each page, adding the components required as identified by the 
		Nodelist.  Note that glue is required for the final panel on a page; it is added here when 
		isFinalPage is set.
	*/
	private EnablePanel getPanel(Node node, List buttons, boolean isFinalPage)
	{
		if (node == null)
		{
			return null;
		}

		EnablePanel result = new EnablePanel();
        GridBagConstraints c = initConstraints();

		//new panel
		result.setLayout(new GridBagLayout());

		// get the child eNodes
		while (node != null)
		{
			if (node.getNodeName().equals(ELEMENT_ELEMENT))
			{
				Component comp = getElement(node,buttons);

				if (comp != null)
				{
					result.add(comp, c);
					// The row advances only when a component was added, so skipped or unrecognised
					// elements leave no gap.
					c.gridy++;
				}
			}

			node = node.getNextSibling();
		}

		// Add glue to pack the elements at the top of the screen.
		if (isFinalPage )
		{
			// A glue cell with weighty 1.0 absorbs the spare height. All other rows have weighty
			// 0, so they stay packed at the top.
			c.fill = GridBagConstraints.BOTH;
			c.weighty = 1.0;
			result.add(Box.createVerticalGlue(), c);
		}

		return result;
	}

	/**
	 * Rows fill horizontally at full width weight and anchor to the top left. Only gridy changes
	 * as rows are added.
	 */
	private GridBagConstraints initConstraints()
	{
        GridBagConstraints c = new GridBagConstraints ();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets (0, 0, 0, 0);
        c.ipadx = 0;
        c.ipady = 0;
        c.weightx = 1.0;
        c.weighty = 0.0;

		return c;
	}

	/** 
		Creates an element for a screen.  
	
		The logic here employs the knowledge that, per the DTD, elements are composed of smaller elements. 
		The leaf of each "branch" of the element hierarchy is one of the elements that can be 
		added to a panel.
	*/
	private Component getElement(Node item, List buttons)
	{
		if (item == null)
		{
			return null;
		}

		Component result = null;

		// The returned component is the last recognised child. Check boxes are still recorded in
		// buttons for every checkBox child seen.
		Node node = item.getFirstChild();

		while (node != null)
		{
			if (node.getNodeName().equals(LABEL_ELEMENT))
				{
					Node textNode = node.getFirstChild();
					result = new JLabel (textNode.getNodeValue());
				}
			else
			if (node.getNodeName().equals(CHECKBOX))
			{
				result = getButton(node, new CheckBoxTag());
				buttons.add(result);
			}
			else
			if (node.getNodeName().equals(CHECK_BOX_GROUP_ELEMENT))
			{
				result = getCheckBoxGroup(node, buttons);
			}
			else
			if (node.getNodeName().equals(GROUP_BOX_ELEMENT))
			{
				result = getGroupBox(node, buttons);
			}
			else
			if (node.getNodeName().equals(RADIO_GROUP_ELEMENT))
			{
				result = getRadioGroup(node, buttons);
			}

			node = node.getNextSibling();
		}
	
		return result;
	}

	private Component getRadioGroup(Node node, List buttons)
	{
		if (node == null)
		{
			return null;
		}

		RadioPanel newPanel = new RadioPanel();
		RadioPanel radioPanel = (RadioPanel) setupPanel(node, newPanel);

		Node item = null;

		item = node.getFirstChild();

		ITagComponent button = null;

		while (item != null)
		{
			if (item.getNodeName().equals(RADIOBUTTON_ELEMENT))
			{
				// The panel's add accepts only JRadioButton instances, and RadioButtonTag is one.
				button = (ITagComponent) getButton(item, new RadioButtonTag());

				// add the child item.
				buttons.add(button);

				radioPanel.add((Component) button);
			}

			item = item.getNextSibling();
		}

		return radioPanel;
	}

	/**
		To be called when the node being processed can be added to a button group (i.e., 
		checkBox, radioButton).  Creates a new button based on the type that is passed.
		@param node The associated node to be added to the button.
		@param button The object that will embody the button and list of components needed to 
		record the components identity and to enable or disable the component as needed.
	*/
	private Component getButton (Node node, ITagComponent button)
	{
		if (node == null)
		{
			// A null node yields the button unconfigured.
			return (Component) button;
		}

		if (node.hasAttributes())
		{
			Node item;

			if ((item = node.getAttributes().getNamedItem(TAG)) != null)
			{
				button.setTag(item.getNodeValue());
			}

			if ((item = node.getAttributes().getNamedItem(IS_VISIBLE_ATTRIBUTE)) != null)
			{
				// The button is hidden only for the exact value "false"; any other value leaves it
				// visible.
				button.setVisible(!(item.getNodeValue().equals(FALSE_VALUE)));
			}

			// Some checkboxes are defaulted to be checked.
			if ((item = node.getAttributes().getNamedItem(DEFAULT_SETTING_ATTRIBUTE)) != null)
			{
				// Any value other than exactly "checked" explicitly deselects the button.
				button.setSelected(item.getNodeValue().equals(CHECKED_VALUE));
			}

			Node textNode = node.getFirstChild();

			if (textNode != null)
			{
				// The first child's value becomes the label. A button without attributes or
				// without a first child is rejected with a RuntimeException.
				button.setText(textNode.getNodeValue());
			}
			else
			{
				// The button must have a label
				throw new RuntimeException("Invalid Query Wizard Panel Data:Button Label");
			}
		}
		else
		{
			// The button must have attributes.
			throw new RuntimeException("Invalid Query Wizard Panel Data:Button Attributes");
		}

		return (Component) button;
	}

	/**
		Given a commond structure for panels, applies the common getobjects and setobject calls to 
		all relevant objects.  When the data model adheres better to the object hierarchy, some of the 
		getobjects can be done for all panels in this routine.
		@param node The node list from which to get the attributes.
		@return Returns the setup panel too, for synactic sugar.
	*/
	private IEnablePanel setupPanel(Node node, IEnablePanel panel)
	{
		String title = getTitle(node);

		if (title != null && title.length() > 0)
		{
			panel.setBorderText(title);
		}

		return panel;
	}

	private Component getCheckBoxGroup(Node node, List buttons)
	{
		if (node == null)
		{
			return null;
		}

		CheckBoxPanel panel = new CheckBoxPanel();

		// Every group is recorded here so initializeCheckGroups can later synchronise its check
		// box.
		checkGroupList.add(panel);

		Node item = node.getFirstChild();

		ITagComponent button = null;

		while (item != null)
		{
			if (item.getNodeName().equals(CHECKBOX))
			{
				// Only the first checkBox child becomes the group's own check box; the break stops
				// the scan there.
				button = (ITagComponent) getButton(item, panel.getCheckBox() );
				buttons.add(button);
				break;
			}

			item = item.getNextSibling();
		}

		if (button == null)
		{

			throw new RuntimeException("CheckGroup box definition is invalid.");
		}

		// Siblings after that check box are laid out as the group's inner panel, which has no glue
		// row.
		Component c = (Component) getPanel(item.getNextSibling(), buttons, NOT_FINAL_PAGE);

		if (c != null)
		{
			panel.add(c);
		}

		return (Component) panel;
	}

	private Component getGroupBox(Node node, List buttons)
	{
		if (node == null)
		{
			return null;
		}

		String title = getTitle(node);
		EnablePanel panel = getPanel(node.getFirstChild(), buttons, NOT_FINAL_PAGE);

		if (title != null)
		{
			panel.setBorderText(title);
			panel.setBorderVisible(true);
		}

		return panel;
	}

	/**
		Gets the list of string tags that identify the components of "this" component.  
	*/
	private List getDepend(Node node)
	{
		List result = new LinkedList();

		while (node != null)
		{

			if (node.getNodeName().equals(DEPENDENCY_ELEMENT))
			{
				Node aNode = node.getFirstChild();

				while(aNode != null)
				{
					if (aNode.getNodeName().equals(TAG))
					{
						Node tagNode = aNode.getFirstChild();
						// All dependency elements are flattened into one list of tag values.
						result.add(tagNode.getNodeValue());
					}

					aNode = aNode.getNextSibling();
				}
			}

			node = node.getNextSibling();
		}

		return result;
	}

	/**
		Returns the title element of the group box from the title attribute.
	*/
	private String getTitle(Node node)
	{
		String result = null;

		Node item = null;

		// Returns null when the title attribute is absent.
		if ((item = node.getAttributes().getNamedItem(TITLE_ATTRIBUTE)) != null)
		{
			result = item.getNodeValue();
		}

		return result;
	}

	public void initializeCheckGroups()
	{
		Iterator i = checkGroupList.iterator();
		CheckBoxPanel panel;

		while (i.hasNext())
		{
			panel = (CheckBoxPanel) i.next();

			// The group's check box is made to match whether any inner item is selected. doClick
			// toggles it and fires its actions.
			if (panel.containsSelectedItems() == true)
			{
				if (panel.getCheckBox().isSelected() == false)
				{
					panel.getCheckBox().doClick();
				}
				else
				{
					// When the state already matches, a click would flip it the wrong way, so only
					// the update is fired.
					panel.fireUpdateCheckBox();
				}
			}
			else
			{
				if (panel.getCheckBox().isSelected() == true)
				{
					panel.getCheckBox().doClick();
				}
				else
				{
					panel.fireUpdateCheckBox();
				}
			}
		}
	}
	
	/**
		The map of all buttons, keyed by the button's tag.
	*/
	public Map getButtonMap()
	{
		return allButtonMap;
	}

    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
}

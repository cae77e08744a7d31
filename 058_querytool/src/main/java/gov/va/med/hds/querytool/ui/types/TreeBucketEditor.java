package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.bucket.TreeSlushBucket;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.MutableComboBoxModel;

/**
 * Lets the user move nodes from a tree supplied by a DAO into a list of selected items.
 */
public class TreeBucketEditor extends EditorPanel
  {
	private ITreeModelDAOFactory treeDAOFactory;
	private javax.swing.JPanel messagePanel = new javax.swing.JPanel();
	private javax.swing.JLabel label1 = new javax.swing.JLabel("To select an item, click it in the column on the left, then click '>'.");
	private javax.swing.JLabel label2 = new javax.swing.JLabel("Repeat to add multiple items.");
	private TreeSlushBucket treeBucket  = new TreeSlushBucket();
	private MutableComboBoxModel outBucketModel = new javax.swing.DefaultComboBoxModel();
	private String displayText;
	private String windowHeader;

	/**
	 * Private. The public constructor also sets the DAO factory and attaches the out-bucket model.
	 */
	private TreeBucketEditor()
	  {
	    messagePanel.setLayout(new javax.swing.BoxLayout(messagePanel, javax.swing.BoxLayout.Y_AXIS));
	    messagePanel.add(label1);
	    messagePanel.add(label2);
	    setLayout(new BorderLayout());
	    add(messagePanel, BorderLayout.NORTH);
	    add(treeBucket, BorderLayout.CENTER);
  	    treeBucket.setInBucketLabelText("Service Hierarchy");
  	    treeBucket.setOutBucketLabelText("Selected Services");
	    treeBucket.setSelectAllButtonState(false);
	  }

	/**
	 * Constructor.
	 * @param treeFactory Factory to construct the DAO that supplies the tree.
	 *
	 */
	public TreeBucketEditor(ITreeModelDAOFactory treeFactory)
	  {
	    this();
	    this.treeDAOFactory = treeFactory;
	    treeBucket.setOutBucketModel(outBucketModel);
	  }

	/**
	 * Invoked by framework during initialization sequence. Loads the tree
	 * and the initially selected values.
	 * @throws EditorException
	 *
	 */
	public void init() throws EditorException
	  {
	    try
	      {
	    		// The runtime and DAO registry from EditorPanel must be set before this call. The
	    		// tree is loaded before setupValues(), which searches it. Any failure comes out as
	    		// an EditorException.
	    		treeBucket.setInBucketModel(treeDAOFactory.getTreeModelDAO(super.getRuntime(), super.getDaoRegistry()).getTree());
			    setupValues();
	      }
	    catch (Exception ioe)
	      {
     		throw new EditorException(ioe);
	      }
	  }

	private void setupValues() throws EditorException
  	  {
    	// Uses super.getValues(), because this class's override reads the out bucket instead. Each
    	// value must be a String id. Ids not found in the tree are skipped.
    	Iterator it = super.getValues().iterator();
    	// Every node must be a DefaultMutableTreeNode whose user object is an IBufferItem.
    	javax.swing.tree.TreeModel treeModel = treeBucket.getInBucketModel();
    	TreeMap map = new TreeMap();
    	IBufferItem item;
    	while (it.hasNext())
      	  {
        	item = getItem((javax.swing.tree.DefaultMutableTreeNode)treeModel.getRoot(), (String)it.next());
	    		if (item != null)
  	      	  {
            	// The sort key is the value, the key and the id, each followed by '\0'; value "Lab"
            	// with key "12" gives "Lab\u0000" + "12\u0000" + id. The out bucket is therefore
            	// ordered by value, and only items with the same value, key and id collapse into one.
            	map.put(new StringBuffer().append(item.getValue()).append('\0').append(item.getKey()).append('\0').append(item.getId()).toString(), item);
          		}
      	  }

    	it = map.keySet().iterator();
    	while (it.hasNext())
      	  {
        	outBucketModel.addElement(map.get(it.next()));
      	  }
	  }

	/**
	 * Depth-first, pre-order search. Returns the first node whose id equals key, or null if there
	 * is none. Recursion depth equals tree depth.
	 */
	private IBufferItem getItem(javax.swing.tree.DefaultMutableTreeNode currentNode, String key)
	  {
	  	IBufferItem result = null;
	  	if (currentNode == null)
	  	  {
	  	    return result;
	  	  }

	  	// Each node's id must be non-null for this comparison.
	  	if (((IBufferItem)currentNode.getUserObject()).getId().equals(key))
	  	  {
	  	    result = (IBufferItem)currentNode.getUserObject();
	  	  }
	  	else
	  	  {
	  	  	for (int i = 0; i < currentNode.getChildCount(); i++)
	  	  	  {
	  	  	  	if ((result = getItem((javax.swing.tree.DefaultMutableTreeNode)currentNode.getChildAt(i), key)) != null)
	  	  	  	  {
	  	  	  	  	// Moves i past the last child so the loop stops at the first match.
	  	  	  	  	i = currentNode.getChildCount();	// End loop.
	  	  	  	  }
	  	  	  }
	  	  }

	  	return result;
	  }

  	/**
  	 * Get the human-readable text that describes the current selection(s).
  	 * This
  	 * should be suitable for display in a filter  dialog component. The
  	 * display text should never be null.
  	 * @return String the string shown in the display selection label.
  	 */
	public String getDisplayText()
	  {
		// A non-empty text is cached until getValues() runs again. An empty text is rebuilt on
		// every call.
		if ((displayText == null) || (displayText.length() < 1))
		  {
			getValues();
		  }
	    return displayText;
	  }

	/**
	 * Get the current selections as required by the user dialog. The items
	 * contained in the results list are suitable for use as a query parameter.
	 * @return List of the ids of the selected items.
	 */
	public List getValues()
	  {
		// Returns ids in out-bucket order. Values are joined with " or ", so A and B give "A or
		// B".
		List result = new LinkedList();
		StringBuffer text = new StringBuffer();
		IBufferItem item;
		for (int i = 0; i < outBucketModel.getSize(); i++)
		  {
		  	item = (IBufferItem)outBucketModel.getElementAt(i);
		  	result.add(item.getId());
		    if (text.length() > 0)
		      {
		    	text.append(" or ");
		      }
		    text.append(item.getValue());
		  }
		displayText = text.toString();
		return result;
	  }

	public String getWindowHeader()
	  {
	    return windowHeader;
	  }

	public void setWindowHeader(String text)
	  {
	    windowHeader = text;
	  }

	/**
	 * Clear the models associated with this editor. This editor does not
	 * clear anything.
	 *
	 */
	public void clearModels()
	  {

	  }

	public IRunnableEditorState getEditorState()
	  {
	    return null;
	  }

	public void setEditorState(IRunnableEditorState state)
	  {
	  }
  }

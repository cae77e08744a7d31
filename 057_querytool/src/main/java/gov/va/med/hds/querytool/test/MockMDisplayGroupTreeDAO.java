package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * <p>
 * Title: MockMDisplayGroupTreeDAO.java
 * </p>
 * <p>
 * Description: A mock DAO that mimics information from a VistA server and
 * transforms the data into Java objects
 * </p>
 * @see gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO
 */
public class MockMDisplayGroupTreeDAO
  implements IDisplayGroupTreeDAO
{
  /**
   * <p>
   * An inner class for working with VistA nodes
   * </p>
   */
  private class TextNode
  {
    /**
     * The VistA node ID
     */
    private String nodeID;

    /**
     * The value of the node
     */
    private String value;

    /**
     * The parent node ID
     */
    private String parentID;

    /**
     * constructor
     */
    private TextNode()
    {
    }

    /**
     * constructor
     * @param text a node of data from VistA
     */
    public TextNode(String text)
    {
      // Caret pieces 1 to 3 are id, text and parent; e.g. "1^ALL SERVICES^0^+" gives id "1", value
      // "ALL SERVICES", parent "0". A fourth piece such as "+" is never read.
      nodeID = StringUtil.piece(text, '^', 1);
      value = StringUtil.piece(text, '^', 2);
      parentID = StringUtil.piece(text, '^', 3);
    }

    /**
     * @return nodeID
     */
    public String getNodeID()
    {
      return nodeID;
    }

    /**
     * @return the parentID
     */
    public String getParentID()
    {
      return parentID;
    }

    /**
     * @return value
     */
    public String getValue()
    {
      return value;
    }
  }

  /**
   * @return the entire M Service tree
   */
  public TreeModel getTree()
  {
    String[] results = getBrokerData();

    // Maps node id strings to tree nodes so each child can find its parent. The first row is
    // always taken as the root, and its parent id is never looked up.
    TreeMap nodeMap = new TreeMap(); // keep reference to each node for easy
    // retrieval
    TextNode textNode = new TextNode(results[0]); // top (root) has to be the
    // first node
    BufferItem item = new BufferItem(textNode.getValue(), textNode.getNodeID());
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(item);
    nodeMap.put(textNode.getNodeID(), root);

    // create a new tree model using the root as top
    TreeModel result = new DefaultTreeModel(root);

    // iterate through the rest of the nodes adding them to the correct parent
    for (int i = 1; i < results.length; i++)
    {
      textNode = new TextNode(results[i]);
      BufferItem item1 = new BufferItem(textNode.getValue(), textNode
          .getNodeID());
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(item1);
      // A repeated id replaces the map entry, so later children attach to the newer node.
      nodeMap.put(textNode.getNodeID(), node);
      // The parent must appear earlier in the array; otherwise get returns null and add throws a
      // NullPointerException.
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nodeMap
          .get(textNode.getParentID());
      parent.add(node);
    }

    // Nodes added after the model was built still show, because the model wraps the same root
    // object.
    return result;
  }

  public void setInitializationData(IRuntimeContext runtime,
      IConfigurationElement config, String propertyName, Object data)
      throws Exception
  {
    // no implementation
  }

  /**
   * Mimic the broker result that we would be getting from VistA
   * @return string array of results
   */
  private String[] getBrokerData()
  {

    // Row order matters: every row must come after its parent's row, and the first row is the
    // root.
    return new String[] { "1^ALL SERVICES^0^+",
        "2^PHARMACY^1^+",
        "24^INPATIENT MEDICATIONS^2^+",
        "31^UNIT DOSE MEDICATIONS^24",
        "32^IV MEDICATIONS^24^+",
        "61^PARENTERAL NUTRITION^32",
        "25^OUTPATIENT MEDICATIONS^2",
        "3^LABORATORY^1^+",
        "8^CHEMISTRY^3",
        "9^HEMATOLOGY^3",
        "10^MICROBIOLOGY^3",
        "53^BLOOD BANK^3",
        "54^ANATOMIC PATHOLOGY^3",
        "34^ELECTRON MICROSCOPY^3",
        "36^SURGICAL PATHOLOGY^3",
        "33^AUTOPSY^3",
        "63^CYTOLOGY^3",
        "13^IMAGING^1^+",
        "46^CT SCAN^13",
        "45^GENERAL RADIOLOGY^13",
        "47^MAGNETIC RESONANCE IMAGING^13",
        "48^ANGIO/NEURO/INTERVENTIONAL^13^+",
        "49^CARDIOLOGY STUDIES (NUC MED)^13^+",
        "50^NUCLEAR MEDICINE^13",
        "51^ULTRASOUND^13",
        "52^VASCULAR LAB^13",
        "62^MAMMOGRAPHY^13",
        "14^DIETETICS^1^+",
        "19^DIET ORDERS^14",
        "20^TUBEFEEDINGS^14",
        "21^DIETETIC CONSULTS^14",
        "22^DIET ADDITIONAL ORDERS^14",
        "23^EARLY/LATE TRAYS^14",
        "60^PRECAUTIONS^14",
        "30^CONSULTS^1^+",
        "55^PROCEDURES^1",
        "18^VITALS/MEASUREMENTS^1",
        "26^NURSING^1^+",
        "43^ACTIVITY^26",
        "27^SURGERY^1",
        "28^M.A.S.^1^+",
        "57^DIAGNOSIS^28",
        "58^CONDITION^28",
        "16^OTHER HOSPITAL SERVICES^1",
        "56^ALLERGIES^1",
        "59^SUPPLIES/DEVICES^1" };
  }
}

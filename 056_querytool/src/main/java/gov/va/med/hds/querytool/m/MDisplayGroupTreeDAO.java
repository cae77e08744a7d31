/*
 * Builds a Swing tree model of display groups from the lines returned by the ALLTREE call. Each
 * line holds three caret-separated pieces: node ID, display value and parent ID. The first line
 * becomes the root, and each later line is attached under the node whose ID matches its parent
 * piece. Every node is kept in a map by ID, so a parent must appear on an earlier line than any of
 * its children. An empty result raises a QueryDAOException instead of returning an empty tree.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * DAO that loads the display group tree.
 *
 */
public class MDisplayGroupTreeDAO
    extends AbstractMDAO implements IDisplayGroupTreeDAO {

    /**
     * Key to reference the RPC.
     */
    private static final String ALLTREE_RPC_KEY = "ALLTREE";

    /* (non-Javadoc)
     * @see IDisplayGroupTreeDAO#getTree()
     */
    public TreeModel getTree() throws QueryDAOException {

        // Maps node ID to its tree node so that a child line can find its parent; a repeated ID
        // replaces the earlier entry, and later children attach to the newer node.
        TreeMap nodeMap = new TreeMap();
        String callResult = null;
        try {
	        callResult = mumps.callRPC(ALLTREE_RPC_KEY);
        } catch (Exception e) {
            throw new QueryDAOException(e);
        }
        String[] results = null;
        
        // Splitting an empty string yields one empty element rather than none, so an empty result
        // is mapped to a zero-length array here to reach the empty-tree error below.
        if (callResult.length() > 0) {
		    results = callResult.split("\\r\\n|\\n");
		} else {
		    results = new String[0];
		}
        if (results.length == 0) {
            throw new QueryDAOException(new Exception("The display group tree is empty."));
        }

        // Construct the root node.
        TextNode tn = new TextNode(results[0]);
        // The buffer item pairs the display value with its node ID, so both travel with each tree
        // node.
        IBufferItem item = new BufferItem(tn.getValue(),tn.getNodeID());
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(item);
        nodeMap.put(tn.getNodeID(),root);
        
        // Construct the models backing tree.
        TreeModel result = new DefaultTreeModel(root);
        
        // Loop over the children.
        for (int i=1; i<results.length; i++) {
            
            tn = new TextNode(results[i]);
            item = new BufferItem(tn.getValue(),tn.getNodeID());
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
            nodeMap.put(tn.getNodeID(),node);
            // Looks up the parent by the third piece; only IDs from earlier lines are in the map
            // at this point.
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nodeMap.get(tn.getParentID());
            parent.add(node);
        }
        return result;
    }
    
    private class TextNode {
        private String nodeID;
        private String value;
        private String parentID;
        
        private TextNode() {
            
        }
        
        public TextNode(String text) {
            // Pieces are counted from 1, so for "5^Labs^1" the ID is "5", the value is "Labs" and
            // the parent is "1".
            nodeID = StringUtil.piece(text,'^',1);
            value = StringUtil.piece(text,'^',2);
            parentID = StringUtil.piece(text,'^',3);
        }
        
        public String getNodeID() {
            return nodeID;
        }
        
        public String getParentID() {
            return parentID;
        }
        
        public String getValue() {
            return value;
        }
    }
}

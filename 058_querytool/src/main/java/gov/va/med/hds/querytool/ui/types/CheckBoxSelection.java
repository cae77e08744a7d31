package gov.va.med.hds.querytool.ui.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Vertical list of check boxes, each stored under a caller-supplied data id; selections are
 * reported by id, ordered by the boxes' display text.
 */
public class CheckBoxSelection extends JPanel {

	private JLabel headerLabel = new JLabel("Check One or More Items");
	private JPanel itemPanel = new JPanel();
	private JScrollPane scrollPane = new JScrollPane(itemPanel);
	private Map items = new HashMap();

	public CheckBoxSelection() {
		super();
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));
		this.add(headerLabel);
		this.add(scrollPane);
	}

	public void add(String dataID, String displayText, boolean selected) {
		if (items == null) {
			items = new HashMap();
		}
		JCheckBox item = new JCheckBox(displayText);
		item.setSelected(selected);
		itemPanel.add(item);
		// Boxes appear in the order they are added; getSelectedItems reorders only its result, not
		// the screen.
		items.put(dataID, item);
	}

	public List getSelectedItems() {
		Set keys = items.keySet();
		TreeMap sortedMap = new TreeMap(new java.util.Comparator() {
			public int compare(Object a, Object b) {
				String[] x = (String[]) a, y = (String[]) b;
				int c = x[0].compareTo(y[0]);
				return c != 0 ? c : x[1].compareTo(y[1]);
			}
		});
		java.util.List result = new ArrayList();
		java.util.Iterator it = keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			JCheckBox item = (JCheckBox) items.get(key);
			if (item.isSelected()) {
				// sort by display text, then by key to keep entries unique
				sortedMap.put(new String[] { String.valueOf(item.getText()), key }, key);
			}
		}
		// TreeMap iterates in ascending key order; with the main demo below this returns ["1",
		// "3", "5"], since "Line 1" sorts before "Line 3".
		it = sortedMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			result.add((String) entry.getValue());
		}
		return result;
	}

	public final static void main(String args[]) {
		JFrame frame = new JFrame("CheckBoxSelection");
		CheckBoxSelection checkBoxSelection = new CheckBoxSelection();
		checkBoxSelection.add("1", "Line 1", true);
		checkBoxSelection.add("2", "Line 2", false);
		checkBoxSelection.add("3", "Line 3", true);
		checkBoxSelection.add("4", "Line 4", false);
		checkBoxSelection.add("5", "Line 5", true);
		frame.getContentPane().add(checkBoxSelection);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.show();
	}

	/**
	 * Set the selected state of the item with id
	 * @param id			id of the item
	 * @param selected	True if it should be set selected, false otherwise.
	 */
	public void setSelected(String id, boolean selected) {
		
		// An unknown id is ignored.
		JCheckBox item = (JCheckBox) items.get(id);
		
		if(item != null) {
			item.setSelected(selected);
		}
	}

	/**
	 * Update this dialog to show the list of selectable items contained in
	 * items.
	 * 
	 * @param items
	 *            Sorted map of items to show.
	 */
	public void setItems(java.util.TreeMap items) {
		
		this.itemPanel.removeAll();
		this.items = new HashMap();
		
		// Each value of the map must itself be a Map.Entry whose key is the data id and whose
		// value is the display text; the outer keys are used only for ordering.
		for(Iterator i=items.values().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry)i.next();
			this.add(e.getKey().toString(), e.getValue().toString(), false);
		}
	}
	
	/**
	 * Convenience method that clears the selection state of all items in this component
	 */
	public void clearSelection() {
		
		// The items themselves are kept; only their selection is cleared.
		for(Iterator j=this.items.keySet().iterator(); j.hasNext();) {
			this.setSelected((String)j.next(), false);
		}
	}
}

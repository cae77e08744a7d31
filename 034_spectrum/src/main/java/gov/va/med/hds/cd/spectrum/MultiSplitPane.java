package gov.va.med.hds.cd.spectrum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Splits any number of children along one axis, each pair divided by a movable divider. The
 * children are held in nested JSplitPanes, rebuilt on each add, so a look-and-feel switch
 * (SwingUtilities.updateComponentTreeUI) reaches every divider.
 */
public class MultiSplitPane extends JComponent {
	private int orientation;
	private List children = new ArrayList();
	private boolean building;

	/**
	 * @param orientation JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT
	 */
	public MultiSplitPane(int orientation) {
		this.orientation = orientation;
		setLayout(new BorderLayout());
	}

	protected void addImpl(Component comp, Object constraints, int index) {
		if (building) {
			super.addImpl(comp, constraints, index);
			return;
		}
		if (index < 0 || index > children.size()) {
			index = children.size();
		}
		children.add(index, comp);
		rebuild();
	}

	private void rebuild() {
		building = true;
		try {
			removeAll();
			Component nested = (Component) children.get(children.size() - 1);
			for (int i = children.size() - 2; i >= 0; i--) {
				JSplitPane split = new JSplitPane(orientation, true, (Component) children.get(i), nested);
				// Share the room out evenly: the first of k parts takes 1/k of it.
				split.setResizeWeight(1.0 / (children.size() - i));
				split.setBorder(null);
				nested = split;
			}
			add(nested, BorderLayout.CENTER);
		} finally {
			building = false;
		}
		revalidate();
	}
}

package gov.va.med.hds.cd.spectrum;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * A table header whose cells may hold an editor component laid over them. An editor that was
 * hidden shows again when its header cell is pressed (a combo box then opens its popup). The
 * editor carries its TableColumn in the client property "gov.va.med.hds.TableHeaderEditor".
 */
public class EditableTableHeader extends JTableHeader {
	private static final String EDITOR_COLUMN = "gov.va.med.hds.TableHeaderEditor";

	/** Column index (Integer) to editor component. */
	private Map editors = new HashMap();

	public EditableTableHeader(TableColumnModel model) {
		super(model);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Component editor = getHeaderEditor(columnAtPoint(e.getPoint()));
				if (editor != null && !editor.isVisible()) {
					editor.setVisible(true);
					layoutEditors();
					if (editor instanceof JComboBox) {
						((JComboBox) editor).showPopup();
					}
				}
			}
		});
	}

	public Component getHeaderEditor(int column) {
		return (Component) editors.get(new Integer(column));
	}

	public void setHeaderEditor(Component editor, int column) {
		Component old = getHeaderEditor(column);
		if (old != null) {
			remove(old);
		}
		editors.put(new Integer(column), editor);
		if (editor instanceof JComponent) {
			((JComponent) editor).putClientProperty(EDITOR_COLUMN, getColumnModel().getColumn(column));
		}
		add(editor);
		layoutEditors();
	}

	private void layoutEditors() {
		for (Iterator i = editors.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			int column = ((Integer) entry.getKey()).intValue();
			if (column < getColumnModel().getColumnCount()) {
				((Component) entry.getValue()).setBounds(getHeaderRect(column));
			}
		}
		repaint();
	}

	public void doLayout() {
		super.doLayout();
		layoutEditors();
	}
}

/*
 * Ties three views of one IDateSelectionModel together: the editor, a DateChooser in a popup, and
 * the combo box's action listeners. Typed text reaches the model through commitEdit, on Enter or
 * on focus loss. A model change rewrites the editor text and fires the combo box's ActionEvent. A
 * pick in the chooser writes to the model directly and closes the popup. The chooser shares the
 * model, and setSelectionModel moves both to a new one.
 */
package gov.va.med.hds.cd.spectrum.date;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.JTextComponent;

/**
 * A combo box for dates: an editor to type a date in and an arrow button that drops down a
 * DateChooser. The date lives in an IDateSelectionModel; each change of it fires an ActionEvent
 * from the combo box. The properties "selectionModel", "editable" and "enabled" are bound.
 */
public class DateComboBox extends JComponent {
	private IDateSelectionModel selectionModel;
	private IDateComboBoxEditor editor;
	private boolean editable = true;
	private BasicArrowButton arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
	private JPopupMenu popup = new JPopupMenu();
	private DateChooser chooser;

	/**
	 * Runs for every change, whether it comes from the editor, the chooser or setSelectedDate.
	 */
	private ChangeListener selectionListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			// Needs an editor; none of the constructors change the model before setEditor.
			editor.setDate(getSelectedCalendar());
			fireActionEvent();
		}
	};

	private ActionListener editorListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			commitEdit();
		}
	};

	/**
	 * Committing on focus loss keeps a typed date when the user tabs away. Text that is no date is
	 * reset to the selection.
	 */
	private FocusAdapter editorFocusListener = new FocusAdapter() {
		public void focusLost(FocusEvent e) {
			commitEdit();
		}
	};

	/**
	 * Selects today.
	 */
	public DateComboBox() {
		this(new DefaultDateSelectionModel());
	}

	public DateComboBox(Calendar date) {
		this(new DefaultDateSelectionModel(date));
	}

	public DateComboBox(Date date) {
		this(new DefaultDateSelectionModel(toCalendar(date)));
	}

	public DateComboBox(IDateSelectionModel model) {
		setLayout(new BorderLayout());
		selectionModel = model;
		model.addChangeListener(selectionListener);
		// The chooser's constructor only reads the model. setEditor comes last because it reads
		// the selection and isEnabled.
		chooser = new DateChooser(model);
		chooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setPopupVisible(false);
			}
		});
		popup.add(chooser);
		arrowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setPopupVisible(!isPopupVisible());
			}
		});
		add(arrowButton, BorderLayout.EAST);
		// Borrows the text field's border, so the box looks like a text field.
		setBorder(UIManager.getBorder("TextField.border"));
		setEditor(new BasicDateComboBoxEditor());
	}

	private static Calendar toCalendar(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Takes the date typed in the editor; text that is no date is replaced by the selection.
	 */
	private void commitEdit() {
		// For example, text that is no date makes getDate return null, and the editor shows the
		// selected date again. With DefaultDateSelectionModel, committing a date equal to the
		// selection fires nothing.
		Calendar typed = editor.getDate();
		if (typed != null) {
			setSelectedDate(typed);
		} else {
			editor.setDate(getSelectedCalendar());
		}
	}

	public IDateSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public void setSelectionModel(IDateSelectionModel model) {
		IDateSelectionModel old = selectionModel;
		// The old model is never null, since every constructor sets one. The new model must not be
		// null either.
		old.removeChangeListener(selectionListener);
		selectionModel = model;
		model.addChangeListener(selectionListener);
		// Keeps the chooser on the same model, so a pick in it reaches this box's listener.
		chooser.setSelectionModel(model);
		editor.setDate(getSelectedCalendar());
		firePropertyChange("selectionModel", old, model);
	}

	public IDateComboBoxEditor getEditor() {
		return editor;
	}

	public void setEditor(IDateComboBoxEditor newEditor) {
		// The old editor is unhooked first, so it no longer commits into this box. The new editor
		// then takes on the current enabled state, editable flag and date.
		if (editor != null) {
			editor.removeActionListener(editorListener);
			editor.getEditorComponent().removeFocusListener(editorFocusListener);
			remove(editor.getEditorComponent());
		}
		editor = newEditor;
		Component component = editor.getEditorComponent();
		add(component, BorderLayout.CENTER);
		editor.addActionListener(editorListener);
		component.addFocusListener(editorFocusListener);
		component.setEnabled(isEnabled());
		setEditorEditable();
		editor.setDate(getSelectedCalendar());
		revalidate();
	}

	private void setEditorEditable() {
		// Editor components that are not text components ignore the editable flag.
		if (editor.getEditorComponent() instanceof JTextComponent) {
			((JTextComponent) editor.getEditorComponent()).setEditable(editable);
		}
	}

	public Calendar getSelectedCalendar() {
		return selectionModel.getSelectedDate();
	}

	public Date getSelectedDate() {
		Calendar calendar = getSelectedCalendar();
		return (calendar == null) ? null : calendar.getTime();
	}

	public void setSelectedDate(Calendar date) {
		selectionModel.setSelectedDate(date);
	}

	public void setSelectedDate(Date date) {
		setSelectedDate(toCalendar(date));
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		boolean old = this.editable;
		this.editable = editable;
		setEditorEditable();
		firePropertyChange("editable", old, editable);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		editor.getEditorComponent().setEnabled(enabled);
		arrowButton.setEnabled(enabled);
		// A disabled box also closes its popup.
		if (!enabled) {
			setPopupVisible(false);
		}
	}

	public boolean isPopupVisible() {
		return popup.isVisible();
	}

	private void setPopupVisible(boolean visible) {
		// The popup opens just below the box. A request to show it while the box is not on screen
		// does nothing.
		if (visible && isShowing()) {
			popup.show(this, 0, getHeight());
		} else if (!visible) {
			popup.setVisible(false);
		}
	}

	public void addActionListener(ActionListener l) {
		// Uses JComponent's listenerList, which also holds other listener types.
		listenerList.add(ActionListener.class, l);
	}

	private void fireActionEvent() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateChanged");
		Object[] listeners = listenerList.getListenerList();
		// Walks from the most recently added listener. The class test skips the pairs that belong
		// to other listener types.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ActionListener.class) {
				((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}
}

package gov.va.med.hds.cd.spectrum.date;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * Types dates into a DateComboBox the way the configuration editor's date field uses it: each
 * committed date fires an ActionEvent from the combo box; text that is no date is undone.
 */
public class DateComboBoxTypingTest extends TestCase {
	private Date reported;
	private int events;

	public void testTypeDate() throws Exception {
		final DateComboBox combo = new DateComboBox();
		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reported = ((DateComboBox) e.getSource()).getSelectedDate();
				events++;
			}
		});
		JTextField field = (JTextField) combo.getEditor().getEditorComponent();

		field.setText("Apr 05, 2005");
		field.postActionEvent();
		assertEquals(1, events);
		assertEquals("20050405", new SimpleDateFormat("yyyyMMdd").format(reported));

		field.setText("no date");
		field.postActionEvent();
		assertEquals(1, events);
		assertEquals("Apr 05, 2005", field.getText());
	}
}

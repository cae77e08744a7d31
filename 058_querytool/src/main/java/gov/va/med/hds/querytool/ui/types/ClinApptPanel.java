package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;
import gov.va.med.hds.util.collections.ListUtil;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.date.RelativeDate;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * Editor panel that allows a user to select one or more clinic appointments.
 * This also contains a button which provides access to the DateRangePanel. Once
 * a new date range is selected, the out bucket list items will have their
 * relative date range values replaced with the new relative date range.
 */
public class ClinApptPanel extends JPanel implements IRunnableEditorPanel,
		IModelConfigurable, IConvertible {

	/**
	 * Out bucket keys starting with this prefix are clinic entries whose trailing date range is
	 * rewritten when the range changes.
	 */
	private final static String CLINIC_DELIMETER = "c:";

	private SingleBucketPanel bucketPanel = new SingleBucketPanel();

	private JTextField dateField = new JTextField();

	private JButton dateButton = new JButton("...");

	/**
	 * A date range itself contains a colon, so a clinic key carrying it has more than three
	 * colon-separated pieces.
	 */
	private String dateRange = "T:T";

	private MultiConverter converter;

	private IRuntimeContext runtime;

	private Date refDate;

	private IDaoRegistry daoRegistry;

	/**
	 * Constructor for ClinApptPanel
	 */
	public ClinApptPanel() {

		// button
		dateButton.getAccessibleContext().setAccessibleName("Show Date Panel");
		// field
		dateField.setEditable(false);
		dateField.setPreferredSize(new Dimension(300, 22));
		dateField.setOpaque(true);
		dateField.setBackground(Color.WHITE);
		// add action
		dateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireDateButtonPressed();
			}
		});

		// button
		dateButton.setPreferredSize(new Dimension(22, 22));

		setLayout(new GridBagLayout());
		// The bucket spans both columns and takes all spare space; the rows below get no weight
		// and keep their preferred size.
		GridBagConstraints c = new GridBagConstraints(0, 0, 2, 1, // x, y, gw,
																	// gh
				1.0, 1.0, // wx, wy
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.BOTH, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0); // ipadx, ipady

		add(bucketPanel, c);

		c.gridy = 1;
		c.fill = GridBagConstraints.NONE;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;

		// An 8-pixel gap between the bucket and the date row.
		add(Box.createVerticalStrut(8), c);

		c.gridy = 2;
		add(dateField, c);

		c.gridx = 1;
		add(dateButton, c);
	}

	/**
	 * Constructor for ClinApptPanel
	 * 
	 * @param bufferFactory
	 */
	public ClinApptPanel(IBufferedListFactory bufferFactory,
			IReferenceDAOFactory refFactory) {
		this();
		bucketPanel.setBufferedListFactory(bufferFactory);
		bucketPanel.setReferenceDAOFactory(refFactory);
	}

	/**
	 * The dialog is modal, so show blocks until it closes and the result can be read straight
	 * after.
	 */
	private void fireDateButtonPressed() {
		List list = new LinkedList();
		list.add(new DateRange(refDate, dateRange));

		DateRangePanel dateRangePanel = new DateRangePanel(refDate);
		dateRangePanel.setValues(list);
		dateRangePanel.init();

		JOptionPane optionPane = new JOptionPane(dateRangePanel,
				JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

		JDialog dialog = optionPane.createDialog(this, "Date Range");

		dialog.show();
		Object result = optionPane.getValue();
		// The value is null when the dialog is closed without pressing a button; otherwise it is
		// the Integer of the pressed option.
		if (result != null
				&& ((Integer) result).intValue() == JOptionPane.OK_OPTION) {

			java.util.List dateValues = dateRangePanel.getValues();

			// Keys and the converter are rewritten only when the chosen range differs from the
			// current one.
			if (!ListUtil.equals(list, dateValues)) {
				// The old range is captured before the field is overwritten.
				String oldDateRange = dateRange;
				dateRange = dateValues.get(0).toString();
				dateField.setText(RelativeDate.getDateRangeDisplayText(refDate, dateRange));

				setOutBucketDateRanges(oldDateRange, dateRange);
			}
		}
	}

	/**
	 * iterate over each item in the out bucket list replacing the old
	 * relative date range value with the new relative date range.
	 * @param oldDateRange - previous date range
	 * @param dateRange - new date range
	 */
	private void setOutBucketDateRanges(String oldDateRange, String dateRange) {

		ListModel outBucketModel = bucketPanel.getOutBucketModel();
		for(int i=0; i<outBucketModel.getSize(); i++) {
			MultiSourceItem msi = (MultiSourceItem) outBucketModel.getElementAt(i);
			if (msi.getKey().startsWith(CLINIC_DELIMETER)) {
				// replace old date range for new date range
				// set the key
				String key = msi.getKey();
				// Keeps the first two colon-separated pieces and replaces everything after them,
				// so a range with its own colon is swapped whole: "c:42:T-30:T" with new range
				// "T-7:T" becomes "c:42:T-7:T".
				msi.setKey(new StringBuffer()
					.append(StringUtil.piece(key,':',1))
					.append(":")
					.append(StringUtil.piece(key,':',2))
					.append(":")
					.append(dateRange).toString());
				// display text remains the same
			}
		}
		// reset converter to new date range
		converter.setValue(dateRange);
	}

	public final static void main(String[] args) {

		JFrame frame = new JFrame("ClinApptPanel");
		ClinApptPanel clinApptPanel = new ClinApptPanel();
		frame.getContentPane().add(clinApptPanel);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.show();
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.types.IConvertible#getDisplayText()
	 */
	public String getDisplayText() {
		return bucketPanel.getDisplayText();
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.types.IConvertible#getValues()
	 */
	public java.util.List getValues() {
		return bucketPanel.getValues();
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#init()
	 */
	public void init() throws EditorException {
		// Dates are set up before the bucket initialises; this needs setDAORegistry to have been
		// called, and any lookup failure surfaces as a RuntimeException, not an EditorException.
		setupDates();

		bucketPanel.init();
	}

	/**
	 * Get system dates and default the dateField value
	 */
	private void setupDates() {

		IServerDateDAO serverDateDAO;
		try {
			serverDateDAO = (IServerDateDAO) daoRegistry.getDAO(IServerDateDAO.class.getName());
			refDate = serverDateDAO.getDate();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		dateField.setText(RelativeDate.getDateRangeDisplayText(refDate, dateRange));
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setDAORegistry(gov.va.med.hds.cd.daoregistry.IDaoRegistry)
	 */
	public void setDAORegistry(IDaoRegistry daoRegistry) {

		bucketPanel.setDAORegistry(daoRegistry);
		this.daoRegistry = daoRegistry;
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setRuntime(gov.va.med.hds.cd.runtime.IRuntimeContext)
	 */
	public void setRuntime(IRuntimeContext runtime) throws EditorException {

		bucketPanel.setRuntime(runtime);
		this.runtime = runtime;
	}

	/**
	 * @see
	 * gov.va.med.hds.querytool.ui.types.IConvertible#setValues(java.util.List)
	 */
	public void setValues(java.util.List values) {
		java.util.List result = null;
		String relativeDate = null;

		if (values.size() > 0) {

			// strip the date
			java.util.LinkedList newList = new java.util.LinkedList();
			Iterator it = values.iterator();
			while (it.hasNext()) {
				String item = (String) it.next();
				// Each value is "id:range": piece 1 is the id, and pieces 2 to the last are the
				// range. For example, "42:T-30:T" gives id "42" and range "T-30:T". When several
				// values are given, the range from the last one wins.
				newList.add(StringUtil.piece(item, ':', 1));
				relativeDate = StringUtil.piece(item, ':', 2, StringUtil
						.length(item, ':'));
			}
			result = newList;
		} else {
			// An empty list passes through unchanged and leaves the current date range in place.
			result = values;
		}

		// if there is a relative date supplied, use it.
		if (relativeDate != null && relativeDate.length() > 0) {
			dateRange = relativeDate;
		}

		bucketPanel.setValues(result);
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.types.IModelConfigurable#setModel(java.lang.Object)
	 */
	public void setModel(Object model) {
		bucketPanel.setModel(model);
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.types.IConvertible#setConverter(gov.va.med.hds.querytool.ui.types.MultiConverter)
	 */
	public void setConverter(MultiConverter converter) {
		this.converter = converter;
		// The converter receives the current range at once, so it matches the date field before
		// any dialog is used.
		converter.setValue(dateRange);
		bucketPanel.setConverter(converter);
	}

	public void setOutBucketLabel(String text) {
		bucketPanel.setOutBucketLabel(text);
	}

	public void setInBucketLabel(String text) {
		bucketPanel.setInBucketLabel(text);
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getWindowHeader()
	 */
	public String getWindowHeader() {
		return "Clinic Appointments";
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.types.IConvertible#setOutBucketCellRenderer(javax.swing.ListCellRenderer)
	 */
	public void setOutBucketCellRenderer(ListCellRenderer renderer) {
		bucketPanel.setOutBucketCellRenderer(renderer);
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#clearModels()
	 */
	public void clearModels() {
		// Clearing means passing a null model to the bucket.
		this.setModel(null);
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getEditorState()
	 */
	public IRunnableEditorState getEditorState() {
		// not supported
		return null;
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setEditorState(gov.va.med.hds.querytool.ui.editor.IRunnableEditorState)
	 */
	public void setEditorState(IRunnableEditorState state) {
		// not supported

	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#addEditorStateChangeListener(gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener)
	 */
	public void addEditorStateChangeListener(
			IRunnableEditorStateChangeListener listener) {
		// not supported
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#removeEditorStateChangeListener(gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener)
	 */
	public void removeEditorStateChangeListener(
			IRunnableEditorStateChangeListener listener) {
		// not supported

	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#notifyEditorStateChanged(gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent)
	 */
	public void notifyEditorStateChanged(RunnableEditorStateChangedEvent e) {
		// not supported

	}

}

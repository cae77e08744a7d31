/*
 * Runs a slush-bucket editor where the user moves consult services from a lookup list on the left
 * into a selected list on the right, or picks one entry that stands for all services. The in
 * list's buffer model is fed by a data provider from the buffered-list factory. The out list is a
 * DefaultListModel of buffer items whose ids become the stored values and whose values become the
 * display text. Button, double-click and assert events all go through processBucketButtonPress
 * with an event id: 1 adds, 3 removes the selected rows, 4 clears. The three factories must be set
 * before init, because init uses each of them.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.bucket.BasicSlushBucket;
import gov.va.med.hds.cd.spectrum.bucket.ISlushBucket;
import gov.va.med.hds.cd.spectrum.list.AssertEvent;
import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.ILongListLookup;
import gov.va.med.hds.cd.spectrum.longlist.LongListLookup;
import gov.va.med.hds.querytool.dao.factory.ConsServAllRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ConsultServiceEditor extends EditorPanel implements IRunnableEditorPanel {

	private static final String message1 = "To select an item, click it in the column on the left, then click '>'.  "
			+ "(You may also double click.)";

	private static final String message2 = "Repeat to add multiple items.";

	private JButton allButton = new JButton("Click to select all consult services");

	private JLabel label1 = new JLabel(message1);

	private JLabel label2 = new JLabel(message2);

	private ISlushBucket slushBucket = new BasicSlushBucket();

	// ConsultService data source
	private IBufferedListFactory bufferListFactory;
	private IReferenceDAOFactory refDAOFactory;
	private IReferenceDAOFactory allServicesRefFactory;

	private DefaultListModel outModel = new DefaultListModel();

	private IBufferModel inModel = new BufferModel();
	private AssertList outList = new AssertList();
	private ILongListLookup inList = new LongListLookup();

	private IDataNeededListener dataNeededListener;

	/**
	 * Replaced during init by the key that setupAllServicesValue reads from the database; init
	 * compares stored values against it to decide whether to restore the all-services entry.
	 */
	private Object allServicesKey = "";

	private Object allServicesValue = "ALL SERVICES";

	private final Dimension dimension = new Dimension(290, 200);

	/**
	 * True only while the out list holds just the entry put there by setAllServices; the next add
	 * clears that entry first, and any removal resets the flag.
	 */
	private boolean allServicesSelected = false;
	
	public ConsultServiceEditor() {
		super();

		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;

		allButton.setMnemonic('C');

		add(label1, gbc);

		gbc.gridy=1;
		add(label2, gbc);

		gbc.gridy=2;
		add(Box.createVerticalStrut(10), gbc);

		gbc.gridy=3;
		add(allButton, gbc);

		gbc.gridy=4;
		add((JPanel) slushBucket, gbc);
		slushBucket.setInBucketLabel("Type Name or Select from List");
		slushBucket.setOutBucketLabel("Selected Consult Services");

		JScrollPane outPane = new JScrollPane(outList);

		outList.setModel(outModel);
		slushBucket.setOutBucketComponent(outPane, 'S');

		outList.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				// Selecting the first row on focus gives keyboard users a row to act on straight
				// away.
				if (outList.getSelectedIndex() < 0 && outModel.getSize() > 0) {
					// if anything is in the list and nothing is selected
					outList.setSelectedIndex(0);
				}
			}

			public void focusLost(FocusEvent e) {
			}
		});

		inList.setModel(inModel);

		slushBucket.setInBucketComponent((JComponent) inList, 'T');

		slushBucket.setSelectAllButtonEnabled(false);

		allButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				setAllServices();
			}
		});

		slushBucket.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				processBucketButtonPress(e);
			}
		});

		// Together with the assert listener below, a double click on a selected service removes
		// it, as message1 tells the user.
		outList.setClickCount(2);

		// event id 3 removes the selected items from the out list
		outList.addAssertListener(new IAssertListener() {
			public void valueChanged(AssertEvent e) {
				processBucketButtonPress(new ActionEvent(this, 3, null));
			}
		});

		// event id 1 adds the selected item to the out list
		inList.addLongListListener(new ILongListComponentListener() {

			public void actionPerformed(ILongListEvent e) {
				processBucketButtonPress(new ActionEvent(this, 1, null));
			}
		});

		slushBucket.setPreferredBucketDimension(dimension);
	}

	public void init() throws EditorException {
		try {
			// The provider is attached to inModel so that the in list's buffer model is filled
			// through it.
			dataNeededListener = bufferListFactory
					.getBufferModelDataProvider(getRuntime());
			dataNeededListener.setBufferModel(inModel);

			// Must run before the stored values are checked, so that allServicesKey holds the real
			// database key.
			setupAllServicesValue();
			outModel
					.clear(); // *** Needed only if we are going to re-run *** //

			// if only the "ALL SERVICES" key is stored, show just the all-services item.
			if (super.getValues().size() == 1
					&& super.getValues().get(0).equals(allServicesKey)) {
				setAllServices();
			} else {
				
				// Stored ids become keys with null values; the reference DAO returns a map whose
				// values are Map.Entry objects with the id as key and the display text as value,
				// which are wrapped here as buffer items.
				Map valueMap = new HashMap();
				
				for(int i=0; i<super.getValues().size(); i++) {
					valueMap.put(super.getValues().get(i), null);
				}
				
				Map results = refDAOFactory.getReferenceDAO(
						getRuntime(), getDaoRegistry()).get(
						valueMap);
				
				for (Iterator i = results.values().iterator(); i.hasNext();) {
					Map.Entry item = (Map.Entry) i.next();
					outModel.addElement(new BufferItem(item.getValue(),
							item.getKey()));
				}
			}
			
		} catch (Exception e) {
			throw new EditorException(e);
		}
	}

	/**
	 * Asks the all-services DAO to fill an empty map and requires exactly one entry, whose key and
	 * value become the all-services id and display text. A result of zero or two entries raises an
	 * EditorException, which the catch below wraps again.
	 */
	private void setupAllServicesValue() throws EditorException {
		Map items = new HashMap();
		try {
			allServicesRefFactory.getReferenceDAO(
					getRuntime(), getDaoRegistry()).get(items);
			if (items.size() != 1) {
				throw new EditorException(
						"The consult services value for the 'All' selection from the database is incorrect.");

			}

			allServicesKey = items.keySet().toArray()[0];
			allServicesValue = items.values().toArray()[0];
		} catch (Exception e) {
			throw new EditorException(e);
		}
	}
	
	public List getValues() {

		// The inherited list is cleared and rebuilt from the out model each time, so values and
		// display text always follow the current rows in order; rows showing Cardiology and
		// Surgery give the display text "Cardiology or Surgery".
		super.getValues().clear();
		StringBuffer text = new StringBuffer();

		for (int i = 0; i < outModel.getSize(); i++) {

			IBufferItem item = (IBufferItem) outModel.getElementAt(i);
			super.getValues().add(item.getId());

			if (text.length() > 0) {
				text.append(" or ");
			}

			text.append(item.getValue());
		}

		super.setDisplayText(text.toString());

		return super.getValues();
	}
	
	public String getWindowHeader() {
		return "Consult Service";
	}

	public void clearModels() {
		// After this the in list gets no more data until init attaches a new provider.
		inModel.removeDataNeededListener(dataNeededListener);
		dataNeededListener = null;
	}

	public IRunnableEditorState getEditorState() {
		return null;
	}

	public void setEditorState(IRunnableEditorState state) {
	}

	public void setBufferedListFactory(IBufferedListFactory factory) {
		bufferListFactory = factory;
	}

	public void setReferenceDAOFactory(IReferenceDAOFactory factory) {
		refDAOFactory = factory;
	}
	
	public static final void main(String args[]) {
		
		try {
			UIManager.setLookAndFeel(new DesktopLookAndFeel(null));
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		
		JFrame frame = new JFrame("ConsultServiceEditor");
		
		ConsultServiceEditor consultServiceEditor = new ConsultServiceEditor();

		frame.getContentPane().add(consultServiceEditor);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);  
		frame.pack(); 
		frame.show();
	}

	public void setAllReferenceDAOFactoy(ConsServAllRefFactory factory) {
		allServicesRefFactory = factory;
	}

	/**
	 * Replaces any specific selections, because the all-services entry is meant to stand alone in
	 * the out list.
	 */
	private void setAllServices() {
		outModel.clear();
		outModel.addElement(new BufferItem(allServicesValue, allServicesKey));
		allServicesSelected = true;
	}

	private void processBucketButtonPress(ActionEvent e) {
		switch (e.getID()) {

		// add
		case 1:
			// Adding a specific service first removes the all-services entry, so the two kinds
			// never appear together.
			if(allServicesSelected) {
				outModel.clear();
				allServicesSelected = false;
			}
			// Nothing is added if no row is selected in the lookup, or if the out model already
			// contains the selected item.
			if (inList.getSelectedValue() != null
					&& !outModel.contains(inList.getSelectedValue())) {
				outModel.addElement(inList.getSelectedValue());
			}
			break;

		// remove selected
		case 3:
			allServicesSelected = false;
			if (outList.getSelectedIndices().length > 0) {
				int[] items = outList.getSelectedIndices();
				// Rows are removed from the highest index down so that each removal leaves the
				// lower indices still to be removed unchanged; selected rows 1 and 3 are removed
				// as 3, then 1.
				for (int i = items.length - 1; i > -1; i--) {
					outModel.remove(items[i]);
				}
			}
			break;

		// remove all
		case 4:
			allServicesSelected = false;
			outModel.clear();
			break;

		default:
			break;
		}
	}
}

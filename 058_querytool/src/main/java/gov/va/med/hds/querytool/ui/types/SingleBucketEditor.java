package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A filterEditor that allows multiple selection and uses a buffered list
 * factory to get its lists (note: when first created it cannot be initialized
 * because the needed connections will not be yet established)
 * 
 */
public class SingleBucketEditor extends EditorPanel
	{
	private JLabel label1 = new JLabel("To select an item, click it in the column on the left, then click '>'. (You may also double-click.)");
	private JLabel label2 = new JLabel("Repeat to add multiple items.");
	private JPanel labelPanel = new JPanel();
	private SingleBucketPanel bucketPanel = new SingleBucketPanel();
	private String windowHeader;
	
	/**
	 * Default constructor, lays out the labels and the bucket panel
	 */
	public SingleBucketEditor()
		{
		// Hands the editor's values to the panel at construction. init hands them over again once
		// runtime and registry are known.
		bucketPanel.setValues(super.getValues());
		labelPanel.setLayout(new GridBagLayout());
		// weightx 1.0 with fill NONE and anchor WEST keeps each label at its natural size against
		// the left edge.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0);
		labelPanel.add(this.label1, c);
		// Reusing c is fine because GridBagLayout keeps its own copy of the constraints at each
		// add.
		c.gridy = 1;
		labelPanel.add(this.label2, c);

		this.setLayout(new GridBagLayout());
		c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0);
		this.add(this.labelPanel, c);
		
		c.gridy = 1;
		// Fixed 10-pixel gap between the instructions and the lists.
		this.add(Box.createVerticalStrut(10), c);
		
		c.gridy = 2;
		c.weighty = 1.0;
		c.weighty = 1.0;
		// Only this row has vertical weight and fills both ways, so the bucket panel takes all
		// extra space.
		c.fill = GridBagConstraints.BOTH;
		this.add(bucketPanel, c);
		}
	
	/**
	 * Constructor with all relevant dependencies
	 * 
	 * @param bufferFactory IBufferedListFactory
	 * @param refFactory IReferenceDAOFactory
	 * @param list List
	 */
	public SingleBucketEditor (IBufferedListFactory bufferFactory,
		IReferenceDAOFactory refFactory, List list)
		{
		this();
		bucketPanel.setBufferedListFactory(bufferFactory);
		bucketPanel.setReferenceDAOFactory(refFactory);
		// Stored on the editor only; init forwards them to the bucket panel.
		this.setValues(list);
		}

	/**
	 * Sets the label that appears above the two list boxes
	 * 
	 * @param label String
	 */
	public void setLabel1(String label)
		{
		this.label1.setText(label);
		}

	/**
	 * Sets the label that appears above the two list boxes
	 * 
	 * @param label String
	 */
	public void setLabel2(String label)
		{
		this.label2.setText(label);
		}

	/**
	 * Sets the text, if any, that appears as a label above the list to move to the
	 * out bucket
	 * 
	 * @param label String
	 */
	public void setInBucketLabel(String label)
		{
		this.bucketPanel.setInBucketLabel(label);
		}
	
	/**
	 * Sets the text, if any, that appears as a label above the selected values
	 * list
	 * 
	 * @param label String
	 */
	public void setOutBucketLabel(String label)
		{
		this.bucketPanel.setOutBucketLabel(label);
		}

	/**
	 * Sets data provider, needed to produce the list boxes
	 * 
	 * @param factory IBufferedListFactory,
	 */
	public void setBufferedListFactory(IBufferedListFactory factory)
		{
		bucketPanel.setBufferedListFactory(factory);
		}
	
	/**
	 * Sets the factory that produces reference DAO to get names of the ids
	 * 
	 * @param factory IReferenceDAOFactory
	 */
	public void setReferenceDAOFactory(IReferenceDAOFactory factory)
		{
		bucketPanel.setReferenceDAOFactory(factory);
		}

	/**
	 * For testing only
	 */
	public static final void main(String[] args)
		{
		// init is never called here, so no runtime or registry is set.
		JFrame frame = new JFrame("SingleBucketEditor");
		SingleBucketEditor bucket = new SingleBucketEditor();
		frame.getContentPane().add(bucket, BorderLayout.CENTER);
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.show();
		}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#init()
	 */
	public void init() throws EditorException
		{
		// Runtime and registry must reach the panel before its init, which uses them. Values are
		// copied again here so ones set after construction are included.
		bucketPanel.setRuntime(super.getRuntime());
		bucketPanel.setDAORegistry(super.getDaoRegistry());
		bucketPanel.setValues(super.getValues());
		
		bucketPanel.init();
		}
	
	/**
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getDisplayText()
	 */
	public String getDisplayText()
		{
		return bucketPanel.getDisplayText();
		}
		
	/**
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getValues()
	 */
	public List getValues()
		{
		// Read from the bucket panel, not from the values held by EditorPanel.
		return bucketPanel.getValues();
		}
	

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getWindowHeader()
	 */
	public String getWindowHeader() {
		return this.windowHeader;
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setWindowHeader(String)
	 */
	public void setWindowHeader(String text) {
		this.windowHeader = text;
	}
	
	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.types.IModelConfigurable#clearModels()
	 */
	public void clearModels() {
		this.bucketPanel.setModel(null);
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getEditorState()
	 */
	public IRunnableEditorState getEditorState() {
		return null;
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setEditorState(IRunnableEditorState)
	 */
	public void setEditorState(IRunnableEditorState state) {

	}
}

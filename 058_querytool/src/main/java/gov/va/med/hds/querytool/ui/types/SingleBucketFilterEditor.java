package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.bucket.BufferedSlushBucket;
import gov.va.med.hds.cd.spectrum.bucket.IConverter;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.DataRequestFactory;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.MutableComboBoxModel;

/**
 * A filterEditor that allows multiple selection and uses a buffered list
 * factory to get its lists (note: when first created it cannot be initialized
 * because the needed connections will not be yet established)
 * 
 */
public class SingleBucketFilterEditor extends EditorPanel
	{
	private IBufferedListFactory bufferedListStrategy;
	private BufferedSlushBucket slushBucket = new BufferedSlushBucket();
	/**
	 * The trailing spaces separate this text from the instruction that setFilterInstruction
	 * appends.
	 */
	private String text21 = "Repeat to add multiple items.  ";
	private String text22;
	private JLabel label1 = new JLabel("To select an item, click it in the column on the left, then click '>'. (You may also double-click.)");
	private JLabel label2 = new JLabel(text21);
	/**
	 * Kept in a field so getValues can read it. clearModels detaches it from the slush bucket but
	 * not from this field.
	 */
	private MutableComboBoxModel outBucketModel = new DefaultComboBoxModel();
	private INameValuePairDAO referenceDAO;
	private INameValuePairDAO filterDAO;
	private IReferenceDAOFactory referenceDAOFactory;
	private IReferenceDAOFactory filterDAOFactory;
	private FilterPanel filterPanel = new FilterPanel();
	private IDataNeededListener dataProvider;
	private Map filterMap = new HashMap();
	private IConverter converter;
	private String windowHeader;
	
	/**
	 * Lays out the labels, the filter and the slush bucket
	 */
	private SingleBucketFilterEditor()
		{
		super();
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0);
		slushBucket.setInBucketLabelText("Type Name or Select From List");
		slushBucket.setOutBucketLabelText("Selected Providers");
		slushBucket.setOutBucketModel(outBucketModel);
		slushBucket.setOutBucketSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		filterPanel.addSelectActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
				{
				// Only plain action-performed events change the filter.
				if (e.getID() == ActionEvent.ACTION_PERFORMED)
					SingleBucketFilterEditor.this.fireFilterChanged();
				}
		});
		this.add(this.label1, c);
		c.gridy = 1;
		this.add(this.label2, c);
		c.gridy = 2;
		this.add(Box.createVerticalStrut(10), c);
		c.gridy = 3;
		this.add(filterPanel, c);
		c.gridy = 4;
		c.fill = GridBagConstraints.CENTER;
		this.add(this.slushBucket, c);
		}
	
	/**
	 * Needs init first, because dataProvider is null until then. Order: set the filter, then
	 * reset, then reload the top. The reload loops with no retry limit until getDataRequest
	 * returns true, on the thread that fired the action.
	 */
	private void fireFilterChanged()
		{
		// Set the filter
		dataProvider.setFilter(((IBufferItem)this.filterPanel.getSelectedValue()).getId());
		// Reset the slush bucket
		((IBufferModel)slushBucket.getInBucketModel()).getDataRequest(DataRequestFactory.reset());
		// Force reload of the top of the list
		while (!((IBufferModel)slushBucket.getInBucketModel()).getDataRequest(DataRequestFactory.getTop())) {};
		}
	
	/**
	 * Constructor with all relevant dependencies
	 * 
	 * @param bufferedListStrategy IBufferedListFactory
	 * @param referenceDAOFactory IReferenceDAOFactory
	 * @param filterDAOFactory IReferenceDAOFactory
	 * @param noFilterAllowed boolean (not currently used)
	 */
	public SingleBucketFilterEditor(IBufferedListFactory bufferedListStrategy,
		IReferenceDAOFactory referenceDAOFactory,
		IReferenceDAOFactory filterDAOFactory, boolean noFilterAllowed)
		{
		// Runs the layout constructor first. noFilterAllowed is not stored.
		this();

		this.bufferedListStrategy = bufferedListStrategy;
		this.referenceDAOFactory = referenceDAOFactory;
		this.filterDAOFactory = filterDAOFactory;
		}
	
	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#init()
	 */
	public void init() throws EditorException
		{
		try
			{
			// Any failure, including a null factory, is rethrown as EditorException.
			dataProvider = bufferedListStrategy.getBufferModelDataProvider(this.getRuntime());
			referenceDAO = referenceDAOFactory.getReferenceDAO(this.getRuntime(), this.getDaoRegistry());
			filterDAO = filterDAOFactory.getReferenceDAO(this.getRuntime(), this.getDaoRegistry());
			// Needs referenceDAO from the step above. Items are converted as they are added, so
			// set any converter before init. The out bucket is not cleared, so a second init
			// appends again.
			setupOutBucketValues();
			this.filterPanel.setValues(this.filterDAO.get(this.filterMap));
			// The filter panel must be loaded before its selected value is read.
			this.dataProvider.setFilter(((IBufferItem)this.filterPanel.getSelectedValue()).getId());
			IBufferModel bufferModel = new BufferModel(300);
			this.dataProvider.setBufferModel(bufferModel);
			this.slushBucket.setInBucketModel(bufferModel);
			}
		catch (Exception e)
			{
			throw new EditorException(e);
			}
		}

	private void setupOutBucketValues() throws QueryDataDAOException
		{
		Map items = new HashMap();
		Iterator i = super.getValues().iterator();
		while (i.hasNext())
			{
			Object item = i.next();
			// Each id is used as both key and value.
			items.put(item, item);
			}
		TreeMap sortedItems = this.referenceDAO.get(items);
		// Each value of the returned map is itself a Map.Entry.
		Iterator i2 = sortedItems.values().iterator(); 
		Map.Entry e;
		while (i2.hasNext())
			{
			e = (Map.Entry)i2.next();
			// getValues casts out bucket elements back to IBufferItem, so a converter must return
			// IBufferItem.
			this.outBucketModel.addElement(convert(new BufferItem(e.getValue().toString(),e.getKey().toString())));
			}
		}
	
	private Object convert(Object item)
		{
		if (converter != null)
			return converter.convert(item);
		else
			return item;
		}
	
	public void setConverter(IConverter converter)
		{
		// Applies only to items added after this call. Set it before init to convert the preloaded
		// selection.
		this.converter = converter;
		this.slushBucket.setConverter(converter);
		}
	
	/**
	 * Sets the text, if any, that appears as a label above the filter
	 * 
	 * @param text String
	 */
	public void setFilterInstruction(String text)
		{
		this.text22 = text;
		// The instruction follows text21 on the same label, e.g. "Repeat to add multiple items.
		// Pick one" with two spaces between.
		this.label2.setText(this.text21 + this.text22);
		}
	
	/**
	 * Sets the text, if any, that appears as a label above the filter
	 * 
	 * @param text String
	 */
	public void setFilterPrompt(String text)
		{
		this.filterPanel.setLabelText(text);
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
	 * Sets the text, if any, that appears as a label above the selected values
	 * list
	 * 
	 * @param text String
	 */
	public void setOutBucketLabel(String text)
		{
		slushBucket.setOutBucketLabelText(text);
		}

	/**
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getDisplayText()
	 */
	public String getDisplayText()
		{
		return super.getDisplayText();
		}
		
	/**
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getValues()
	 */
	public List getValues()
		{
		super.getValues().clear();
		String text = new String("");
		// Ids come from the out bucket, and names are joined with " and ", e.g. Smith and Jones
		// give "Smith and Jones".
		for (int i = 0; i < outBucketModel.getSize(); i++)
			{
			super.getValues().add(((IBufferItem)outBucketModel.getElementAt(i)).getId());
			if (text.length() > 0)
				text += " and "; 
			text += ((IBufferItem)outBucketModel.getElementAt(i)).getValue();
			}
		
		// An empty out bucket clears both the values and the display text.
		if (text.length() > 0)
			super.setDisplayText(text);
		else
			super.setDisplayText("");
		
		return super.getValues();
		}
		
	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#clearModels()
	 */
	public void clearModels() {
		this.slushBucket.setInBucketModel(null);
		this.slushBucket.setOutBucketModel(null);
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

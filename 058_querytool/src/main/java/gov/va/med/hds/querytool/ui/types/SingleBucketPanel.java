package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.bucket.BufferedSlushBucket;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.MutableComboBoxModel;

/**
 * The <code>SingleBucketPanel</code> class is a SlushBucket panel that allows
 * the user to enter free form text into the input buffer, search for
 * matches, and add them to the output list.
 */
public class SingleBucketPanel extends javax.swing.JPanel
    implements IRunnableEditorPanel, IModelConfigurable, IConvertible
  {

    /**
     * The panel's out-bucket model and the bucket's out-bucket model must stay the same object.
     * setModel() replaces both together, and getValues() reads this field.
     */
    private BufferedSlushBucket slushBucket = new BufferedSlushBucket();
    private MutableComboBoxModel outBucketModel =
                                                            new javax.swing.DefaultComboBoxModel();
    private IBufferedListFactory bufferedListStrategy;
    private IReferenceDAOFactory referenceDAOFactory;
    private IRuntimeContext runtime;
    private IDaoRegistry daoRegistry;
    private INameValuePairDAO referenceDAO;
    private IDataNeededListener dataProvider;
    private MultiConverter converter;
    private String displayText;
    private List values;
    private String windowHeader;

    /**
     * Builds the layout only. The factories, runtime and DAO registry must all be set before
     * init() is called.
     */
    public SingleBucketPanel()
      {
        // These are default labels; setInBucketLabel() and setOutBucketLabel() can replace them
        // later.
        slushBucket.setInBucketLabelText("Type Name or Select From List");
        slushBucket.setOutBucketLabelText("====");
        slushBucket.setOutBucketModel(outBucketModel);
        // Lets the user select one contiguous range of selected items at a time.
        slushBucket.setOutBucketSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        setLayout(new java.awt.BorderLayout());
        add(slushBucket, java.awt.BorderLayout.CENTER);
      }

    /**
     * Constructor.
     *
     * @param bufferedListStrategy Factory to construct asynch partial list
     * services.
     * @param referenceDAOFactory Factory to construct the DAO used to retrieve
     * reference lists.
     * @param values The codes and names of the initially selected items
     * (normally an empty list.)
     */
    public SingleBucketPanel(IBufferedListFactory bufferedListStrategy,
                             IReferenceDAOFactory referenceDAOFactory,
                             List values)
      {
        // The bucket and layout are built first. After that, only the collaborators and the
        // initial values are recorded.
        this();
        this.bufferedListStrategy = bufferedListStrategy;
        this.referenceDAOFactory = referenceDAOFactory;
        this.values = values;
      }

    /**
     * Constructor.
     *
     * @param bufferFactory Factory to construct asynch partial list services.
     * @param refFactory Factory to construct the DAO used to retrieve
     * reference lists.
     */
    public SingleBucketPanel(IBufferedListFactory bufferFactory,
                             IReferenceDAOFactory refFactory)
      {
        this();
        this.bufferedListStrategy = bufferFactory;
        this.referenceDAOFactory = refFactory;
      }

    /**
     * Initialize a newly created SingleBucketPanel so that it can be used.
     *
     * @throws gov.va.med.hds.querytool.ui.types.EditorException if the editor
     * cannot be initialized successfully.
     */
    public void init() throws EditorException
      {
        // Order matters here. The provider and reference DAO are built from runtime and
        // daoRegistry, so setRuntime() and setDAORegistry() must come first. setupInitValues()
        // needs referenceDAO, so it runs after it. Any failure comes out as an EditorException.
        try
          {
            dataProvider = bufferedListStrategy.getBufferModelDataProvider(
                                                                    runtime);
            referenceDAO = referenceDAOFactory.getReferenceDAO(runtime,
                                                               daoRegistry);
            setupInitValues();
            // The same model instance is given to the data provider and to the in-bucket.
            IBufferModel bufferModel = new BufferModel(300);
            dataProvider.setBufferModel(bufferModel);
            slushBucket.setInBucketModel(bufferModel);
          }
        catch (Exception ioe)
          {
            throw new EditorException(ioe);
          }
      }

    /**
     * Fills the out bucket from the initial values. A null list is replaced by an empty list,
     * which adds nothing. Each value maps to itself, so duplicate values become one key before the
     * DAO lookup.
     */
    private void setupInitValues() throws QueryDataDAOException
      {
        if (values == null)
          {
            values = new LinkedList();
          }
        Iterator it = values.iterator();
        Map valueItems = new HashMap();
        while (it.hasNext())
          {
            Object item = it.next();
            valueItems.put(item, item);
          }
        // Items are added in the sort order of the returned TreeMap's keys. Each map value is
        // itself a Map.Entry.
        TreeMap sortMap = referenceDAO.get(valueItems);
        Iterator i = sortMap.entrySet().iterator();
        while (i.hasNext())
          {
            Map.Entry mapEntry = (Map.Entry)i.next();
            Map.Entry e = (Map.Entry)mapEntry.getValue();
            // The entry's value is passed first and its key second. Each item goes through
            // convert() before it is added.
            outBucketModel.addElement(convert(new BufferItem(e.getValue().
                                                             toString(),
                                                             e.getKey().
                                                             toString())));
          }
      }

    /**
     * Returns the item unchanged when no converter is set. To affect the initial values,
     * setConverter() must be called before init().
     */
    private Object convert(Object item)
      {
        if (converter != null)
          {
            return converter.convert(item);
          }
        return item;
      }

    /**
     * Main entry point for testing.
     *
     * @param args not used.
     */
    public static final void main(String[] args)
      {
        javax.swing.JFrame frame = new javax.swing.JFrame("SingleBucketPanel");

        SingleBucketPanel bucket = new SingleBucketPanel();
        bucket.setInBucketLabel("Hello");
        bucket.setOutBucketLabel("There");
        frame.getContentPane().add(bucket, java.awt.BorderLayout.CENTER);
        frame.pack();
        frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        frame.show();
      }

    /**
     * Specify a type converter for the components of this slush bucket.
     *
     * @param converter a composite converter object.
     */
    public void setConverter(MultiConverter converter)
      {
        // The converter is shared. The bucket uses it, and this panel's convert() uses it for the
        // initial values.
        slushBucket.setConverter(converter);
        this.converter = converter;
      }

    /**
     * Specify the factory to be used to create the buffer model data
     * provider.
     *
     * @param bufferedListFactory Factory to construct asynch partial list
     * services.
     */
    public void setBufferedListFactory(IBufferedListFactory bufferedListFactory)
      {
        this.bufferedListStrategy = bufferedListFactory;
      }

    /**
     * Get the current selections as a list of item ids. Also refreshes the
     * display text.
     *
     * @return a list of the ids of the selected items.
     */
    public List getValues()
      {
        // Returns ids in out-bucket order and rebuilds displayText as a side effect. Every element
        // must be an IBufferItem, converted ones included, or the cast fails. Three items with
        // values A, B and C give "A or B or C". An empty bucket gives an empty list and "".
        List result = new LinkedList();
        StringBuffer text = new StringBuffer();
        IBufferItem item;
        for (int i = 0; i < outBucketModel.getSize(); i++)
          {
            item = (IBufferItem)outBucketModel.getElementAt(i);
            result.add(item.getId());
            if (text.length() > 0)
              {
                text.append(" or ");
              }
            text.append(item.getValue());
          }
        displayText = text.toString();
        return result;
      }

    /**
     * Specify the daoRegistry to be used by this editor/filer to find
     * Data Access Objects.
     *
     * @param daoRegistry the IDaoRegistry instance used to locate Data Access
     * Objects.
     */
    public void setDAORegistry(IDaoRegistry daoRegistry)
      {
        this.daoRegistry = daoRegistry;
      }

    /**
     * Specify the factory to be used to create an instance of
     * INameValuePairDAO.
     *
     * @param referenceDAOFactory Factory to construct the DAO used to retrieve
     * reference lists.
     */
    public void setReferenceDAOFactory(IReferenceDAOFactory referenceDAOFactory)
      {
        this.referenceDAOFactory = referenceDAOFactory;
      }

    /**
     * Specify the IRuntimeContext to be used by this object.
     *
     * @param runtime A runtime context instance.
     */
    public void setRuntime(IRuntimeContext runtime)
      {
        this.runtime = runtime;
      }

    /**
     * Set the initially selected values, which are placed in the OUT bucket
     * during initialization.
     *
     * @param values a list of IBufferItem keys.
     */
    public void setValues(List values)
      {
        // Read only by init(), so values set after init() do not change the out bucket.
        this.values = values;
      }

    /**
     * Set the label for the buffer box.
     *
     * @param label A short descriptive phrase or sentence.
     */
    public void setInBucketLabel(String label)
      {
        slushBucket.setInBucketLabelText(label);
      }

    /**
     * Set the label for the selections box.
     *
     * @param label A short descriptive phrase or sentence.
     */
    public void setOutBucketLabel(String label)
      {
        slushBucket.setOutBucketLabelText(label);
      }

    /**
     * Get the human-readable text that describes the current selection(s).
     *
     * @return String the string shown in the display selection label.
     */
    public String getDisplayText()
      {
        // A non-empty text is cached and not refreshed when the selection changes; call
        // getValues() to refresh it. An empty text is rebuilt on every call.
        if ( (displayText == null) || (displayText.length() < 1))
          {
            getValues();
          }
        return displayText;
      }

    //
    // IModelConfigurable interface.
    //
    /**
     * Sets the output bucket model for the slush bucket.
     *
     * @param model the model referenced by this editor.
     */
    public void setModel(Object model)
      {
        // The model must be a MutableComboBoxModel, or the cast throws. The field and the bucket
        // are updated together so they keep referring to the same model.
        outBucketModel = (MutableComboBoxModel)model;
        slushBucket.setOutBucketModel(outBucketModel);
      }

    /**
     * Get the model for this component's output bucket.
     *
     * @return javax.swing.ListModel A list model.
     */
    public javax.swing.ListModel getOutBucketModel()
      {
        return (javax.swing.ListModel)slushBucket.getOutBucketModel();
      }

    /**
     * Get the label for the Editor Dialog window.
     *
     * @return a text string label.
     */
    public String getWindowHeader()
      {
        return windowHeader;
      }

    /**
     * Set the label for the Editor Dialog window.
     *
     * @param text a text string label.
     */
    public void setWindowHeader(String text)
      {
        windowHeader = text;
      }

    /**
     * Set the cell renderer for the output bucket list.
     *
     * @param renderer A list cell renderer.
     * @see javax.swing.ListCellRenderer
     */
    public void setOutBucketCellRenderer(javax.swing.ListCellRenderer renderer)
      {
        slushBucket.setOutBucketCellRenderer(renderer);
      }

    /**
     * Clear the models associated with this editor by removing the output
     * bucket model.
     */
    public void clearModels()
      {
        // Passing null detaches the out-bucket model from both this panel and the bucket.
        setModel(null);
      }

    public IRunnableEditorState getEditorState()
      {
        return null;
      }

    public void setEditorState(IRunnableEditorState state)
      {
      }

    public void addEditorStateChangeListener(
        IRunnableEditorStateChangeListener listener)
      {
      }

    public void removeEditorStateChangeListener(
        IRunnableEditorStateChangeListener listener)
      {
      }

    public void notifyEditorStateChanged(RunnableEditorStateChangedEvent e)
      {
      }
  }

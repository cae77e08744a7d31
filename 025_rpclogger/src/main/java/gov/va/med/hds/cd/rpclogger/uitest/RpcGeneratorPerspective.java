/*
 * A Swing panel that starts and stops an RpcGeneratorModel and lists the names of the calls it
 * sends, up to a cap the user sets. setInitializationData must run first, because it gets the
 * desktop, builds the IMumps connection and the generator, and binds the list model, and the
 * button handlers rely on all of these. The Start toggle switches generation on and off, Clear
 * empties the list, and the count field resizes the cap. The generator thread reports each call to
 * the list model, which moves the update onto the event thread and bumps the calls-generated
 * counter there.
 */
package gov.va.med.hds.cd.rpclogger.uitest;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.rpclogger.test.IRpcGeneratorModelListener;
import gov.va.med.hds.cd.rpclogger.test.RpcGeneratorModel;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RpcGeneratorPerspective extends JPanel
implements IVisualComponent
{
    /**
     * The smallest cap the count field accepts; a smaller entry is replaced with this value.
     */
    private static final int MIN_LIST_SIZE = 10; 
    
    /**
     * Created by hookupModels; it stays null until setInitializationData has run.
     */
    private RpcGeneratorListModel rpcListModel;
    private RpcGeneratorModel generator;
    /**
     * Set from the runtime in setInitializationData and used by hookupModels to look up plug-ins.
     */
    private IDesktop desktop;
    
    /** Creates new form RpcGeneratorPerspective */
    public RpcGeneratorPerspective()
    {
        initComponents();
    }
    
    /**
     * Gets the rpclogger plug-in's descriptor, asks the m plug-in's IMumpsFactory for an IMumps
     * made for it, wraps that in a generator, and gives the list a model that listens to it. The
     * cap is read last because initMaxListLength needs rpcListModel to exist.
     */
    private void hookupModels() 
    throws Exception
    {
        IPluginDescriptor desc = desktop.getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.rpclogger");
        IMumps mumps = ((IMumpsFactory)desktop.getRuntime().getPluginInstance("gov.va.med.hds.cd.m")).create(desc);
        generator = new RpcGeneratorModel(mumps);
        rpcListModel = new RpcGeneratorListModel(this, generator);
        callList.setModel(rpcListModel);
        initMaxListLength();
    }
    
    /**
     * Copies the count field into maxListLength and trims the list to fit; a non-numeric field
     * makes parseInt throw NumberFormatException.
     */
    private void initMaxListLength()
    {
        maxListLength = Integer.parseInt(displayableCallCountTextField.getText());
        rpcListModel.fixMaxListSize(maxListLength);
    }
    
    // This reflects the maximum number of calls that will be displayed
    private int maxListLength = 0;
    
    // When the generate is on, generate events 
    // (and add them to the list). 
    private boolean generate = false;
    
    /**
     * The button shows the action the next click will take.
     */
    private final String START_BUTTON_START_GENERATE = "Start";
    private final String START_BUTTON_STOP_GENERATE = "Stop";
    
    /**
     * Called from the list model on the event thread each time a call is added.
     */
    private void setCallsGeneratedCount(long count)
    {
        callsGeneratedTextField.setText(String.valueOf(count));
        callsGeneratedTextField.validate();
    }
    
    /**
     * Runs on the event thread from the Start button, and generate tracks which state the button
     * is in. The flag flips even when start or stop throws, so the next click tries the other
     * action.
     */
    private void toggleGeneration()
    {
        if(generate){
            startButton.setText(START_BUTTON_START_GENERATE);
            try
            {
                // stop() only clears the model's flag, so the thread ends after its current pass.
                generator.stop();
                startButton.validate();
            }
            catch(Exception e)
            {
                JOptionPane.showMessageDialog(
                        null,
                        "Could not stop generator\n" + ExceptionStackTrace.getStackTrace(e),
                        "RpcGeneratorPerspective Error",
                        JOptionPane.ERROR_MESSAGE);
            }
            generate = false;            
        }
        else
        {
            startButton.setText(START_BUTTON_STOP_GENERATE);
            startButton.validate();
            try
            {
                // Each start() makes a new thread, so a Start, Stop, Start sequence runs a fresh
                // thread rather than reusing the old one.
                generator.start();
            }
            catch(Exception e)
            {
                JOptionPane.showMessageDialog(
                        null,
                        "Could not start generator\n" + ExceptionStackTrace.getStackTrace(e),
                        "RpcGeneratorPerspective Error",
                        JOptionPane.ERROR_MESSAGE);
            }
            generate = true;
        }
    }
    
    /**
     * Holds the names of generated calls, keeping at most maxListLength and dropping the oldest
     * first. generated() is called on the generator thread and hands its change to the Swing event
     * thread, where the other methods run.
     */
    static class RpcGeneratorListModel
    extends AbstractListModel
    implements IRpcGeneratorModelListener
    {
        /**
         * Gives the model access to maxListLength and the calls-generated field.
         */
        private final RpcGeneratorPerspective perspective;
        
        public RpcGeneratorListModel(RpcGeneratorPerspective p, RpcGeneratorModel model)
        {
            perspective = p;
            list = new ArrayList();
            generatedCount = 0;
            this.model = model;
            // From here on, generated() is called from the generator thread whenever the generator
            // is running.
            this.model.addListener(this);
        }
        
        /**
         * Drops the oldest entries until the list fits the new cap, under the same lock the update
         * in generated() takes. For example, 100 entries with a cap of 60 removes the first 40; a
         * cap at or above the current size changes nothing.
         */
        public void fixMaxListSize(int maxListLength)
        {
            synchronized(list){
                if(list.size() > maxListLength){
                    int diff = list.size() - maxListLength;
                    for(int i = 0; i < diff; i++){
                        list.remove(0);
                    }
                    fireIntervalRemoved(this, 0, diff);
                }
            }
        }

        public int getSize() 
        {
            return list.size();
        }

        public Object getElementAt(int index) 
        {
            return list.get(index);
        }

        public void generated(final ICallRequest request) 
        {
            // The list and its events belong to the event thread, where the view reads them.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    synchronized(list){
                        // When the list is full the oldest name goes first: with a cap of 100 and
                        // 100 names, index 0 is removed before the new name is added, so the size
                        // stays at 100.
                        if(list.size() == perspective.maxListLength){
                            list.remove(0);
                            fireIntervalRemoved(RpcGeneratorListModel.this, 0, 0);
                        }
                        // Only the call name is stored, not the request itself.
                        list.add(request.getCallName());
                        fireIntervalAdded(RpcGeneratorListModel.this, list.size(), list.size());
                        // The counter counts every call received, not the ones still shown, so it
                        // keeps rising after old entries drop out.
                        perspective.setCallsGeneratedCount(++generatedCount);
                    }
                }
            });
        }
        
        /**
         * Empties the list shown, but generatedCount is left as it is, so the counter carries on
         * from its total.
         */
        public void clear()
        {
            int size = list.size();
            list.clear();
            fireIntervalRemoved(this, 0, list.size());
        }
        
        /**
         * The generator this model registered with as a listener.
         */
        private RpcGeneratorModel model;
        ArrayList list;
        /**
         * The total number of calls received since the model was built; only the event-thread
         * runnable changes it.
         */
        long generatedCount;  
    }

    
    /**
     * Builds the layout with the Start and Clear buttons at the top, the counters at the bottom
     * and the scrolling call list in the centre; each listener forwards to a handler method below.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        buttonPanel = new javax.swing.JPanel();
        startButton = new javax.swing.JToggleButton();
        clearButton = new javax.swing.JButton();
        infoPanel = new javax.swing.JPanel();
        callsGeneratedCount = new javax.swing.JLabel();
        callsGeneratedTextField = new javax.swing.JTextField();
        displayableCallCountLabel = new javax.swing.JLabel();
        displayableCallCountTextField = new javax.swing.JTextField();
        listPanel = new javax.swing.JPanel();
        listScrollPane = new javax.swing.JScrollPane();
        callList = new javax.swing.JList();

        setLayout(new java.awt.BorderLayout());

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonPanel.setToolTipText("Execute Buttons");
        startButton.setText("Start");
        startButton.setToolTipText("Click to start generating calls.");
        startButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(startButton);

        clearButton.setText("Clear");
        clearButton.setToolTipText("Click to clear the call list");
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(clearButton);

        add(buttonPanel, java.awt.BorderLayout.NORTH);

        infoPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        infoPanel.setToolTipText("Information Panel");
        callsGeneratedCount.setText("Calls Generated");
        infoPanel.add(callsGeneratedCount);

        callsGeneratedTextField.setColumns(4);
        // Read-only for the user; only setCallsGeneratedCount writes to it.
        callsGeneratedTextField.setEditable(false);
        callsGeneratedTextField.setText("0");
        callsGeneratedTextField.setToolTipText("Number of generated calls.");
        infoPanel.add(callsGeneratedTextField);

        displayableCallCountLabel.setText("Displayable Call Count");
        infoPanel.add(displayableCallCountLabel);

        displayableCallCountTextField.setColumns(4);
        // The cap's starting value, read by initMaxListLength when the models are hooked up.
        displayableCallCountTextField.setText("100");
        displayableCallCountTextField.setToolTipText("Enter the number of calls displayed here.");
        displayableCallCountTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                displayableCallCountTextFieldActionPerformed(evt);
            }
        });

        infoPanel.add(displayableCallCountTextField);

        add(infoPanel, java.awt.BorderLayout.SOUTH);

        listPanel.setLayout(new java.awt.BorderLayout());

        listScrollPane.setViewportBorder(new javax.swing.border.EtchedBorder());
        callList.setToolTipText("Calls show up here");
        listScrollPane.setViewportView(callList);

        listPanel.add(listScrollPane, java.awt.BorderLayout.CENTER);

        add(listPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Runs when Enter is pressed in the count field. Entries below MIN_LIST_SIZE are rewritten
     * first, so entering 4 sets both the field and the cap to 10, while larger values pass through
     * unchanged.
     */
    private void displayableCallCountTextFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_displayableCallCountTextFieldActionPerformed
    {//GEN-HEADEREND:event_displayableCallCountTextFieldActionPerformed
        int value = Integer.parseInt(displayableCallCountTextField.getText());
        if(value < MIN_LIST_SIZE)
        {
            displayableCallCountTextField.setText(String.valueOf(MIN_LIST_SIZE));
            displayableCallCountTextField.validate();
        }
        initMaxListLength();        
    }//GEN-LAST:event_displayableCallCountTextFieldActionPerformed

    /**
     * Clears only the list model; the generator keeps running if it was on.
     */
    private void clearButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_clearButtonActionPerformed
    {//GEN-HEADEREND:event_clearButtonActionPerformed
        rpcListModel.clear();
    }//GEN-LAST:event_clearButtonActionPerformed
    
    private void startButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_startButtonActionPerformed
    {//GEN-HEADEREND:event_startButtonActionPerformed
        toggleGeneration();
    }//GEN-LAST:event_startButtonActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField callsGeneratedTextField;
    private javax.swing.JLabel callsGeneratedCount;
    private javax.swing.JLabel displayableCallCountLabel;
    private javax.swing.JToggleButton startButton;
    private javax.swing.JButton clearButton;
    private javax.swing.JPanel listPanel;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JTextField displayableCallCountTextField;
    private javax.swing.JList callList;
    private javax.swing.JScrollPane listScrollPane;
    private javax.swing.JPanel buttonPanel;
    // End of variables declaration//GEN-END:variables

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent#getComponent()
     */
    public JComponent getComponent()
    {
        // The panel itself is the component handed to the desktop.
        return this;
    }

    /**
     * config, propertyName and data are not used here; only the runtime matters.
     */
    public void setInitializationData(IRuntimeContext runtime, 
            IConfigurationElement config, 
            String propertyName, 
            Object data) throws Exception
    {
        // The generator calls through the desktop of the runtime that creates this component.
        desktop = PrismUtilities.getDesktop(runtime);
        try
        {
            // Any failure here is shown in a dialog instead of thrown, so the panel is still
            // shown.
            hookupModels();
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(
                    null, 
                    "Could not hook up generator models.\n" + ExceptionStackTrace.getStackTrace(e),
                    "RpcGeneratorPerspective Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}

/*
 * Shows a modal preferences window with a category tree on the left and the selected category's
 * preference page on the right, and applies or reverts edited values when the user presses OK or
 * Cancel. The constructor looks up the configurator and preference page manager plugins, builds
 * the layout, and requests one configuration for each preference page whose context is absent or
 * matches the id of a perspective in the desktop's registry. Each configuration comes back through
 * configurationReady and is added to the tree on the event thread. Selecting a node loads and
 * caches its page in preferencePageMap, and doOK and doCancel work on that map's dirty editors. A
 * Ctrl key sequence typed in the tree starts audio playback on a separate thread.
 */
package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.config.ConfigurationChangeEvent;
import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.FieldEditor;
import gov.va.med.hds.cd.config.FieldEditorList;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationChangeListener;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IFieldEditor;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterChangeListener;
import gov.va.med.hds.cd.config.IPreferencePageManager;
import gov.va.med.hds.cd.config.ParameterChangeEvent;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.config.PreferencePageException;
import gov.va.med.hds.cd.config.internal.ParameterCategory;
import gov.va.med.hds.cd.config.internal.ParameterTree;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.spectrum.EscapeDialog;
import gov.va.med.hds.cd.spectrum.OutlineRenderer;
import gov.va.med.hds.cd.spectrum.OutlineTree;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens as a configuration ready listener, receiving each configuration it requested, and as a
 * key listener on the tree; the parameter and configuration change callbacks have empty bodies.
 */
public class PreferencesDialog extends EscapeDialog implements KeyListener, IConfigurationReadyListener, IParameterChangeListener, IConfigurationChangeListener {

    private JPanel outlinePanel;
    private JPanel eastPanel;
    private JPanel northPanel;
    private JPanel southPanel;
    private JButton okButton;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JPanel outlinePanelWest;
    private JPanel outlinePanelSouth;
    private JPanel outlinePanelEast;
    private JPanel preferencePagePanel;
    private JScrollPane outlineScrollPane;
    private OutlineTree configTree;
    private PreferencePanel preferencePanel;

    /**
     * Caches pages by preference page id, so each page is fetched and initialized once per dialog;
     * it is also where OK and Cancel find the dirty editors.
     */
    private PreferencePageMap preferencePageMap = new PreferencePageMap();
    /** held while a ready configuration is built into the tree */
    private final Object buildLock = new Object();
    private IConfigurator configurator;
    private IRuntimeContext runtime;
    private IDesktop desktop;
    private IPreferencePageManager preferencePageManager;
    private IPerspectiveRegistry perspectiveRegistry;
    /**
     * Starts true so that closing through Cancel or the window's close button reports canceled;
     * only the OK handler clears it, and doOK sets it again when an apply fails.
     */
    private boolean isCanceledState = true;

    public PreferencesDialog(Frame parent, boolean modal, IRuntimeContext runtime) {
        super(parent, modal);

        this.runtime = runtime;
        try {
            // If either lookup throws, the exception is only printed and the field stays null;
            // buildModel then requests nothing, so the tree keeps its placeholder node.
            configurator = (IConfigurator)runtime.getPluginInstance("gov.va.med.hds.cd.config");
            preferencePageManager = (IPreferencePageManager)runtime.getPluginInstance("gov.va.med.hds.cd.config.ui");
        }
        catch (PluginStartupException e) {
            e.printStackTrace();
        }
        catch (PluginNotFoundException e) {
            e.printStackTrace();
        }
        // These must be set before initGUI, because initGUI reaches buildModel through initTree,
        // and buildModel reads the perspective registry.
        desktop = PrismUtilities.getDesktop(runtime);
        perspectiveRegistry = desktop.getPerspectiveRegistry();
        initGUI();
        pack();

        // Centers the dialog over its parent: a parent at x 100 with width 800 and a dialog 600
        // wide give x = 100 + (800 - 600) / 2 = 200.
        int x = parent.getX() + (parent.getWidth() - this.getWidth())/2;
        int y = parent.getY() + (parent.getHeight() - this.getHeight())/2;

        setLocation(x,y);
    }

    /**
     * Blocks the calling thread until the user closes the message box; exceptions from the wait
     * are only printed, and the method then returns normally.
     */
    private void showErrorMessage(final Exception e) {
        class DoShowDialog implements Runnable {
            boolean proceedConfirmed;

            public void run() {
                JOptionPane.showMessageDialog(getRootPane(), e.getMessage(),
                    "Data Access Error!", JOptionPane.ERROR_MESSAGE);
            }
        }

        final DoShowDialog doShowDialog = new DoShowDialog();
        try {
            SwingUtilities.invokeAndWait(doShowDialog);
        }
        catch (InvocationTargetException iTe) {
            iTe.printStackTrace();
        }
        catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    } // end showErrorMessage

    /**
     * Builds the five border regions, wires the buttons and the window close handler, and calls
     * initTree, which sends out the configuration requests while the dialog is still being built.
     */
    private void initGUI() {
        configTree = new OutlineTree();
        outlineScrollPane = new JScrollPane();
        preferencePagePanel = new JPanel();
        preferencePanel = new PreferencePanel("Preferences");
        outlinePanelEast = new JPanel();
        outlinePanelSouth = new JPanel();
        outlinePanelWest = new JPanel();
        cancelButton = new JButton();
        okButton = new JButton();
        buttonPanel = new JPanel();
        southPanel = new JPanel();
        northPanel = new JPanel();
        eastPanel = new JPanel();
        outlinePanel = new JPanel();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The fixed size is replaced when pack runs at the end of this method and again in the
        // constructor; pack sizes from the preferred sizes set below.
        setSize(new Dimension(600, 480));
        setTitle("Preferences");
        setModal(true);
        getContentPane().add(preferencePagePanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(eastPanel, BorderLayout.EAST);
        getContentPane().add(outlinePanel, BorderLayout.WEST);

        southPanel.setMaximumSize(new Dimension(32767, 60));
        southPanel.setMinimumSize(new Dimension(10, 40));
        southPanel.setPreferredSize(new Dimension(596, 60));
        southPanel.setBorder(BorderFactory.createEtchedBorder());
        southPanel.setLayout(new BorderLayout());
        southPanel.add(buttonPanel, BorderLayout.EAST);

        outlinePanel.setMaximumSize(new Dimension(200, 32767));
        outlinePanel.setMinimumSize(new Dimension(100, 200));
        outlinePanel.setPreferredSize(new Dimension(195, 385));
        outlinePanel.setLayout(new BorderLayout());
        outlinePanel.add(outlinePanelEast, BorderLayout.EAST);
        outlinePanel.add(outlinePanelSouth, BorderLayout.SOUTH);
        outlinePanel.add(outlinePanelWest, BorderLayout.WEST);
        outlinePanel.add(outlineScrollPane, BorderLayout.CENTER);

        buttonPanel.setMaximumSize(new Dimension(220, 32767));
        buttonPanel.setMinimumSize(new Dimension(180, 10));
        buttonPanel.setPreferredSize(new Dimension(200, 10));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(5, 21)));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalGlue());

        okButton.setText("OK");
        // doOK sets isCanceledState back to true when any editor fails to apply; the dialog then
        // stays open so the user can correct the values or cancel.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isCanceledState = false;
                doOK();
                if (isCanceledState) {
                    return;
                }
                setVisible(false);
                dispose();
            }
        });
        okButton.setMaximumSize(new Dimension(75, 21));
        okButton.setMinimumSize(new Dimension(75, 21));
        okButton.setPreferredSize(new Dimension(75, 21));

        cancelButton.setText("Cancel");
        // Reverts the dirty editors before disposing; isCanceledState is still true here, because
        // the flag is cleared only on a successful OK, which closes the dialog.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCancel();
                setVisible(false);
                dispose();
            }
        });
        cancelButton.setMaximumSize(new Dimension(75, 21));
        cancelButton.setMinimumSize(new Dimension(75, 21));
        cancelButton.setPreferredSize(new Dimension(75, 21));

        outlinePanelEast.setMaximumSize(new Dimension(10, 32767));
        outlinePanelWest.setMaximumSize(new Dimension(10, 32767));
        northPanel.setMaximumSize(new Dimension(32767, 10));
        eastPanel.setMaximumSize(new Dimension(10, 32767));
        preferencePagePanel.setPreferredSize(new Dimension(390, 385));
        preferencePagePanel.setLayout(new BorderLayout());

        initTree();
        outlineScrollPane.getViewport().add(configTree);
        configTree.setBounds(new Rectangle(73, 213, 74, 72));
        outlineScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        outlineScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        preferencePagePanel.add(preferencePanel, BorderLayout.CENTER);

        // The dialog itself receives the tree's key events; only keyReleased acts on them.
        configTree.addKeyListener(this);
        pack();
    }

    /**
     * Shows the wait cursor while the editors apply, and sets the default cursor back once all of
     * them have been tried.
     */
    private void doOK() {
        JRootPane root = getRootPane();
        if (null != root) {
            root.setCursor(waitCursor);
        }
    
        // Only editors marked dirty are applied. A failure in one editor is reported, keeps the
        // dialog open, and does not stop the others from being applied. The cursor is restored
        // after the loop either way.
        FieldEditorList dirtyEditors = preferencePageMap.getDirtyEditors();
        for (int i = 0; i < dirtyEditors.size(); i++) {
            IFieldEditor dirtyEditor = (IFieldEditor)dirtyEditors.get(i);
            try {
                dirtyEditor.doApply();
            } catch (ConfigurationException e) {
                e.printStackTrace();
                isCanceledState = true;
                JOptionPane.showMessageDialog(getRootPane(), e.getMessage(),
                    "Data Access Error!", JOptionPane.ERROR_MESSAGE);
            }
        }
    
        if (null != root) {
            root.setCursor(defaultCursor);
        }
    }

    /**
     * Each dirty editor reloads the value it had when loaded and has its dirty flag cleared, so a
     * later getDirtyEditors call leaves it out. The casts throw ClassCastException for any editor
     * that is not a FieldEditor.
     */
    private void doCancel() {
        FieldEditorList dirtyEditors = preferencePageMap.getDirtyEditors();
        for (int i = 0; i < dirtyEditors.size(); i++) {
            IFieldEditor dirtyEditor = (IFieldEditor)dirtyEditors.get(i);
            ((FieldEditor)dirtyEditor).loadInitialValue();
            ((FieldEditor)dirtyEditor).setDirty(false);
        }
    }

    /**
     * configRoot is the hidden root, because initTree makes the root invisible. retrieveNode is a
     * placeholder shown until the first valid configuration replaces it.
     */
    private IParameterCategory configRoot = new ParameterCategory("Root", null);
    private IParameterCategory retrieveNode = new ParameterCategory("Retrieving data...", null);

    private ParameterTree configTreeModel;

    /**
     * Static, so every dialog instance shares the same two cursors.
     */
    private static Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private static Cursor defaultCursor = Cursor.getDefaultCursor();

    /**
     * Allows only single selection, builds the model over configRoot holding only the placeholder,
     * and then starts the configuration requests.
     */
    private void initTree() {
        configTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        configTree.addTreeSelectionListener(new OutlineSelectionListener());
        configTree.setRootVisible(false);
        configTree.setShowsRootHandles(true);
        // Add tool tips to tree cells
        ToolTipManager.sharedInstance().registerComponent(configTree);
        // Add cell renderer to display tool tips and selectively apply bold font
        configTree.setCellRenderer(new OutlineRenderer(2));

        // Initialize tree model
        configRoot.insert(retrieveNode);
        configTreeModel = new ParameterTree(configRoot);
        configTree.setModel(configTreeModel);

        // Turn off Bold property
        ((OutlineRenderer)configTree.getCellRenderer()).setUseBold(false);

        // Retrieve configuration(s) for plugin(s)
        buildModel();
    } // end initTree

    /*
    * Retrieve configuration data for each preference page in the active perspective.
    */
    private void buildModel() {
        // Returns early when either plugin lookup in the constructor failed.
        if (null == preferencePageManager || null == configurator) {
            return;
        }
        IConfigurationElement[] preferencePageElements = preferencePageManager.getPreferencePageElements();
        IPerspectiveDescriptor[] perspectiveDescriptors = perspectiveRegistry.getPerspectiveDescriptors();
        for (int i = 0; i < preferencePageElements.length; i++) {
            // A page without a context attribute is requested whatever perspectives exist.
            String ppContext = preferencePageElements[i].getAttribute("context");
            if (null == ppContext || isPerspectiveActive(perspectiveDescriptors, ppContext)) {
                String pluginId = preferencePageElements[i].getAttribute("plugin");
                if (null != pluginId) {
                    try {
                        // Passes this dialog as the listener, so each result is delivered to
                        // configurationReady, or a failure to configurationCallFailed. A
                        // synchronous ConfigurationException is only printed.
                        configurator.getConfiguration(pluginId, this);
                    } catch (ConfigurationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /*
    * Utility method to determine if the given preference page's context indicates that it
    * pertains to an active perspective.
    */
    private boolean isPerspectiveActive(IPerspectiveDescriptor[] perspectiveDescriptors, String ppId) {
        // Linear search by exact id; an empty descriptor array gives false.
        boolean active = false;
        for (int j = 0; j < perspectiveDescriptors.length; j++) {
            String perspectiveId =  perspectiveDescriptors[j].getId();
            if (ppId.equals(perspectiveId)) {
                active = true;
                break;
            }
        }
        return active;
    }

    /**
     * Accepts only a root category with a non-empty name and a non-empty preference page id. The
     * first accepted one removes the placeholder and nulls retrieveNode, so later arrivals skip
     * the removal. For example, three valid configurations arriving in turn end up as three
     * children of configRoot in arrival order, with the placeholder gone.
     */
    private void buildConfigNode(IConfiguration configuration) {
        // Check whether we have been handed a valid config root
        IParameterCategory pRoot = configuration.getParameterRoot();
        if (null != pRoot && ! pRoot.getName().equals("") && ! pRoot.getPreferencePage().equals("")) {
            if (null != retrieveNode) {
                configTreeModel.removeNodeFromParent(retrieveNode);
                retrieveNode = null;
            }
    
            configTreeModel.insertNodeInto(pRoot, configRoot);
        }
    }

    public void configurationChanged(ConfigurationChangeEvent cce) {
    }

    /**
     * @see gov.va.med.hds.cd.config.IConfigurationReadyListener#configurationReady(gov.va.med.hds.cd.config.ConfigurationReadyEvent)
     */
    public void configurationReady(ConfigurationReadyEvent cre) {
        final IConfiguration configuration = cre.getConfiguration();
        // Registers the dialog for change events, although configurationChanged does nothing.
        configuration.addConfigurationChangeListener(this);

        // Configurations arrive on several M call threads at once; they are built one at a time
        // on the event thread, under a lock of their own (the dialog's monitor is also taken by AWT).
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                synchronized (buildLock) {
                    buildConfigNode(configuration);
                }
            }
        });
    }

    /**
     * Shows the error through showErrorMessage, which holds the calling thread until the message
     * is dismissed.
     */
    public void configurationCallFailed(ConfigurationException ce) {
        this.showErrorMessage(ce);
    }

    public void parameterChanged(ParameterChangeEvent pce) {
    }

    private class OutlineSelectionListener implements TreeSelectionListener {
    
        /**
         * A page id taken from the cache is shown as is. An uncached id is fetched, bound to the
         * node and runtime, initialized, and then cached. An empty id or a failed fetch passes a
         * null page to the panel together with the node.
         */
        public void valueChanged(TreeSelectionEvent tSe) {
            IParameterCategory paramTreeNode = (IParameterCategory) configTree.getLastSelectedPathComponent();
            if (null == paramTreeNode || ! (paramTreeNode instanceof IParameterCategory)) {
                return;
            }
    
            if (null != paramTreeNode) {
                PreferencePage preferencePage = null;
                String preferencePageId = paramTreeNode.getPreferencePage();
                if (!"".equals(preferencePageId)) {
                    if (preferencePageMap.containsKey(preferencePageId)) {
                        preferencePage = preferencePageMap.get(preferencePageId);
                    }
                    else {
                        try {
                            preferencePage = (PreferencePage) preferencePageManager.getPreferencePage(preferencePageId);
                            if (null == preferencePage) {
                                // Throwing here sends a missing page to the same catch as a failed
                                // fetch. Nothing is cached, so the fetch is tried again the next
                                // time the node is selected.
                                throw new PreferencePageException("Non-existent PreferencePage identified for category" + paramTreeNode.toString());
                            }
                            preferencePage.setParameterCategory(paramTreeNode);
                            preferencePage.setRuntime(runtime);
                            preferencePage.initializeFieldEditors();
                            // Cached only after initialization succeeds, so a page that failed to
                            // initialize is never reused.
                            preferencePageMap.add(preferencePageId, preferencePage);
                        }
                        catch (PreferencePageException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (null != preferencePage) {
                    // Reapplies the current look and feel to the page's whole component tree each
                    // time it is shown, including cached pages.
                    SwingUtilities.updateComponentTreeUI(preferencePage);
                }
                preferencePanel.setPrefPage(preferencePage, paramTreeNode);
            } // if paramTreeNode != null
        } // end valueChanged
    } // end inner class OutlineSelectionListener

    /**
     * True unless OK applied every dirty editor without an error.
     */
    public boolean isCanceled() {
        return isCanceledState;
    }

    /**
     * Runs for the window's close button and, unlike Cancel, closes without reverting dirty
     * editors.
     */
    final void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    // begin easter egg
    private URL url;
    private String errStr;

    private AudioInputStream audioInputStream;
    private double duration;

    /**
     * Closes any previously opened stream before opening the new one. The duration in seconds
     * comes from frame count over frame rate: 441000 frames at 44100 frames per second give 10000
     * ms, stored as 10.0. Errors are only printed.
     */
    public void createAudioInputStream(URL url) {
        if (url != null) {
            try {
                this.url = url;
                errStr = null;
                if (audioInputStream != null)
                    audioInputStream.close();
                audioInputStream = AudioSystem.getAudioInputStream(url);
                long milliseconds = (long) ((audioInputStream.getFrameLength() * 1000) / audioInputStream
                        .getFormat().getFrameRate());
                duration = milliseconds / 1000.0;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            System.err.println("Invalid URL.");
        }
    }

    /**
     * Fixed playback target: signed 16-bit little-endian stereo at 44100 Hz. The frame size is (16
     * / 8) * 2 = 4 bytes, and the frame rate equals the sample rate.
     */
    public AudioFormat getFormat() {
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        float rate = 44100.0f;
        int sampleSize = 16;
        boolean bigEndian = false;
        int channels = 2;
        return new AudioFormat(encoding, rate, sampleSize, channels,
                (sampleSize / 8) * channels, rate, bigEndian);
    }

    /**
     * keySequence collects the key texts typed with Ctrl. The single Playback instance is reused
     * for every start.
     */
    private String keySequence = "";
    private Playback playback = new Playback();

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        // A key is appended only when Ctrl is the sole modifier and while fewer than three keys
        // have been collected.
        if (e.getModifiers() == KeyEvent.CTRL_MASK && keySequence.length() < 3)
            keySequence += KeyEvent.getKeyText(e.getKeyCode());

        // The sequence is cleared after a match, or once three keys have been collected.
        if (keySequence.equals("FAV") && playback.thread == null) {
            // For example, releasing Ctrl+F, Ctrl+A and Ctrl+V in turn builds F, FA, FAV. The
            // match loads favcolor.wav from this class's package and starts playback, but only
            // while no playback thread is set, so a second match during playback is ignored and
            // the sequence is kept.
            url = this.getClass().getResource("favcolor.wav");
            createAudioInputStream(url);
            playback.start();
            keySequence = "";
        } else if (keySequence.length() >= 3) {
            keySequence = "";
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * The thread field is both the running thread and the stop signal. stop and shutDown null it,
     * which ends the copy loop in run and lets keyReleased start playback again.
     */
    public class Playback implements Runnable {
        SourceDataLine line;
        Thread thread;

        /**
         * Line buffer size in bytes requested when the line is opened.
         */
        final int bufSize = 32767;

        public void start() {
            errStr = null;
            thread = new Thread(this);
            thread.setName("Playback");
            thread.start();
        }

        public void stop() {
            thread = null;
        }

        /**
         * Stores the message in errStr and prints it when it is not null; a null message clears
         * errStr. In both cases the thread field is cleared.
         */
        private void shutDown(String message) {
            if ((errStr = message) != null) {
                System.err.println(errStr);
            }
            if (thread != null)
                thread = null;
        }

        /**
         * Reopens the stream from url on the playback thread, converts it to getFormat, opens a
         * matching line, copies the audio through it, and always ends with shutDown. Each failure
         * before the copy loop reports through shutDown and returns without opening or touching
         * the line.
         */
        public void run() {

            if (url != null)
                createAudioInputStream(url);

            if (audioInputStream == null) {
                shutDown("No loaded audio to play back");
                return;
            }

            // Reset the stream and prepare to play. In case of an error, get out of here.

            try {
                audioInputStream.reset();
            } catch (Exception e) {
                shutDown("Unable to reset the stream\n" + e);
                return;
            }

            // Obtain an audio format, and make sure the line supports it.

            AudioFormat format = getFormat();

            // Converts the loaded stream into the fixed target format so the line sees only that
            // format.
            AudioInputStream playbackInputStream = AudioSystem
                    .getAudioInputStream(format, audioInputStream);

            if (playbackInputStream == null) {
                shutDown("Unable to convert stream of format "
                        + audioInputStream + " to format " + format);
                return;
            }

            DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);

            if (!AudioSystem.isLineSupported(info)) {
                shutDown("Line matching " + info + " not supported.");
                return;
            }

            // Obtain and open the line.
            try {
                line = (SourceDataLine) AudioSystem.getLine(info);

                // The line may settle on a buffer size other than bufSize, so the copy buffer
                // below is sized from getBufferSize.
                line.open(format, bufSize);
            } catch (LineUnavailableException ex) {
                shutDown("Unable to open the line: " + ex);
                return;
            }

            // Allocate a buffer for reading from the input stream and writing
            // to the line. Keep looping while the input stream has more data
            // and the thread hasn't yet been signalled to stop.

            int frameSizeInBytes = format.getFrameSize();
            // The copy buffer is an eighth of the line buffer, rounded to whole frames. For
            // example, a line reporting 32764 bytes gives 4095 frames and 4095 * 4 = 16380 bytes.
            int bufferLengthInFrames = line.getBufferSize() / 8;
            int bufferLengthInBytes = bufferLengthInFrames * frameSizeInBytes;
            byte[] data = new byte[bufferLengthInBytes];
            int numBytesRead = 0;

            // Begin audio output.

            line.start();

            // Ends at end of stream, on a read or write error, or when stop nulls the thread.
            while (thread != null) {
                try {
                    if ((numBytesRead = playbackInputStream.read(data)) == -1) {
                        break;
                    }
                    int numBytesRemaining = numBytesRead;
                    while (numBytesRemaining > 0) {
                        numBytesRemaining -= line
                                .write(data, 0, numBytesRemaining);
                    }
                } catch (Exception e) {
                    shutDown("Error during playback: " + e);
                    break;
                }
            }

            // Wait until all data is played, then close the line

            if (thread != null)
                line.drain();

            // The drain above runs only when playback was not stopped, so stop cuts the sound
            // short. Either way, the line is then stopped, closed and dropped.
            line.stop();
            line.close();
            line = null;
            try {
                playbackInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Clears errStr and the thread, so the next matching key sequence can start playback
            // again.
            shutDown(null);
        }

    } // end inner Playback class
    // end easter egg
}

/*
 * A Swing panel that frames one preference page, with a gradient title strip on top, the page's
 * field editors in the centre and Restore Defaults and Apply buttons at the bottom right.
 * setPrefPage rebuilds every child component and puts the given page in the centre, while
 * setParameterCategory only swaps the category and its configuration. Both buttons do nothing
 * until a configuration and a page are set. An error from Apply swaps the title strip for a
 * message strip, and hideErrorMessage swaps it back.
 */
package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.FieldEditor;
import gov.va.med.hds.cd.config.FieldEditorList;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IFieldEditor;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IPreferencePanel;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.spectrum.GradientPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class PreferencePanel extends JPanel implements IPreferencePanel {

	private GradientPanel titlePanel;
	private MessagePanel messagePanel;
	private JPanel southPanel;
	private JPanel buttonPanel;
	private JButton restoreButton;
	private JButton applyButton;
	private PreferencePage preferencePage;
	private IParameterCategory pCat = null;
	private IConfiguration configuration = null;
	private JPanel editorPanel;

	private String title;

	/**
	 * Builds the whole layout with the given title. No page or category is set yet, so both
	 * buttons stay inert for now.
	 */
	public PreferencePanel(String title) {
		this.title = title;
		initGUI();
	}

	/**
	 * Creates every child anew. setPrefPage calls it again after removeAll, so these fields are
	 * replaced each time and any error strip on show is dropped. The title strip reads the title
	 * field, so that field must be set before this runs.
	 */
	private void initGUI() {

		editorPanel = new JPanel();
		applyButton = new JButton();
		applyButton.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent ae) {
					// The configuration is only checked here, as a gate: a click before a category
					// with a configuration and a page are both set does nothing.
					if (PreferencePanel.this.configuration != null
						&& PreferencePanel.this.preferencePage != null) {
						FieldEditorList dirtyEditorList =
							PreferencePanel.this.preferencePage.getDirtyEditors();
						// A failed apply shows its message in the top strip and leaves the editor
						// dirty, and the loop goes on with the rest. Every editor must be a
						// FieldEditor, or the cast throws.
						for (int i = 0; i < dirtyEditorList.size(); i++) {
							IFieldEditor dirtyEditor = dirtyEditorList.get(i);
							try {
								dirtyEditor.doApply();
								((FieldEditor) dirtyEditor).setDirty(false);
							} catch (ConfigurationException e) {
								showErrorMessage(e.getMessage());

							}
						}
					}

				}

			});
		restoreButton = new JButton();
		restoreButton.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent ae) {
					if (PreferencePanel.this.configuration != null
						&& PreferencePanel.this.preferencePage != null) {
						FieldEditorList fieldEditorList =
							PreferencePanel.this.preferencePage.getFieldEditors();
						for (int i = 0; i < fieldEditorList.size(); i++) {
							IFieldEditor fieldEditor = fieldEditorList.get(i);
							// Runs on every editor, dirty or not, and leaves the dirty flags as
							// they are. The cast throws for any editor that is not a FieldEditor.
							fieldEditor.loadDefault();
							((FieldEditor) fieldEditor).invalidate();
						}
					}

				}

			});
		buttonPanel = new JPanel();
		buttonPanel.setPreferredSize(new java.awt.Dimension(225, 45));
		buttonPanel.setSize(new java.awt.Dimension(225, 45));
		buttonPanel.setMinimumSize(new Dimension(220,45));
		buttonPanel.setMaximumSize(new Dimension(320,45));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Glue on both sides centres the two buttons inside buttonPanel, with a fixed 5-pixel gap
		// between them.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(restoreButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 21)));
		buttonPanel.add(applyButton);
		buttonPanel.add(Box.createHorizontalGlue());
		southPanel = new JPanel();
		// Built from the title field as it stands when initGUI runs.
		titlePanel =
			new GradientPanel(
				title,
				"",
				new java.awt.Color(0, 0, 0),
				new java.awt.Color(255, 255, 255),
				GradientPanel.LEFT_TO_RIGHT);
		// Created hidden and not added to the layout; showErrorMessage puts it in the title's
		// place.
		this.messagePanel = new MessagePanel(this);
		this.messagePanel.setVisible(false);
		BorderLayout thisLayout = new BorderLayout();
		this.setLayout(thisLayout);
		this.setPreferredSize(new java.awt.Dimension(390, 385));
		this.setSize(this.getPreferredSize());
		this.add(this.editorPanel, BorderLayout.CENTER);
		this.add(this.southPanel, BorderLayout.SOUTH);
		this.add(this.titlePanel, BorderLayout.NORTH);
		this.titlePanel.setMinimumSize(new java.awt.Dimension(10, 20));
		this.titlePanel.setPreferredSize(new java.awt.Dimension(10, 20));
		this.titlePanel.setSize(new Dimension(390, 20));
		this.southPanel.setPreferredSize(new java.awt.Dimension(10, 45));
		this.southPanel.setMinimumSize(new java.awt.Dimension(10, 45));
		this.southPanel.setLayout(new java.awt.BorderLayout());
		this.southPanel.setMaximumSize(new Dimension(32767,45));
		// EAST pushes the buttons to the right edge of the south strip. Both panels use a height
		// of 45.
		this.southPanel.add(this.buttonPanel, BorderLayout.EAST);
		this.restoreButton.setText("Restore Defaults");
		this.restoreButton.setMnemonic('D');
		this.restoreButton.setMargin(new java.awt.Insets(2, 5, 2, 5));
		this.restoreButton.setMaximumSize(new Dimension(125, 21));
		this.restoreButton.setMinimumSize(new Dimension(100, 21));
		this.restoreButton.setPreferredSize(new Dimension(115,21));
		this.applyButton.setText("Apply");
		this.applyButton.setToolTipText("");
		this.applyButton.setMnemonic('A');
		this.applyButton.setSize(new Dimension(75, 21));
		this.applyButton.setMaximumSize(new Dimension(75, 21));
		this.applyButton.setMinimumSize(new Dimension(75, 21));
		this.applyButton.setPreferredSize(new Dimension(75,21));
		this.editorPanel.setLayout(new BorderLayout());
	}
	/**
	 * Changes only the strip's text, not the title field, so a rebuild by setPrefPage takes the
	 * category's name instead.
	 */
	public void setTitle(String title) {
		this.titlePanel.setTitle(title);
	}
	/**
	 * Order matters: the title comes from pCat, or is empty when pCat is null, and it must be set
	 * before initGUI reads it. A null pCat keeps the earlier configuration. A null prefPage keeps
	 * the earlier preferencePage field while the centre stays empty.
	 */
	public void setPrefPage(PreferencePage prefPage, IParameterCategory pCat) {
		this.removeAll();
		this.pCat = pCat;
		if (this.pCat != null)
			this.configuration = pCat.getConfiguration();
		this.title =( pCat == null ? "" : pCat.toString());
		initGUI();
		if (prefPage != null) {
			this.preferencePage = prefPage;

			this.editorPanel.add(prefPage, BorderLayout.CENTER);

		}
		this.invalidate();
	}
	/**
	 * Swaps the category without a rebuild or a title change. A null pCat leaves the configuration
	 * as it was.
	 */
	public void setParameterCategory(IParameterCategory pCat) {
		this.pCat = pCat;
		if (this.pCat != null)
			this.configuration = this.pCat.getConfiguration();
	}

	/**
	 * A label and separator whose layout is filled in by setText. The four constructors differ
	 * only in which JPanel constructor they call.
	 */
	private static class MessagePanel extends JPanel {
		JLabel messageLabel;
		JSeparator separator;
		private final PreferencePanel preferencePanel;

		public MessagePanel(
			PreferencePanel preferencePanel,
			LayoutManager layout,
			boolean isDoubleBuffered) {
			super(layout, isDoubleBuffered);
			this.preferencePanel = preferencePanel;
			this.messageLabel = new JLabel();
			this.separator = new JSeparator();
		}

		public MessagePanel(PreferencePanel preferencePanel, LayoutManager layout) {
			super(layout);
			this.preferencePanel = preferencePanel;
			this.messageLabel = new JLabel();
			this.separator = new JSeparator();
		}

		public MessagePanel(
			PreferencePanel preferencePanel,
			boolean isDoubleBuffered) {
			super(isDoubleBuffered);
			this.preferencePanel = preferencePanel;
			this.messageLabel = new JLabel();
			this.separator = new JSeparator();
		}

		public MessagePanel(PreferencePanel preferencePanel) {

			super();
			this.preferencePanel = preferencePanel;
			this.messageLabel = new JLabel();
			this.separator = new JSeparator();
		}
		/**
		 * Each call re-adds the same label and separator. Re-adding a component moves it rather
		 * than copying it, so calls don't pile up. It copies the title strip's size so the swap
		 * keeps the same height.
		 */
		public void setText(String messageText) {
			this.setMinimumSize(new Dimension(10, 20));
			this.setPreferredSize(new Dimension(10, 20));
			this.setSize(this.preferencePanel.titlePanel.getSize());
			this.setLayout(new BorderLayout());
			this.messageLabel.setIcon(
				new ImageIcon(
					PreferencePanel.class.getResource("error_obj.gif")));
			this.messageLabel.setText(messageText);
			this.messageLabel.setIconTextGap(10);
			this.add(this.messageLabel, BorderLayout.WEST);
			this.add(this.separator, BorderLayout.SOUTH);
		}

	}

	/**
	 * A BorderLayout region holds one component, so the title must be removed before the message
	 * goes to NORTH. validate then lays the panel out again.
	 */
	public void showErrorMessage(String messageText) {
		this.messagePanel.setVisible(true);
		this.messagePanel.setText(messageText);

		this.titlePanel.setVisible(false);
		this.remove(this.titlePanel);
		this.add(this.messagePanel, java.awt.BorderLayout.NORTH);
		this.validate();
	}

	/**
	 * The reverse swap. setText("") still sets the icon and layout, but the panel is hidden.
	 */
	public void hideErrorMessage() {
		this.messagePanel.setText("");
		this.messagePanel.setVisible(false);
		this.titlePanel.setVisible(true);
		this.remove(this.messagePanel);
		this.add(this.titlePanel, java.awt.BorderLayout.NORTH);
		this.validate();
	}

}

/*
 * Builds the configuration editor's panel on first request: a JTree over the model's parameter
 * tree, the buffered list of parameter definitions beside it, and buttons to add a category, add a
 * parameter, rename and remove. Every button acts through the tree model, whose events a Persister
 * hands to the configuration that owns the changed node's parent. A parameter is shown as a leaf
 * category holding just that parameter, so removing the leaf also drops the parameter from its
 * parent.
 */
package gov.va.med.hds.cd.config.ui;

import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterTree;
import gov.va.med.hds.cd.config.internal.ConfigurationEditorModel;
import gov.va.med.hds.cd.config.internal.Parameter;
import gov.va.med.hds.cd.config.internal.ParameterCategory;
import gov.va.med.hds.cd.config.internal.ParameterDefinition;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.BufferedListLookupBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * The configuration editor (a visual component): the parameter category tree of every plugin
 * beside the long list of parameter definitions. Categories are added, renamed and deleted, and
 * parameters added from the list or removed, through the tree model; the configuration owning the
 * changed category persists each change.
 */
public class ConfigurationEditor implements IVisualComponent {

	/**
	 * Set by setInitializationData and needed by getComponent, which builds the model from it, so
	 * initialization must come first.
	 */
	private IRuntimeContext runtime;

	private ConfigurationEditorModel model;

	private IParameterTree tree;

	private JTree treeView;

	private BufferedListLookupBox definitions;

	private JPanel component;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception {
		this.runtime = runtime;
	}

	/**
	 * Built once, and later calls return the same panel. If the model cannot be made, the
	 * IllegalStateException carries the cause's text and the panel stays null, so the next call
	 * tries again.
	 */
	public JComponent getComponent() {
		if (component == null) {
			try {
				model = new ConfigurationEditorModel(runtime);
			} catch (Exception e) {
				throw new IllegalStateException("The configuration service is not available: " + e);
			}
			tree = model.getParameterTree();
			// Registered before any edit is possible, so every insert, remove and rename goes on
			// to a configuration.
			tree.addTreeModelListener(new Persister());
			treeView = new JTree(tree) {
				// Only plugin categories that can hold others and are not a package root may be
				// renamed; a committed edit comes back through valueForPathChanged as a change
				// event.
				public boolean isPathEditable(TreePath path) {
					IParameterCategory node = (IParameterCategory) path.getLastPathComponent();
					return node.getConfiguration() != null && !node.isLeaf() && !node.isPackageRoot();
				}
			};
			treeView.setEditable(true);
			BufferModel bufferModel = new BufferModel(300);
			model.getDataProvider().setBufferModel(bufferModel);
			definitions = new BufferedListLookupBox(bufferModel);

			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			buttons.add(button("New Category", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String name = JOptionPane.showInputDialog(component, "Name of the new category:");
					// showInputDialog gives null on cancel; blank names are refused and others are
					// trimmed.
					if (name != null && name.trim().length() > 0) {
						addCategory(name.trim());
					}
				}
			}));
			buttons.add(button("Add Parameter", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addParameter();
				}
			}));
			buttons.add(button("Rename", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Nothing happens without a selection, and isPathEditable may still refuse the
					// path.
					if (treeView.getSelectionPath() != null) {
						treeView.startEditingAtPath(treeView.getSelectionPath());
					}
				}
			}));
			buttons.add(button("Remove", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					remove();
				}
			}));
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(treeView),
					definitions);
			split.setResizeWeight(0.5);
			component = new JPanel(new BorderLayout());
			component.add(buttons, BorderLayout.NORTH);
			component.add(split, BorderLayout.CENTER);
		}
		return component;
	}

	private static JButton button(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * The selected category that belongs to a plugin's configuration and can hold others, or null.
	 */
	private IParameterCategory selectedCategory() {
		IParameterCategory node = treeView.getSelectionPath() == null ? null
				: (IParameterCategory) treeView.getSelectionPath().getLastPathComponent();
		// A leaf is refused because it holds a parameter, not categories.
		if (node == null || node.getConfiguration() == null || node.isLeaf()) {
			return null;
		}
		return node;
	}

	void addCategory(String name) {
		IParameterCategory parent = selectedCategory();
		if (parent == null) {
			JOptionPane.showMessageDialog(component, "Select the category to add to.");
			return;
		}
		IParameterCategory category = new ParameterCategory(name, parent.getConfiguration());
		// The full name is the parent's plus a space and the upper-cased name: parent "ROOT" and
		// name "Colors" give "ROOT COLORS".
		category.setFullName(parent.getFullName() + " " + name.toUpperCase());
		category.setPluginId(parent.getPluginId());
		// Name, full name and plugin id are set first because the insert event goes straight on to
		// the configuration that persists the category.
		tree.insertNodeInto(category, parent);
	}

	/**
	 * Adds the definition selected in the list to the selected category, as a leaf holding the
	 * new parameter.
	 */
	void addParameter() {
		IParameterCategory parent = selectedCategory();
		Object selected = definitions.getSelectedValue();
		if (parent == null || !(selected instanceof BufferItem)) {
			JOptionPane.showMessageDialog(component,
					"Select a category and a parameter definition in the list.");
			return;
		}
		BufferItem item = (BufferItem) selected;
		// The list item's key is the definition id, parsed as a long, and its value is the full
		// name; a non-numeric key throws NumberFormatException.
		ParameterDefinition definition = new ParameterDefinition(
				Long.parseLong(item.getKey().toString()), item.getValue().toString());
		definition.setDisplayText(definition.getFullName());
		IConfiguration configuration = parent.getConfiguration();
		IParameter parameter = new Parameter(definition);
		// The key is the bare full name with no '^' pieces, so its first piece is the whole key.
		parameter.setKey(definition.getFullName());
		parameter.setConfiguration(configuration);
		parameter.setCategory(parent);
		IParameterCategory leaf = new ParameterCategory(definition);
		leaf.setConfiguration(configuration);
		leaf.setPluginId(parent.getPluginId());
		leaf.addParameter(parameter);
		// The insert event is handled before the id and persistent flag are set and before the
		// parent holds the parameter.
		tree.insertNodeInto(leaf, parent);
		// the leaf stands for a parameter the server now holds in the parent
		leaf.setId(definition.getId());
		leaf.setPersistent(true);
		parent.addParameter(parameter);
	}

	/**
	 * Removes the selected parameter from its category, or deletes the selected category.
	 */
	void remove() {
		IParameterCategory node = treeView.getSelectionPath() == null ? null
				: (IParameterCategory) treeView.getSelectionPath().getLastPathComponent();
		if (node == null || node.getConfiguration() == null || node.isPackageRoot()) {
			JOptionPane.showMessageDialog(component,
					"Select a parameter or a category below a plugin's root category.");
			return;
		}
		// Taken before removal, since removeNodeFromParent detaches the node.
		IParameterCategory parent = node.getParent();
		tree.removeNodeFromParent(node);
		if (node.isLeaf()) {
			// A leaf made by addParameter holds exactly one parameter, whose key is dropped from
			// the parent's map; removing a category takes its whole subtree out of view.
			parent.removeParameter(((IParameter) node.parametersAsArrayList().get(0)).getKey());
		}
	}

	/**
	 * Hands the tree's changes below a plugin's root to the configuration of the changed
	 * category's parent (a MutableConfiguration, which persists them).
	 */
	private static class Persister implements TreeModelListener {

		private TreeModelListener configuration(TreeModelEvent e) {
			// The event's path ends at the parent of the changed node, so the parent's
			// configuration is asked; a null configuration, or one that is not a listener, means
			// the event is dropped.
			Object configuration = ((IParameterCategory) e.getTreePath().getLastPathComponent())
					.getConfiguration();
			return configuration instanceof TreeModelListener ? (TreeModelListener) configuration : null;
		}

		public void treeNodesChanged(TreeModelEvent e) {
			if (configuration(e) != null) {
				configuration(e).treeNodesChanged(e);
			}
		}

		public void treeNodesInserted(TreeModelEvent e) {
			if (configuration(e) != null) {
				configuration(e).treeNodesInserted(e);
			}
		}

		public void treeNodesRemoved(TreeModelEvent e) {
			if (configuration(e) != null) {
				configuration(e).treeNodesRemoved(e);
			}
		}

		/**
		 * ParameterTree never fires this, but it is forwarded all the same.
		 */
		public void treeStructureChanged(TreeModelEvent e) {
			if (configuration(e) != null) {
				configuration(e).treeStructureChanged(e);
			}
		}
	}
}

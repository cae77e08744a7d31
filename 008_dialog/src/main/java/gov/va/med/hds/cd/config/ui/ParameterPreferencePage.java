/*
 * Turns each parameter of the page's category into a field editor, chosen by matching the
 * parameter's ez key against the fieldEditor children of the page's element, and stacks the
 * editors top to bottom. setParameterCategory must precede initializeFieldEditors, and addNotify,
 * when the page joins a window, links every editor to the enclosing preference panel.
 */
package gov.va.med.hds.cd.config.ui;

import gov.va.med.hds.cd.config.FieldEditor;
import gov.va.med.hds.cd.config.FieldEditorList;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IPreferencePanel;
import gov.va.med.hds.cd.config.IntegerFieldEditor;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.config.StringFieldEditor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * A preference page showing every parameter of its category in a field editor. The page's
 * element says which editor a parameter gets:
 * &lt;fieldEditor parameter="ez key" type="integer" [label=] [min=] [max=]/&gt;;
 * a parameter it does not name gets a string editor.
 */
public class ParameterPreferencePage extends PreferencePage implements IExecutableExtension {

	private IConfigurationElement element;

	private String title;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) {
		element = config;
		// The title starts as the element's name attribute; setName replaces it.
		title = config.getAttribute("name");
	}

	public void setName(String title) {
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public void initializeFieldEditors() {
		ArrayList parameters = getParameterCategory().parametersAsArrayList();
		for (int i = 0; i < parameters.size(); i++) {
			IParameter parameter = (IParameter) parameters.get(i);
			FieldEditor fieldEditor = createFieldEditor(parameter);
			fieldEditor.setParameter(parameter);
			fieldEditor.setCategory(getParameterCategory());
			fieldEditor.loadInitialValue();
			// showing the value is no edit
			fieldEditor.setDirty(false);
			// Unlimited width at preferred height lets BoxLayout stretch each editor across the
			// page but never make it taller.
			fieldEditor.setMaximumSize(new Dimension(Integer.MAX_VALUE,
					fieldEditor.getPreferredSize().height));
			addFieldEditor(fieldEditor);
		}
		initGUI(new BoxLayout(this, BoxLayout.Y_AXIS));
		// The trailing glue takes the spare height, which keeps the editors at the top.
		add(Box.createVerticalGlue());
	}

	private FieldEditor createFieldEditor(IParameter parameter) {
		// The ez key is the first '^' piece: for the key "A^B^C^D" it is "A".
		String ezKey = StringUtil.piece(parameter.getKey(), '^', 1);
		IConfigurationElement[] descriptions = element.getChildren("fieldEditor");
		for (int i = 0; i < descriptions.length; i++) {
			// The first matching description wins; a description with any type other than integer
			// is passed over.
			if (ezKey.equals(descriptions[i].getAttribute("parameter"))
					&& "integer".equals(descriptions[i].getAttribute("type"))) {
				String label = descriptions[i].getAttribute("label");
				if (label == null) {
					label = parameter.getName();
				}
				// Missing bounds default to 0 and Integer.MAX_VALUE; a non-numeric bound throws
				// NumberFormatException.
				return new IntegerFieldEditor(label, bound(descriptions[i], "min", 0),
						bound(descriptions[i], "max", Integer.MAX_VALUE));
			}
		}
		return new StringFieldEditor(parameter.getName(), 0, 245, 20);
	}

	private static int bound(IConfigurationElement description, String name, int otherwise) {
		String value = description.getAttribute(name);
		return value == null ? otherwise : Integer.parseInt(value);
	}

	/**
	 * The editors show rejected values in the strip of the panel the page is shown in.
	 */
	public void addNotify() {
		super.addNotify();
		Container panel = getParent();
		// Climbs the ancestors to the first IPreferencePanel; if there is none, panel ends null
		// and each editor gets null.
		while (panel != null && !(panel instanceof IPreferencePanel)) {
			panel = panel.getParent();
		}
		FieldEditorList editors = getFieldEditors();
		// Runs on every addNotify, so a page shown again links its editors again.
		for (int i = 0; i < editors.size(); i++) {
			editors.get(i).setPreferencePanel((IPreferencePanel) panel);
		}
	}
}

package gov.va.med.hds.cd.prism.menu.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;

/**
 * A menu: either a name with an optional mnemonic, or a JMenu subclass named by the "class"
 * attribute of its element.
 */
public class MenuNode extends ParentNode {

	private String name;
	private Character mnemonic;
	private IConfigurationElement menuClassElement;

	public MenuNode(String id, String slice, String name, Character mnemonic) {
		super(id, slice);
		this.name = name;
		this.mnemonic = mnemonic;
	}

	public MenuNode(String id, String slice, IConfigurationElement menuClassElement) {
		super(id, slice);
		this.menuClassElement = menuClassElement;
	}

	public String getName() {
		return name;
	}

	public Character getMnemonic() {
		return mnemonic;
	}

	public boolean hasCustomMenuClass() {
		return menuClassElement != null;
	}

	IConfigurationElement getMenuClassElement() {
		return menuClassElement;
	}
}
